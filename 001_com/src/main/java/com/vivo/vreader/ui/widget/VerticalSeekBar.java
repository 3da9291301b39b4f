/*
 * Makes a standard SeekBar vertical by swapping width and height during measuring and size
 * changes, and by rotating the canvas before the base class draws. Touch handling is replaced: the
 * touch Y position is mapped to progress here. Because of that, start and stop tracking callbacks
 * are sent from here through the listener copy kept in changeListener.
 */
package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base class draws a horizontal bar into the swapped size. Rotating and then translating
     * by the view height maps that drawing into the tall view.
     */
    @Override
    public void onDraw(Canvas c) {
      c.rotate(-90); // 逆时针旋转90度
      c.translate(-getHeight(), 0); // 平移回可见区域
      super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped so the base class measures a horizontal bar. The resulting
        // dimensions are then swapped back so the view reports a tall size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped so the base class lays out its track along the long
        // side of the view.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public OnSeekBarChangeListener changeListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touch events.
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                int i = 0;
                // The top of the view maps to max and the bottom to 0. With max 100, height 400
                // and y 100, progress is 100 - 25 = 75. A Y outside the view gives a value outside
                // 0..max, which setProgress clamps to the range.
                i = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(i);
                // Re-runs the base size handling with the current size so the thumb is placed for
                // the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // The base class reports progress changes to the listener; start and stop tracking
                // are reported here.
                if (null != changeListener) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        changeListener.onStartTrackingTouch(this);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        changeListener.onStopTrackingTouch(this);
                    }
                }
                break;
        }
        // Returns true for every event while enabled, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
       // Kept in this field and also passed to super, so the base class reports progress changes.
       changeListener = mListener;
       super.setOnSeekBarChangeListener(mListener);
    }
}
