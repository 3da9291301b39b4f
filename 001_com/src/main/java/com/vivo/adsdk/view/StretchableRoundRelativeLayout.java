/*
 * Relative layout that clips its canvas in onDraw to a rounded rectangle the size of the view.
 * Drawing done later on that canvas, including the children, stays inside the rounded corners.
 * Every corner starts at the image_round_corner_radius_six dimension. setRoundRadius replaces the
 * radii and drops the cached path so onDraw rebuilds it.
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

public class StretchableRoundRelativeLayout extends RelativeLayout {

    public RectF mViewRect;
    public Path mClipPath;

    public Paint mPaint;

    public int mWidth;
    public int mHeight;
    public int mCorner;

    public StretchableRoundRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public StretchableRoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StretchableRoundRelativeLayout(@NonNull Context context, @Nullable
        AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCorner = context.getResources().getDimensionPixelSize(
            R.dimen.image_round_corner_radius_six);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        // Runs before the first draw, so the first path already uses these radii.
        setRadius(mCorner, mCorner, mCorner, mCorner);
        // A view group skips onDraw by default, and the clip is set there.
        setWillNotDraw(false);
    }
    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right, then bottom-left. Field initializers run before the constructor body, so this
     * array exists when init fills it.
     */
    public float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Gives each corner a circular radius by writing the same value as its x and y radius. radius1
     * is top-left and the rest follow clockwise.
     */
    private void setRadius(float radius1, float radius2, float radius3, float radius4) {
        radiusArray[0] = radius1;
        radiusArray[1] = radius1;
        radiusArray[2] = radius2;
        radiusArray[3] = radius2;
        radiusArray[4] = radius3;
        radiusArray[5] = radius3;
        radiusArray[6] = radius4;
        radiusArray[7] = radius4;

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is built on the first draw and rebuilt when the view size changes, or on the
        // draw after setRoundRadius has dropped it.
        if (mClipPath == null || mViewRect == null) {
            mWidth = getWidth();
            mHeight = getHeight();
            mViewRect = new RectF(0, 0, mWidth, mHeight);
            mClipPath = new Path();
            mClipPath.reset();
            mClipPath.addRoundRect(mViewRect, radiusArray, Path.Direction.CCW);
        } else if (mWidth != getWidth() || mHeight != getHeight()) {
            mWidth = getWidth();
            mHeight = getHeight();
            mViewRect.right = mWidth;
            mViewRect.bottom = mHeight;
            mClipPath.reset();
            mClipPath.addRoundRect(mViewRect, radiusArray, Path.Direction.CCW);
        }

        // The clip stays on this canvas state for the rest of this view's draw.
        canvas.clipPath(mClipPath);
    }
    public void setRoundRadius(float radius1, float radius2, float radius3, float radius4) {
        setRadius(radius1, radius2, radius3, radius4);
        // Nulling the path makes the next onDraw rebuild it with the new radii.
        mClipPath = null;
        invalidate();
    }
}
