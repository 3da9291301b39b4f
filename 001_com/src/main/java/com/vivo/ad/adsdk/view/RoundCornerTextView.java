package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that paints its own rounded background before the text: a filled rounded rectangle over
 * the whole view. It uses the gradient shader when one is set, and otherwise a solid colour. The
 * corner radius is ratio times the current height, so it scales with the view.
 */
public class RoundCornerTextView extends AppCompatTextView {

    public Paint                    bgPaint;
    public int                      bgColor;// 背景颜色
    public float                    ratio;  // 圆角比例
    public Shader                   bgShader;// 背景渐变

    public RoundCornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        
        // The defaults are a blue background and ratio 0.5; for a 40 px tall view that gives
        // radius 20, a pill shape.
        this.bgColor = Color.BLUE;
        this.ratio = 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null != bgShader) {
            bgPaint.setShader(bgShader);
        } else {
            bgPaint.setColor(bgColor);
        }

        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), ratio * getHeight(), ratio * getHeight(), bgPaint);
        // super.onDraw runs after the background, so the text lands on top of it.
        super.onDraw(canvas);
    }

    /**
     * 设置背景颜色
     * @param bgColor 背景颜色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (null != bgShader) {
            bgShader = null;
        }
        if (null != bgPaint) {
            // The paint's shader must also be cleared here, because onDraw only sets the shader
            // when bgShader is non-null, so the old gradient would otherwise stay on the paint.
            bgPaint.setShader(null);
        }
        invalidate();
    }

    /**
     * 设置背景渐变
     */
    public void setBgDrawable(LinearGradient bgDrawable) {
        this.bgShader = bgDrawable;
        invalidate();
    }

    /**
     * 设置圆角比例
     * @param ratio 值只在 [0, 1] 之间有效
     */
    public void setRatio(float ratio) {
        // Clamped to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
        ratio = Math.max(ratio, 0.f);
        ratio = Math.min(ratio, 1.f);
        this.ratio = ratio;
        invalidate();
    }
}
