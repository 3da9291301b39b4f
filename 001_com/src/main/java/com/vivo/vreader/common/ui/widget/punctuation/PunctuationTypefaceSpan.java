/*
 * Span that sets the paint typeface for both drawing and measuring, so measured widths match the
 * drawn glyphs; useCustomTypeface chooses customTypeface or the normal default typeface.
 */
package com.vivo.vreader.common.ui.widget.punctuation;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class PunctuationTypefaceSpan extends MetricAffectingSpan {
    /**
     * Starts as the normal default typeface, so unless it is replaced both branches apply the same
     * font.
     */
    public Typeface customTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    public boolean useCustomTypeface;

    @Override
    public void updateDrawState(TextPaint tp) {
        if (useCustomTypeface) {
            // The identity check skips setTypeface when the paint already holds this typeface.
            if (tp.getTypeface() != customTypeface) tp.setTypeface(customTypeface);
        } else {
            if (tp.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) tp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        if (useCustomTypeface) {
            if (tp.getTypeface() != customTypeface) tp.setTypeface(customTypeface);
        } else {
            if (tp.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) tp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
