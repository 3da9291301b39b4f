/*
 * Measures the frame as usual, then re-measures it at exact sizes so that its width-to-height
 * ratio matches aspectRatio. This happens unless resizeMode is 3 or no positive ratio is set. The
 * setters store a new mode or ratio and request a layout only when the value changes.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {

    public int resizeMode;
    public float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizeMode = 0;
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float ratio = 0f;
        if (resizeMode == 3 || aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewRatio = (float) width / height;
        // Relative mismatch between the wanted and the measured ratio. For aspectRatio 16/9 (about
        // 1.778) in a 1080x1080 view, ratio is about 0.778.
        ratio = aspectRatio / viewRatio - 1.0f;
        // Mismatches within 1% keep the first measurement.
        if (Math.abs(ratio) <= 0.01f) {
            return;
        }

        switch (resizeMode) {
            case 1:
                height = (int) (width / aspectRatio);
                break;
            case 2:
                width = (int) (height * aspectRatio);
                break;
            default:
                // A positive mismatch means the view is too tall for the ratio, so height shrinks
                // (1080 / 1.778 = 607). Otherwise width shrinks to height times the ratio.
                if (ratio > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        if (Math.abs(this.aspectRatio - aspectRatio) > 0.000001) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
