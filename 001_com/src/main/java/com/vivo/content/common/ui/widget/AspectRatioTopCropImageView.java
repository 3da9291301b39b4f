/*
 * Image view that, before each frame change, scales its drawable by the larger of the width and
 * height ratios so the image covers the measured area. The image is anchored at the top-left, so
 * any extra height or width is cropped from the bottom or right.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class AspectRatioTopCropImageView extends AspectRatioImageView {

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
        }
        float currentHeight = getDrawable().getIntrinsicHeight();
        float currentWidth = getDrawable().getIntrinsicWidth();

        // Drawables that report no positive intrinsic size are left unscaled.
        if (currentHeight <= 0 || currentWidth <= 0) {
            return super.setFrame(l, t, r, b);
        }
        Matrix matrix = getImageMatrix();
        float scaleX = getMeasuredWidth() / currentWidth;
        float scaleY = getMeasuredHeight() / currentHeight;

        // Example: a 100x200 image in a 300x300 view gives scaleX 3 and scaleY 1.5. Scale 3 makes
        // it 300x600, which cuts off the lower half.
        float scale = scaleX > scaleY ? scaleX : scaleY;

        matrix.setScale(scale, scale, 0.0F, 0.0F);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
