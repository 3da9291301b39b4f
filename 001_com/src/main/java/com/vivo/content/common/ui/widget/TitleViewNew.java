package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.browser.ui.widget.CommonTitleView;

/**
 * The title bar of the setting-style pages: the common title view (back button, centre title,
 * right button) under the name those pages use.
 */
public class TitleViewNew extends CommonTitleView {
    public TitleViewNew(Context context) {
        super(context);
    }

    public TitleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
