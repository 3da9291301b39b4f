/*
 * A RelativeLayout that inflates the fixed bottom-extra ad layout into itself as children during
 * construction. The two-argument constructor delegates with a defStyleAttr of 0.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vivo.ad.adsdk.LayoutIds;

public class AdNewsItemInfoView extends RelativeLayout {

    public AdNewsItemInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNewsItemInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.adsdk_news_list_item_ad_extra_layout_bottom, this);
    }
}
