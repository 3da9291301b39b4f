/*
 * RelativeLayout that clips to a rounded rectangle; all four corners start at a radius taken from
 * a dimension resource. onDraw rebuilds the rectangle from the canvas size on each pass and clips
 * to it. The clip is not restored, so the children drawn after onDraw stay inside the rounded
 * shape.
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

public class RoundRelativeLayout extends RelativeLayout {

    public int radiusPx;
    public Paint paint;
    /**
     * Eight values, an x and a y radius for each corner, in the order addRoundRect reads them:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public float radii[] = new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    public Path clipPath;
    public RectF rect;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radiusPx = context.getResources().getDimensionPixelSize(DimenResourceIds.image_round_corner_radius_six);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        setRadii(radiusPx, radiusPx, radiusPx, radiusPx);
        // A view group skips onDraw by default, and the clip is set there.
        setWillNotDraw(false);
    }

    /**
     * Each argument sets both radii of one corner, in that order; nothing is redrawn until the
     * next draw.
     */
    public final void setRadii(float rx, float ry, float rz, float lz) {
        radii[0] = radii[1] = rx;
        radii[2] = radii[3] = ry;
        radii[4] = radii[5] = rz;
        radii[6] = radii[7] = lz;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipPath == null || rect == null) {
            // The rect is created on the first draw and resized from the canvas on every draw.
            rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            clipPath = new Path();
        } else {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
        canvas.clipPath(clipPath);
    }
}
