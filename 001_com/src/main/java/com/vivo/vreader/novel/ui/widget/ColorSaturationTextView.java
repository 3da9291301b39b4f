/*
 * Renders the text view's normal drawing into an offscreen layer whose paint carries a color
 * filter, so the filter, for example a saturation matrix, is applied to everything onDraw paints
 * when the layer is merged back.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 饱和度可调的 TextView
 */

public class ColorSaturationTextView extends AppCompatTextView {
    public Paint mPaint;
    public ColorFilter mColorFilter;

    public ColorSaturationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        if (mColorFilter != null) {
            mPaint.setColorFilter(mColorFilter);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer's paint is applied on restore, so the filter covers all that TextView.onDraw
        // draws, such as the text and compound drawables, in one pass.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setColorFilter(ColorFilter cm) {
        mColorFilter = cm;
        // Passing null stores null in mColorFilter but leaves the previously set filter on mPaint.
        if (mColorFilter != null) {
            mPaint.setColorFilter(cm);
        }
        invalidate();
    }
}
