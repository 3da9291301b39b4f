/*
 * FrameLayout that clips its children to a rounded rectangle inside its padding. The radius comes
 * from an XML attribute or from setRadius, and a radii array, when set, overrides it per corner.
 * Each dispatchDraw rebuilds the path from the current size, clips, lets the children draw, then
 * restores the canvas.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.AdStyleableAttrs;

import java.util.Arrays;

public class RoundCornerFrameLayout extends FrameLayout {
    // 四个角的圆角相等，者使用该属性设置相等的圆角半径，单位像素
    public float radius;
    // 特殊设置四个角，非空时优先于 radius
    public float[] radii = null;

    public Path path;  //圆角路径
    public RectF rect;  //圆角路径的大小

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 初始化属性操作
    public final void initAttributes(Context context, AttributeSet attrs) {
        path = new Path();
        rect = new RectF();

        // Without attributes the radius stays 0, which gives a plain rectangular clip.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleableAttrs.RoundLayout);
            radius = typedArray.getDimensionPixelSize(AdStyleableAttrs.RoundLayout_radius, 0);
            // 默认情况下通过 app:radius="10dp" 的形式来设置相等的圆角radius
            typedArray.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        path.reset();
        // Padding is cut off: a 200 x 100 view with 10 px padding clips to (10, 10, 190, 90), so
        // children drawn in the padding are hidden.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        float[] tempRadii = radii;
        // addRoundRect reads eight values, an x and a y radius for each corner, so a custom radii
        // array needs at least eight entries.
        if (radii == null) {
            tempRadii = new float[8];
            Arrays.fill(tempRadii, radius);
        }

        path.addRoundRect(rect, tempRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    // 设置四个角相等的圆角半径，单位：像素
    public void setRadius(int radius) {
        // There is no invalidate here, so the new radius shows only on the next draw.
        this.radius = radius;
    }
}
