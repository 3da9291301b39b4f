/*
 * Runnable that sets a view's layout width to a given value. When that value is 0, it uses the
 * view's measured width instead, capped by its first child's measured width if that child wraps
 * its content.
 */
package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class WidthAdjustTask implements Runnable {

    public final int width;
    public final View view;

    public WidthAdjustTask(View rootContent, int videoMeasuredWidth) {
        view = rootContent;
        width = videoMeasuredWidth;
    }

    @Override
    public void run() {
        try {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The view has to be a ViewGroup with at least one child; otherwise the cast or the
            // child access throws, the error is logged and the width is left unchanged.
            ViewGroup viewGroup = (ViewGroup) view;
            View child = viewGroup.getChildAt(0);
            ViewGroup.LayoutParams childLp = child.getLayoutParams();
            int parentWidth = view.getMeasuredWidth();
            if (childLp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                int childWidth = child.getMeasuredWidth();
                // Example: a parent measured at 1080 with a wrap-content child measured at 720
                // gives 720.
                parentWidth = Math.min(parentWidth, childWidth);
            }
            if (width != 0) {
                lp.width = width;
            } else {
                lp.width = parentWidth;
            }
            view.setLayoutParams(lp);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }
}
