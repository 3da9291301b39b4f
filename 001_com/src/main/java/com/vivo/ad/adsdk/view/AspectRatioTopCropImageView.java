/*
 * Variant of AspectRatioImageView that, each time its frame is set and the drawable has positive
 * intrinsic sizes, scales the image matrix uniformly from the top-left corner. It uses the larger
 * of the two fit scales, so the image covers the view and any excess is cut from the right or
 * bottom.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

public class AspectRatioTopCropImageView extends AspectRatioImageView {
    public AspectRatioTopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioTopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        float drawableWidth = getDrawable().getIntrinsicWidth();
        float drawableHeight = getDrawable().getIntrinsicHeight();
        // Drawables without a positive intrinsic size leave the matrix unchanged.
        if (drawableHeight <= 0.0f) {
            return super.setFrame(l, t, r, b);
        }
        if (drawableWidth <= 0.0f) {
            return super.setFrame(l, t, r, b);
        }
        Matrix matrix = getImageMatrix();
        // Uses the measured size because the new frame is not set yet. A 100x200 image in a
        // 100x100 view gives scales 1 and 0.5, so 1 wins and the bottom half is cropped.
        float widthScale = getMeasuredWidth() / drawableWidth;
        float heightScale = getMeasuredHeight() / drawableHeight;
        if (!(widthScale > heightScale)) {
            widthScale = heightScale;
        }
        matrix.setScale(widthScale, widthScale, 0.0f, 0.0f);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
