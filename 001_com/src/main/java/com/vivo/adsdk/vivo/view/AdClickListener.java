package com.vivo.adsdk.vivo.view;

import android.view.View;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.view.dislike.AdDislikeReason;

/**
 * AdClickListener
 */
public interface AdClickListener {
    /**
     * 点击不喜欢
     *
     * @param view                  不喜欢点击区域
     * @param reason              不喜欢原因
     * @param adModel               广告对象
     */
    void clickDislike(View view, AdDislikeReason reason, AdTemplateBase adModel );
}
