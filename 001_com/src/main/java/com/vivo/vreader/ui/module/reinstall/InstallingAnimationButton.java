/*
 * Draws a white-text button over which a bitmap sweeps left to right, inside rounded corners,
 * while state is 2. Attaching decodes the bitmap for the current night-mode setting and starts
 * animRunnable on a shared handler. The runnable reposts itself every 25 ms, increments
 * frameOffset and invalidates. Detaching recycles the bitmap and removes the runnable. onDraw
 * clips to the rounded bounds, places the bitmap from frameOffset, restores the canvas, and then
 * lets TextView draw the text on top.
 */
package com.vivo.vreader.ui.module.reinstall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.utils.DownloadNotifyManager;

public class InstallingAnimationButton extends TextView {


    public InstallingAnimationButton(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public InstallingAnimationButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }

    public InstallingAnimationButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
    }

    /**
     * Returns the value last given to setmState, 0 until then.
     */
    public int getState() {
        return state;
    }

    /**
     * Pixel radius used for both the x and y corner radii of the clip.
     */
    public int cornerRadius = 8;
    public Bitmap animBitmap;
    public Rect bitmapSrcRect;

    public Path clipPath = new Path();
    public RectF clipRect;

    /**
     * Only 2 draws the sweep; every other value draws the text alone.
     */
    public int state = 0;

    /**
     * Ticks since the last wrap; advanced by animRunnable and reset in onDraw.
     */
    public int frameOffset = 0;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoding is skipped in the layout editor and when a bitmap survives from an earlier
        // attach.
        if (null == animBitmap && !isInEditMode()) {
            if (SkinModeHelper.isNightMode()) {
                animBitmap = BitmapFactory.decodeResource(
                        getContext().getResources(), 2114454821);
            } else {
                animBitmap = BitmapFactory.decodeResource(
                        getContext().getResources(), 2114454820);
            }

            bitmapSrcRect = new Rect(0, 0, animBitmap.getWidth(), animBitmap.getHeight());
        }
        // The runnable is posted in every state, so frameOffset keeps rising even while nothing
        // sweeps.
        DownloadNotifyManager.getInstance().post(animRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animBitmap != null) {
            // Recycled and nulled so the next attach decodes a fresh bitmap, possibly for a
            // changed night mode.
            animBitmap.recycle();
            animBitmap = null;
            bitmapSrcRect = null;
        }
        DownloadNotifyManager.getInstance().removeCallbacks(animRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Created on the first draw and resized to the current bounds on every draw.
        if (null == clipRect) {
            clipRect = new RectF(0, 0, width, height);
        } else {
            clipRect.set(0, 0, width, height);
        }
        // save/restore confines the rounded clip to the bitmap; super.onDraw runs after restore,
        // so the text is unclipped.
        canvas.save();
        clipPath.reset();

        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // state 2: the installing highlight sweeps from left to right
        if (2 == state) {
            // Each tick moves 12 px, which is 480 px per second. With a 100 px bitmap, offset 0
            // gives left -100 (fully hidden). On a 300 px view, offset 34 gives 308 > 300, which
            // wraps back to -100.
            int left = frameOffset * 12 - animBitmap.getWidth();
            if (left > width) {
                frameOffset = 0;
                left = -animBitmap.getWidth();
            }
            int right = left + animBitmap.getWidth();
            RectF rect = new RectF(left, 0, right, height);

            // The whole bitmap is stretched to the view's full height.
            canvas.drawBitmap(animBitmap, bitmapSrcRect, rect, null);
        }

        canvas.restore();

        super.onDraw(canvas);
    }

    public Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            frameOffset++;
            invalidate();
            // Reposts itself, looping until onDetachedFromWindow removes it.
            DownloadNotifyManager.getInstance().postDelayed(animRunnable, 25L);
        }
    };

    public void setmState(int state) {
        this.state = state;
        invalidate();
    }
}
