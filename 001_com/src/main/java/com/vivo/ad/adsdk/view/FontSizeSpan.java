/*
 * Replaces a text range with the same characters drawn at the span's own size. Measuring and
 * drawing both use a copy of the line's paint whose size comes from textSize times the scaled
 * density.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class FontSizeSpan extends ReplacementSpan {

    public int textSize;

    public FontSizeSpan(int size) {
        textSize = size;
    }

    public final TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        Context context = AdSdkUtils.getCoreContext();
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 at scaledDensity 2.75 gives
        // 38.5 + 0.5, stored as 39.
        textPaint.setTextSize((int) (textSize * context.getResources().getDisplayMetrics().scaledDensity + 0.5f));
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // 使文字在行内垂直居中
        int offset = (fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2;
        // The offset is text centre minus line centre. With top 0, bottom 60, baseline 45, ascent
        // -30 and descent 8 it is 68/2 - 30 = 4, so the baseline moves to 41.
        canvas.drawText(sub.toString(), x, y - offset, textPaint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        // fm is left untouched, so the line height still comes from the outer paint; only the
        // width follows the new size.
        return (int) textPaint.measureText(sub.toString());
    }
}
