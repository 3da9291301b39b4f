/*
 * Paints a rounded rectangle that fills its bounds, with a border strokeWidth wide in the stroke
 * color, by layering three filled paths. VTipsLayout sets it as the background of its content
 * child and changes its public colors, paints and radius in place.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.transition.UiUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ViewUtils;

public class TipsBackgroundDrawable extends Drawable {

    /**
     * Border thickness: the inner path is inset by this amount on each side.
     */
    public static final int strokeWidth = DisplayUtils.dp2Px(1);

    public Paint fillPaint;
    public Paint strokePaint;
    public int fillColor;
    public int strokeColor;
    public float radius;

    public TipsBackgroundDrawable(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;

        fillPaint = new Paint();
        fillPaint.setColor(this.fillColor);

        strokePaint = new Paint();
        strokePaint.setColor(this.strokeColor);

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    /**
     * The stroke paint keeps the default fill style, so the border comes from painting the whole
     * outer shape in the stroke color and then refilling the inset shape. This leaves a ring
     * strokeWidth wide, so bounds 0..100 give an inner path from strokeWidth to 100 - strokeWidth.
     */
    @Override
    public void draw(Canvas canvas) {
        ViewUtils.setCanvasMode(canvas, 0);
        Rect bounds = getBounds();

        // 外部大矩形
        Path outPath = UiUtils.getG2RoundCornerPath(bounds.left, bounds.top, bounds.right, bounds.bottom, radius);
        // 描边内部小矩形
        Path strokePath = UiUtils.getG2RoundCornerPath(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth, radius);

        // 绘制填充色
        canvas.drawPath(outPath, fillPaint);
        // 绘制描边色
        canvas.drawPath(outPath, strokePaint);
        // 擦除描边色
        canvas.drawPath(strokePath, fillPaint);
    }

    /**
     * Alpha and color filters have no effect, because the colors come only from the two paints.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
