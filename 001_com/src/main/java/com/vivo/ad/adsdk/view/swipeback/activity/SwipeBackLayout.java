/*
 * Puts a drag layer between an activity's window and its content, and finishes the activity when
 * that content is slid out to the right. attachToActivity must run first, since every touch and
 * finish path checks content and does nothing or just finishes while it is null. Touch events go
 * to the ViewDragHelper, whose DragCallback captures only the content, and only from the left edge
 * unless full screen back is set. Each move updates contentLeft and scrollPercent, which the scrim
 * drawing and onLayout read. On release the helper settles the page to 0 or to its full width,
 * with computeScroll driving each frame.
 */
package com.vivo.ad.adsdk.view.swipeback.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from the left edge (or from anywhere, with full
 * screen back) slides the page out and finishes the activity once it is dragged past a third of
 * its width. A dark scrim follows the page unless switched off.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Compared with scrollPercent on release: for a 1080 px wide page, letting go at 360 px gives
     * about 0.333 and finishes, while 300 px gives about 0.278 and springs back unless the finger
     * was still moving right.
     */
    private static final float FINISH_FRACTION = 0.33f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private boolean supportFullScreenBack = false;
    private boolean drawScrim = true;
    /**
     * The content's left edge over its width, from 0 at rest to 1 fully out.
     */
    private float scrollPercent;
    /**
     * Kept so that onLayout can put the content back where the drag left it.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setWillNotDraw(false);
    }

    /** Moves the activity's content into this layout and puts this layout into the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // A missing child or this layout itself means there is nothing to wrap or it is already
        // attached, so a second call does not nest the layout in itself.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The child has to leave the decor before addView, because a view can have only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setSupportFullScreenBack(boolean support) {
        supportFullScreenBack = support;
    }

    public void setDrawScrim(boolean draw) {
        drawScrim = draw;
        invalidate();
    }

    /** ViewDragHelper state: 0 idle, 1 dragging, 2 settling. */
    public int getDragState() {
        return dragHelper.getViewDragState();
    }

    /** Slides the page out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        // Before attachToActivity there is nothing to slide, so the activity just finishes.
        if (content == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Only starts the settle; computeScroll moves the page, and reaching full width finishes
        // the activity in onViewPositionChanged.
        dragHelper.smoothSlideViewTo(content, content.getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        // An exception from the helper is swallowed and the event is left to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the content one step and asks for another frame until the settle ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (drawScrim && child == content && scrollPercent > 0f) {
            // Alpha runs from 0x99 (153) at rest down to 0 fully out: at scrollPercent 0.5 it is
            // 76.
            int alpha = (int) (0x99 * (1f - scrollPercent));
            canvas.save();
            // Darkens only the strip left of the content, the area the page has uncovered.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout places the content back at left 0, so with contentLeft 200 it is shifted 200
        // px right again.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft - content.getLeft());
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Without full screen back a drag counts only when it started on the left edge.
            return child == content && (supportFullScreenBack || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamped to 0 through the width: the page can only move right and never past fully
            // out.
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = changedView.getWidth() == 0 ? 0f : left / (float) changedView.getWidth();
            invalidate();
            // The isFinishing check stops the finish from repeating on later frames, and the zero
            // transition drops the exit animation since the page has already slid away.
            if (scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward release velocity finishes, even after a short drag; otherwise the
            // position decides.
            boolean finish = xvel > 0 || scrollPercent > FINISH_FRACTION;
            dragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            invalidate();
        }
    }
}
