/*
 * Measures the view at exactly its bitmap's intrinsic pixel size when it holds a BitmapDrawable,
 * and otherwise measures as a normal ImageView.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * ImageView默认的sacleType会将drawable的大小适配成ImageView的大小来画。
 * 对于没有设置过宽高的banner icon等来讲，就需要用drawable的真实大小(intrinsic size)来界定布局大小。
 * 这样才能保证在xml中进行wrap_content宽高的设置后，拿到的drawable的大小是真实大小。
 */
public class RealSizeImageView extends ImageView {
    public RealSizeImageView(Context context) {
        super(context);
    }

    public RealSizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RealSizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            // Only bitmap drawables are resized; other drawable types keep normal ImageView
            // measurement.
            if (drawable instanceof BitmapDrawable) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so they skip this and the
                // parent's specs are used.
                if (w > 0 && h > 0) {
                    // EXACTLY replaces the incoming specs, so layout params and parent limits are
                    // ignored: a 120x60 bitmap yields a 120x60 view even inside a 100-pixel-wide
                    // parent.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
