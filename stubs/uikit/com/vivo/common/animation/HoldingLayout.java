package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the system UI kit's holding layout (a layout of the maker's system framework, not
 * in any package served): a plain FrameLayout, without the system's pull-and-hold effect.
 */
public class HoldingLayout extends FrameLayout {
    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
