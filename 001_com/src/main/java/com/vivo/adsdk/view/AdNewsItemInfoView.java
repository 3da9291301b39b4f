/*
 * Inflates the bottom extra-info layout for ad news list items with this RelativeLayout as its
 * parent. The shorter constructors chain to the three-argument one, which inflates right after
 * calling super.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.vivo.browser.sdk.ad.R;

public class AdNewsItemInfoView extends RelativeLayout {


    public AdNewsItemInfoView(Context context) {
        this(context, null);
    }

    public AdNewsItemInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNewsItemInfoView(Context context, @Nullable AttributeSet attrs , int defStyleAttr ) {
        super(context, attrs , defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        inflate(context , R.layout.adsdk_news_list_item_ad_extra_layout_bottom, this);
    }

}
