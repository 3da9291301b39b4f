/*
 * RelativeLayout that clips its drawing to a rounded rectangle with the same resource radius on
 * every corner. It keeps one path and rebuilds it only when the view's width or height differs
 * from the size remembered at the last build.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.adsdk.DimenResourceIds;

public class StretchableRoundRelativeLayout extends RelativeLayout {

    public int radiusPx;
    public Paint paint;
    /**
     * Filled once in the constructor; later edits to this array reach the clip only when a size
     * change rebuilds the path.
     */
    public float radii[] = new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    public Path clipPath;
    public RectF rect;
    /**
     * The size the path was last built for, compared with getWidth and getHeight in onDraw.
     */
    public int lastWidth, lastHeight;

    public StretchableRoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public StretchableRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radiusPx = context.getResources().getDimensionPixelSize(DimenResourceIds.image_round_corner_radius_six);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        radii[0] = radii[1] = radiusPx;
        radii[2] = radii[3] = radiusPx;
        radii[4] = radii[5] = radiusPx;
        radii[6] = radii[7] = radiusPx;
        // A view group skips onDraw by default, and the clip is set there.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipPath == null || rect == null) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            rect = new RectF(0, 0, lastWidth, lastHeight);
            clipPath = new Path();
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
        } else if (lastWidth != getWidth() || lastHeight != getHeight()) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            rect.right = lastWidth;
            rect.bottom = lastHeight;
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
        }

        canvas.clipPath(clipPath);
    }
}
