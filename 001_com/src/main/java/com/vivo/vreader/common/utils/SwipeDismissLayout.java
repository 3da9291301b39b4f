/*
 * onInterceptTouchEvent lets touches reach the children until the finger moves sideways past the
 * touch slop, then claims the gesture. onTouchEvent then moves the layout with the finger and, on
 * release or cancel, starts a 200 ms animator whose listeners end the swipe; both methods share
 * downX and dragging.
 */
package com.vivo.vreader.common.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout the user can swipe sideways: let go past a third of its width and it slides out and is
 * dismissed (DismissAnimatorListener), otherwise it slides back.
 */
public class SwipeDismissLayout extends FrameLayout {

    /** Told (through DismissAnimatorListener) that the layout was swiped away. */
    public interface OnDismissListener {
    }

    public OnDismissListener dismissListener;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeDismissLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDismissedListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This is the raw screen X, which setTranslationX does not shift, so the offset stays
            // measured from where the finger went down.
            downX = ev.getRawX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getRawX() - downX) > touchSlop) {
            dragging = true;
        }
        // Once dragging, every later event is intercepted: the child gets ACTION_CANCEL and the
        // rest of the gesture goes to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                // Reached when no child took the down; returning true keeps the following events
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The layout follows the finger both ways: down at 100 and now at 40 gives a
                // translation of -60.
                setTranslationX(event.getRawX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = event.getRawX() - downX;
                dragging = false;
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200L);
                // A width of 900 makes the threshold 300: an offset of -350 takes the dismiss pair
                // of listeners, -250 the other pair. With width 0, before layout, no release
                // dismisses.
                if (getWidth() > 0 && Math.abs(offset) > getWidth() / 3f) {
                    animator.addUpdateListener(new SwipeDismissReboundListener(this, offset));
                    animator.addListener(new DismissAnimatorListener(this, true));
                } else {
                    animator.addUpdateListener(new SwipeDismissSlideListener(this, offset));
                    animator.addListener(new SwipeDismissEndListener(this));
                }
                animator.start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
