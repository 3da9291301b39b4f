/*
 * RelativeLayout that only adds constructors; the two-argument one delegates with -1 as the
 * default style attribute.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClickableEffectRelativeLayout extends RelativeLayout {

    public ClickableEffectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClickableEffectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getBackground();
    }
}
