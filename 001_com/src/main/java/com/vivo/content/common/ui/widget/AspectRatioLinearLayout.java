/*
 * Linear layout that, when a positive ratio is given in XML, derives its height from the width it
 * is offered and measures its children against that fixed height.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.uikit.R;

public class AspectRatioLinearLayout extends LinearLayout {
    /**
     * Width divided by height. The default of -1, or any value of 0 or less, leaves measuring
     * unchanged.
     */
    public float ratio = -1;

    public AspectRatioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLinearLayout);
        ratio = a.getFloat(R.styleable.AspectRatioLinearLayout_ratio, -1);
        a.recycle();
    }

    public AspectRatioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLinearLayout, defStyleAttr, 0);
        ratio = a.getFloat(R.styleable.AspectRatioLinearLayout_ratio, -1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Only the width size is read, whatever its mode. Ratio 2 with 720 px gives an exact
            // height of 360, and the cast drops any fraction.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
