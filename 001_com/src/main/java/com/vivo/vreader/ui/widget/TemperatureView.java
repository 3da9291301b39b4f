/*
 * Draws an integer temperature as glyphs cut from one bitmap strip of 16 equal-width cells, in
 * TEMP_CHARS order, optionally followed by one degree glyph chosen by value range. initAttributes
 * reads the target digit width and spacing and loads the strip. getTokens turns the string into
 * the glyph list that both onMeasure and onDraw walk, so the two always agree on glyph count.
 * updateTemp validates input and requests layout, and setNumberBitmap swaps the strip and
 * recomputes cell size.
 */
package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.R;

public class TemperatureView extends View {

    // 图像中：数字及符号中的字符顺序
    public static final char[] TEMP_CHARS={'-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            '°', '±', '²', '³', '´'};

    /**
     * The strip's width divided by 16 gives charWidth, so its cells must all be the same width.
     */
    public Bitmap numberBitmap;
    public int skinResId;

    public String temperature = "20";

    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;

    /**
     * Source cell size in bitmap pixels; each cell is drawn scaled to digitWidth wide, and its
     * height is scaled by the same factor.
     */
    public float charWidth = 0;
    public float charHeight = 0;
    public float spacing;
    public int digitWidth;
    public boolean showDegree;

    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();

    public TemperatureView(Context context) {
        super(context);
        initAttributes(null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attr) {
        spacing = 0;
        // Defaults of 30 px digits with no spacing, kept when no attributes are given.
        digitWidth = 30;
        showDegree = false;
        if (attr != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attr, R.styleable.TemperatureView, 0, 0);
            try {
                digitWidth = a.getDimensionPixelSize(R.styleable.TemperatureView_digitWidth, 30);
                spacing = a.getDimensionPixelSize(R.styleable.TemperatureView_spacing, 0);
            } finally {
                a.recycle();
            }
        }

        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException here.
        numberBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(skinResId)).getBitmap();

        // A 480 px wide strip gives 30 px cells; with digitWidth 60, each glyph is drawn at twice
        // that size.
        charWidth = (float) numberBitmap.getWidth() / TEMP_CHARS.length;
        charHeight = numberBitmap.getHeight();

        paint = new Paint();
        paint.setAntiAlias(true);
        // Clears no flags and adds anti-aliasing and bitmap filtering for the canvas, since glyphs
        // are drawn scaled.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (numberBitmap.isRecycled()) {
            numberBitmap.recycle();
        }
    }

    /**
     * Returns null for an empty temperature; otherwise the characters, with one extra slot at the
     * end for the degree glyph when showDegree is set.
     */
    private char[] getTokens() {
        if (TextUtils.isEmpty(temperature)) {
            return null;
        }
        char[] temp = temperature.toCharArray();

        int len = temp.length;
        if (showDegree) {
            len += 1;
        }

        char[] tokens = new char[len];

        for (int i = 0, length = temp.length; i < length; ++i) {
            tokens[i] = temp[i];
        }

        // The trailing degree glyph is picked by temperature range.
        if (showDegree) {
            // Buckets are up to 0, 1 to 17, 18 to 28, 29 to 32, and above 32; "25" gets '²' and
            // "30" gets '³'. A string that parseInt rejects gets '°'.
            try {
                int val = Integer.parseInt(temperature);
                if (val <= 0) {
                    tokens[len - 1] = '°';
                } else if (val >= 1 && val <= 17) {
                    tokens[len - 1] = '±';
                } else if (val >= 18 && val <= 28) {
                    tokens[len - 1] = '²';
                } else if (val >= 28 && val <= 32) {
                    tokens[len - 1] = '³';
                } else {
                    tokens[len - 1] = '´';
                }

            } catch (Exception e) {
                tokens[len - 1] = '°';
            }
        }
        return tokens;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(temperature)) {
            return;
        }
        char[] tokens;

        tokens = getTokens();
        if (tokens == null) {
            return;
        }

        canvas.setDrawFilter(drawFilter);
        // Each token is located by a linear search of TEMP_CHARS, and its index picks the source
        // cell; a character missing from the table, such as '+', is not drawn but still takes its
        // slot, leaving a gap.
        for (int i = 0, length = tokens.length; i < length; ++i) {
            char token = tokens[i];
            int j = 0;
            for (; j < TEMP_CHARS.length; ++j) {
                if (TEMP_CHARS[j] == token) {
                    break;
                }
            }

            if (j != TEMP_CHARS.length) {
                srcRect.left = (int) (j * charWidth);
                srcRect.top = 0;
                srcRect.right = (int) (srcRect.left + charWidth);
                srcRect.bottom = (int) (srcRect.top + charHeight);

                if (showDegree && (i == (length - 1))) {
                    srcRect.right = (int) (srcRect.left + charWidth);
                    // Glyph i starts at i*(digitWidth+spacing); with digitWidth 30 and spacing 4,
                    // the third glyph starts at 68.
                    dstRect.left = (int) ((digitWidth + spacing) * i);
                    dstRect.right = dstRect.left + digitWidth;
                }  else {
                    dstRect.left = (int) ((digitWidth + spacing) * i);
                    dstRect.right = dstRect.left + digitWidth;
                }
                dstRect.top = 0;
                // Keeps the cell's aspect ratio: with digitWidth 60, charWidth 30 and charHeight
                // 40, the glyph is 80 px tall.
                dstRect.bottom = (int)(digitWidth / charWidth * charHeight + dstRect.top);

                canvas.drawBitmap(numberBitmap, srcRect, dstRect, paint);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the measured size with the glyph row's size regardless of the specs; an empty
        // temperature keeps the size super computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float scale;
        char[] tokens;
        tokens = getTokens();
        if (tokens == null) {
            return;
        }
        scale = digitWidth / charWidth;
        float width = tokens.length * digitWidth;
        float height = scale * charHeight;
        // Width is n digits plus n-1 gaps: "25" with a degree glyph gives 3 tokens, so 3*30 + 2*4
        // = 98 px at digitWidth 30 and spacing 4.
        setMeasuredDimension((int) (width + (tokens.length - 1) * spacing), (int) (height));
    }

    /**
     * Only invalidates, so a strip with a different cell size keeps the old measured size until
     * the next layout pass.
     */
    public void setNumberBitmap(Bitmap bitmap) {
        numberBitmap = bitmap;
        charWidth = (float) numberBitmap.getWidth() / TEMP_CHARS.length;
        charHeight = numberBitmap.getHeight();
        invalidate();
    }

    /**
     * Always appends the degree glyph.
     */
    public void setTemp(String temp) {
        updateTemp(temp, true);
    }

    public void updateTemp(String temp, boolean showDegree) {
        // Empty input is ignored and the previous value kept; a non-integer such as "12.5" throws
        // IllegalArgumentException, so temperature only ever holds strings parseInt accepts.
        if (TextUtils.isEmpty(temp)) {
            return;
        }

        try {
            Integer.parseInt(temp);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Illegal temperature format");
        }

        this.temperature = temp;
        this.showDegree = showDegree;
        // requestLayout rather than invalidate, because the token count, and with it the width,
        // can change.
        requestLayout();
    }
}
