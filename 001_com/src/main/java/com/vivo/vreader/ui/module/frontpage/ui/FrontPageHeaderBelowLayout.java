/*
 * A relative layout (from the gray-capable base class) that ignores the height limit its parent
 * passes in and measures to whatever height its children need, then logs the height it ends up
 * with after each layout pass.
 */
package com.vivo.vreader.ui.module.frontpage.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.ui.widget.GrayRelativeLayout;

public class FrontPageHeaderBelowLayout extends GrayRelativeLayout {
    public FrontPageHeaderBelowLayout(Context context) {
        super(context);
    }

    public FrontPageHeaderBelowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public FrontPageHeaderBelowLayout(Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swapping the parent's height spec for UNSPECIFIED lets the content measure taller than
        // the space offered, while the width spec passes through unchanged, so the width still
        // follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void setOnLayoutBeginListener(OnLayoutBeginListener onLayoutBeginListener) {
    }

    public interface OnLayoutBeginListener {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getHeight is read after super.onLayout, so the logged value is the height just assigned
        // in this pass.
        LogUtils.d("FrontPageHeaderBelowLayout",
                "" + getHeight());
    }
}
