/*
 * Caps the maximum line count at however many whole lines fit in the height the view was laid out
 * with, so text stops at a line boundary instead of being cut mid-line.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自适应高度的TextView，仅支持固定的行高
 */

public class AdaptiveTextView extends AppCompatTextView {

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float singleLineHeight = fm.bottom - fm.top;
        float lineSpace = getLineSpacingExtra();

        // Line pitch is the font's top-to-bottom span plus the extra spacing; e.g. a height of 300
        // with 40px lines and 10px extra gives 300 / 50 = 6 lines.
        int newMaxLines = (int) ((float) getHeight() / (singleLineHeight + lineSpace));

        // A height below one line gives 0, which is skipped, so the previous limit stays.
        if (newMaxLines > 0) {
            setMaxLines(newMaxLines);
        }
    }

}
