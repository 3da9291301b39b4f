/*
 * A FrameLayout that hosts a drag view and lets chosen children be placed at absolute coordinates.
 * Layout runs the normal FrameLayout pass first. It then re-lays out each child whose params are
 * DragLayerParams with customPosition set, so that child's own box replaces the gravity-based
 * placement. The layer listens to its own child additions and removals. It keeps the current
 * DragView in a public field returned by getAnimatedView, and onDraw posts a task only while
 * postScheduled is still false.
 */
package com.vivo.browser.ui.widget.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DragLayer extends FrameLayout
        implements ViewGroup.OnHierarchyChangeListener {
    // Dragging
    public DragView mDragView = null;

    public List<Object> children = new ArrayList<>();

    /**
     * The constructor starts width and height at 0, so a custom-positioned child lays out as an
     * empty box until those inherited fields are set.
     */
    public static class DragLayerParams extends FrameLayout.LayoutParams {
        // If true, the child is laid out at positionX, positionY with its own width and height.
        public boolean customPosition;
        public int positionX;
        public int positionY;

        protected DragLayerParams() {
            super(0, 0);
        }

        @Override
        public String toString() {
            // The text carries position and size for log output.
            return "DragLayer.LayoutParams:" +
                    "customPosition=" + customPosition +
                    ", x=" + positionX +
                    ", y=" + positionY +
                    ", width=" + width +
                    ", height=" + height;
        }
    }

    /**
     * Used to create a new DragLayer from XML.
     *
     * @param context The application's context.
     * @param attrs   The attribute set.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DecelerateInterpolator(1.5f);

        // Disable multitouch across the drag layer
        setWillNotDraw(false);
        // With splitting off, a second pointer goes to the same target as the first pointer rather
        // than to whichever child lies under it.
        setMotionEventSplittingEnabled(false);
        // Child additions and removals are routed to onChildViewAdded and onChildViewRemoved
        // below, which take no action.
        setOnHierarchyChangeListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always throws NullPointerException.
        throw null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Custom positions are applied after super.onLayout, so they override the FrameLayout
     * placement. For example, positionX 10, positionY 20, width 100 and height 50 give layout(10,
     * 20, 110, 70). Any exception in the pass is printed, including a failed cast of a child's
     * params, and the children after it are skipped.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                FrameLayout.LayoutParams flp =
                        (FrameLayout.LayoutParams) child.getLayoutParams();
                // Children with plain FrameLayout params keep the placement from super.onLayout.
                if (flp instanceof DragLayerParams) {
                    DragLayerParams lp = (DragLayerParams) flp;
                    if (lp.customPosition) {
                        child.layout(lp.positionX, lp.positionY,
                                lp.positionX + lp.width, lp.positionY + lp.height);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until mDragView is assigned.
     */
    public View getAnimatedView() {
        return mDragView;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // The flag is set before posting, so redraws that happen before the task runs do not queue
        // more copies.
        if (!postScheduled) {
            postScheduled = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // Always throws NullPointerException.
                    throw null;
                }
            });
        }
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public boolean postScheduled = false;

    public void setup(DragController controller) {
        // Always throws NullPointerException.
        throw null;
    }
}
