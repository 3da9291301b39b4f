/*
 * Text view that passes every touch event to a TouchScaleHelper, which animates the view down to
 * scale 0.96 and alpha 0.3 while pressed and back on release.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;

public class CommonTextView extends KxkTextView {
    public TouchScaleHelper touchHelper;

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The helper is built on each attach, so touchHelper stays null until the view is first
     * attached, and a helper from an earlier attachment is replaced.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchHelper = new TouchScaleHelper(this, true, true);
    }

    /**
     * The helper only animates; the result comes from the superclass, so click and focus handling
     * are unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
