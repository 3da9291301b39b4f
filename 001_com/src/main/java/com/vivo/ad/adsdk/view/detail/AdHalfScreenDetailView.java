/*
 * Half-screen ad detail view: it inflates its own layout and sets both the video and title offsets
 * to zero, so the web container starts at the top of this view. Back presses only step back
 * through the web page's history.
 */
package com.vivo.ad.adsdk.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;

/**
 * 半屏广告详情页
 */
public class AdHalfScreenDetailView extends AdDetailBaseView {
    public interface TitleCallback {
    }

    public AdHalfScreenDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdHalfScreenDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdHalfScreenDetailView(Context context, AdButtonModel buttonModel, int displayType) {
        super(context, buttonModel, displayType);
    }

    @Override
    public float getVideoTopMargin() {
        return 0;
    }

    @Override
    public float getTitleMargin() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_ad_detail_half_screen;
    }

    @Override
    public boolean onBackClick(View v) {
        boolean hasModel = adModel != null && adModel.getModel() != null;
        if (controller != null && hasModel && ((AdDetailWebPage) controller).canGoBack()) {
            ((AdDetailWebPage) controller).goBack();
            return true;
        }
        return false;
    }

    public void setReceiveTitleCallback(TitleCallback titleCallback) {

    }
}
