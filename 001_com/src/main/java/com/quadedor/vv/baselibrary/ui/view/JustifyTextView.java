/*
 * Draws text itself by splitting it into lines by summed per-character widths, instead of using
 * TextView's own layout. getAdaptableText builds and caches a LineLayout from the measured width
 * minus padding. onDraw paints up to maxLines of those lines and ends the last one shown with ...
 * when more follow, and onMeasure sizes the view from the same line count. The setters only set
 * needsLayout; the cache is rebuilt on each read while that flag is set, and onDraw is the one
 * place that clears it.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;

// 按字符宽度自行分行绘制的TextView，超过最大行数时末行以...结尾
public class JustifyTextView extends androidx.appcompat.widget.AppCompatTextView {

    public LineLayout layout;
    public boolean needsLayout = false;


    public JustifyTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new JustifyLayoutListener(this));
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new JustifyLayoutListener(this));

    }

    @SuppressLint("NewApi")
    private LineLayout getAdaptableText() {
        // While needsLayout is set, every call builds a fresh LineLayout, because the flag is
        // cleared only in onDraw.
        if (null == layout || needsLayout) {
            int width = this.getMeasuredWidth();
            // Before the first measure the width is 0, so callers get null and getLineCount
            // reports 0.
            if (width <= 0) {
                return null;
            }
            relayoutIfNeeded();
            TextPaint textPaint = getPaint();
            // The view's own paint is given the current color and drawable state and is shared
            // with the layout, which onDraw draws with.
            textPaint.setColor(this.getCurrentTextColor());
            textPaint.drawableState = getDrawableState();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int lineHeight = getLineHeight();
            String text = getText().toString();
            layout = new LineLayout(text, textPaint, width - paddingLeft - paddingRight, lineHeight);
            layout.maxLines = getMaxLines();
        }
        return layout;

    }

    @Override
    public int getLineCount() {
        relayoutIfNeeded();
        LineLayout lineLayout = getAdaptableText();
        return lineLayout == null ? 0 : lineLayout.lines.size();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsLayout = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        needsLayout = true;
        requestLayout();
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        needsLayout = true;
    }

    @Override
    @SuppressLint("NewApi")
    public void onDraw(Canvas canvas) {
        LineLayout tempLayout = getAdaptableText();
        if (tempLayout == null) {
            return;
        }
        int line = 0;
        if (needsLayout) {
            // Clearing the flag lets later getAdaptableText and getLineCount calls reuse this
            // layout until the text or maxLines change again.
            needsLayout = false;
            String text = getText().toString();
            int max = getMaxLines();
            if (!tempLayout.text.equals(text)) {
                layout.text = text;
                layout.buildLines();
            }
            if (layout.maxLines != max) {
                layout.maxLines = max;
            }
        }

        if (layout.maxLines > 0 && layout.maxLines <= layout.lines.size()) {
            line = layout.maxLines;
        } else {
            line = layout.lines.size();
        }

        for (int i = 0; i < line; i++) {
            String text = layout.lines.get(i);
            // Only the last drawn line gets the ellipsis, and only when lines are cut off and that
            // line is longer than 3 characters. Its last 3 characters are replaced, so hello
            // becomes he...
            if (i == line - 1 && i < layout.lines.size() - 1 && text.length() > 3) {
                text = text.substring(0, text.length() - 3) + "...";
            }
            // The baseline of line i is textSize + paddingTop + i * lineHeight. With textSize 40,
            // paddingTop 10 and lineHeight 50, the lines sit at y 50, 100 and 150.
            canvas.drawText(text, this.getPaddingLeft(), layout.paint.getTextSize() + this.getPaddingTop() + layout.lineHeight * i, layout.paint);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定宽度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        // A non-exact width is the whole text measured on one line plus horizontal padding, capped
        // by the given size only in AT_MOST mode.
        if (widthMode != MeasureSpec.EXACTLY) {
            String text = this.getText().toString();
            width = (int) getPaint().measureText(text) + this.getPaddingLeft() + this.getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // 确定高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightSize;

        // A non-exact height is min(maxLines, line count) * line height plus vertical padding, and
        // 0 for empty text; 5 lines with maxLines 3 and lineHeight 50 give 150 plus padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = 0;
            String text = this.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // getLineCount splits the text by the measured width stored from the previous
                // pass, not by the width computed above.
                int lineCount = getLineCount();
                int max = getMaxLines();
                height = (Math.min(max, lineCount)) * getLineHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        this.setMeasuredDimension(width, height);
    }

    public void setDescInfo(String desc) {
    }

    public final void relayoutIfNeeded() {
    }

    public class LineLayout {

        public ArrayList<String> lines = new ArrayList<String>();
        public int lineHeight;
        public int lineWidth;
        public String text;
        public TextPaint paint;
        public int maxLines;

        public LineLayout(String text, TextPaint textPaint, int lineWidth, int lineheight) {
            this.lineHeight = lineheight;
            this.lineWidth = lineWidth;
            paint = textPaint;
            this.text = text;

            buildLines();

        }

        public final void buildLines() {
            // With a non-positive width or line height the split is skipped, and any earlier lines
            // stay as they were.
            if (lineWidth <= 0 || lineHeight <= 0) {
                return;
            }

            float[] floats = new float[1];

            lines.clear();
            int startIx = 0;
            int width = 0;
            // Character widths are rounded up and summed per line. Example with lineWidth 20 and
            // every character 8 wide: abcd reaches 24 at c, so ab is closed, ix steps back and c
            // starts the next line, giving ab and cd.
            for (int ix = 0; ix < text.length(); ++ix) {
                char c = text.charAt(ix);
                paint.getTextWidths(String.valueOf(c), floats);
                // A newline closes the current line, which may be empty; the newline itself is not
                // stored.
                if (c == '\n') {
                    lines.add(text.substring(startIx, ix));
                    startIx = ix + 1;
                    width = 0;
                } else if ((width += (int) Math.ceil(floats[0])) <= lineWidth) {
                    // Text after the last newline is stored once the last character fits on its
                    // line, so a text ending in a newline adds no trailing empty line.
                    if (ix == text.length() - 1) {
                        String line = text.substring(startIx, text.length());
                        if(!TextUtils.isEmpty(line)) {
                            lines.add(line);
                        }
                    }
                } else if (ix == startIx) {
                    lines.add(text.substring(startIx, ix + 1));
                    startIx = ix + 1;
                    width = 0;
                } else {
                    lines.add(text.substring(startIx, ix));
                    startIx = ix;
                    width = 0;
                    --ix;
                }
            }
        }

    }
}
