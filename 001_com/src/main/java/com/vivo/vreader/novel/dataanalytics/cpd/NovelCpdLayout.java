/*
 * ConstraintLayout that records where the last touch went down and where it sits on screen. On
 * each ACTION_DOWN it stores the touch point both relative to this view and in raw screen
 * coordinates, before normal dispatch. After the first layout pass it caches its top-left screen
 * location and its bottom-right corner. All four arrays are null until the first touch or layout,
 * so readers must check for null.
 */
package com.vivo.vreader.novel.dataanalytics.cpd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

public class NovelCpdLayout extends ConstraintLayout {
    public int[] downPosition;

    public int[] rawDownPosition;

    // 屏幕坐标
    public int[] screenLocation;
    // 右下角屏幕坐标
    public int[] screenBounds;

    public NovelCpdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelCpdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Captured before super dispatch, so the point is recorded even when a child consumes the
        // event; each down replaces the arrays rather than reusing them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPosition = new int[2];
            // Float coordinates are rounded to the nearest pixel, for example 10.6 becomes 11.
            downPosition[0] = Math.round(event.getX());
            downPosition[1] = Math.round(event.getY());

            rawDownPosition = new int[2];
            rawDownPosition[0] = Math.round(event.getRawX());
            rawDownPosition[1] = Math.round(event.getRawY());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Location on screen is only valid after layout, so the measurement waits for the first
        // global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once; later size or position changes
                // are not reflected.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                screenLocation = new int[2];
                getLocationOnScreen(screenLocation);
                screenBounds = new int[2];
                // Bottom-right corner is location plus size: at (0, 200) with width 1080 and
                // height 300 it gives (1080, 500).
                screenBounds[0] = screenLocation[0] + getWidth();
                screenBounds[1] = screenLocation[1] + getHeight();
            }
        });
    }

}
