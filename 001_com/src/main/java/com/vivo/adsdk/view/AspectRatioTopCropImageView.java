/*
 * Before each frame change, sets the image matrix to scale the drawable uniformly by the larger of
 * the width and height ratios, anchored at the top-left, so the image covers the view and the
 * excess is cut at the right or bottom. For a 300 by 200 view and a 600 by 300 image, the scales
 * are 0.5 and 0.667; 0.667 wins, giving 400 by 200 with 100 px cut off on the right.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class AspectRatioTopCropImageView extends AspectRatioImageView {

    public AspectRatioTopCropImageView(Context context) {
        super(context);
    }

    public AspectRatioTopCropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioTopCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        } else {
            float imageW = getDrawable().getIntrinsicWidth();
            float imageH = getDrawable().getIntrinsicHeight();
            // Intrinsic sizes are -1 for drawables without one; such drawables, or a missing one,
            // skip the scaling.
            if (imageH <= 0 || imageW <= 0) {
                return super.setFrame(l, t, r, b);
            }
            Matrix m = getImageMatrix();
            // Uses the measured size, because the frame has not been applied yet when this runs
            // before super.setFrame.
            float scaleW = this.getMeasuredWidth() / imageW;
            float scaleH = this.getMeasuredHeight() / imageH;
            float scale = scaleW > scaleH ? scaleW : scaleH;

            m.setScale(scale, scale, 0, 0);
            setImageMatrix(m);
            return super.setFrame(l, t, r, b);
        }
    }
}
