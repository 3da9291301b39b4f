/*
 * A FrameLayout that sets its own height from the measured width so that the width-to-height ratio
 * given to the constructor is kept, and that can clip its children to a rounded rectangle of its
 * current size.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class WHFrameLayout extends FrameLayout {
    /**
     * Only the size constructor sets these two fields; the other constructors leave both at 0.
     */
    private int mWidth;
    private int mHeight;

    public WHFrameLayout(Context context, int width, int height) {
        super(context);
        this.mWidth = width;
        this.mHeight = height;
    }

    public WHFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WHFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (1.0f * width * mHeight / mWidth);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mWidth = width;
        mHeight = height;
    }


    /**
     * The outline reads the fields when it is built, not when this method runs, so it follows the
     * size set by the latest measure.
     */
    public void setRoundRadius(final float radius) {
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Outline coordinates are the view's own, so the parent's margins play no part.
                outline.setRoundRect(0, 0, mWidth, mHeight, radius);
            }
        };
        setOutlineProvider(viewOutlineProvider);
        setClipToOutline(true);
    }
}
