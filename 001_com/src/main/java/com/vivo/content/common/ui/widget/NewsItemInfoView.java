/*
 * Inflates news_list_item_info_layout straight into this LinearLayout as its children. It offers
 * only the two XML constructors, so it is meant to be created from layout files.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.browser.uikit.R;

/**
 * 文章ItemView的信息区域
 */
public class NewsItemInfoView extends LinearLayout {

    public NewsItemInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsItemInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children directly, with no extra wrapper
        // view.
        NewsItemInfoView.inflate(context, R.layout.news_list_item_info_layout, this);
    }

}
