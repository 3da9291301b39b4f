/*
 * Clips its drawing to a rounded rectangle. Corner radii start at a dimension resource and can be
 * changed later; onDraw rebuilds the clip path from the current canvas size and these radii, so
 * the clip follows the size of each draw.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.sdk.ad.R;

public class RoundRelativeLayout extends RelativeLayout {

    public int mCorner;
    public Paint mPaint;
    public Path mClipPath;
    public RectF mViewRect;
    /**
     * Eight values, an x and y radius for each corner in top-left, top-right, bottom-right,
     * bottom-left order, the layout Path.addRoundRect expects; setRadius writes the same value
     * into both halves of each pair.
     */
    public float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};

    public RoundRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The default radius for all four corners, read in pixels.
        mCorner = context.getResources().getDimensionPixelSize(R.dimen.image_round_corner_radius_six);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        setRadius(mCorner, mCorner, mCorner, mCorner);
        // A view group skips onDraw by default, and the clip is set there.
        setWillNotDraw(false);
    }

    private void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radiusArray[0] = leftTop;
        radiusArray[1] = leftTop;
        radiusArray[2] = rightTop;
        radiusArray[3] = rightTop;
        radiusArray[4] = rightBottom;
        radiusArray[5] = rightBottom;
        radiusArray[6] = leftBottom;
        radiusArray[7] = leftBottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is applied after this view's own onDraw and the background drawn before it, so
        // it affects what is drawn afterwards, such as the children.
        super.onDraw(canvas);
        // Rect and path are created on the first draw and then reused; the rect is resized from
        // the canvas on every later draw.
        if (mClipPath == null || mViewRect == null) {
            mViewRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            mClipPath = new Path();
        } else {
            mViewRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, radiusArray, Path.Direction.CCW);
        canvas.clipPath(mClipPath);
    }

    /**
     * Invalidates so the new radii are used on the next draw.
     */
    public void setRoundRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        setRadius(leftTop, rightTop, rightBottom, leftBottom);
        invalidate();
    }
}
