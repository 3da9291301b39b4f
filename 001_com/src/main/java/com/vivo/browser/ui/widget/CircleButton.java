/*
 * Image button that can paint a centred text label under its image, with its paints set up once in
 * init and their colours changed on press. The text is drawn in onDraw before the parent draws, so
 * the image sits on top of the label. The normal and pressed colours are static, so setColors on
 * any instance changes the values every instance reads in setPressed.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.vivo.browser.utils.FontUtils;

public class CircleButton extends ImageButton {
    /**
     * Fill paint whose colour follows the pressed state; it stays null until init runs.
     */
    public Paint circlePaint;
    public Paint textPaint;
    public String text = null;
    public static int normalColor = 0xFF000000;
    public static int pressedColor = 0;

    public CircleButton(final Context context) {
        super(context);
        init();
    }

    public CircleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        this.setFocusable(true);
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.setClickable(true);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // Text size is read once from a dimension resource in pixels, and setText does not change
        // it.
        textPaint.setTextSize(getResources().getDimensionPixelSize(com.vivo.browser.uikit.R.dimen.toolbar_screen_manager_size));
        setColors(getResources().getColor(com.vivo.browser.uikit.R.color.toolbar_click_effect),
                getResources().getColor(com.vivo.browser.uikit.R.color.toolbar_screess_num));
    }

    public void setColors(int pixel, int textColor) {
        // Both static colours get the same value, so pressing leaves the fill colour unchanged
        // unless one of the public fields is assigned elsewhere.
        pressedColor = pixel;
        normalColor = pixel;
        circlePaint.setColor(normalColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (text != null && textPaint != null) {
            float x = canvas.getWidth() / 2f - textPaint.measureText(text) / 2f;
            float y = canvas.getHeight() / 2f;
            // The baseline is moved below the centre by half of ascent plus descent. For example,
            // with ascent -30 and descent 8 the offset is -11, so on a canvas 100 pixels high the
            // baseline lands at 61 and the glyphs look vertically centred.
            float offset = (textPaint.descent() + textPaint.ascent()) / 2f;
            Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);

            //字体为DFPKingGothicGB时，使用定制字体
            if ("DFPKingGothicGB".equals(FontUtils.fontFamily)) {
                tf = FontUtils.getInstance().getTypeface();
            }

            textPaint.setTypeface(tf);
            canvas.drawText(text, x, y - offset, textPaint);
        }
        super.onDraw(canvas);
    }

    /***
     * 控件大小改变的时候回调该函数，同时该函数会传入4个参数， 第一个参数显示该控件view修改后的宽度
     * 第二个参数为显示该view修改后的高度； 第三个参数显示该view修改前的宽度； 第四个参数为显示该view修改前的高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Guarded for calls that arrive before init has created the paint.
        if (circlePaint != null) {
            circlePaint.setColor(pressed ? pressedColor : normalColor);
        }
        if (pressed) {
            invalidate();
        } else {
            invalidate();
        }
    }

    /***
     * 此处是设置显示在按钮上的文字
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
