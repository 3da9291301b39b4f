/*
 * Draws the floating copy of dragged items and turns touches on it into drag feedback and a final
 * drop. A DragSortController supplies shared state: the recycler view, insert indicator, overlay
 * container, merge target and last insert position. While the controller reports dragging, this
 * view intercepts touches. Each move runs the scroll step, then checks drag-out, invalid area,
 * merge target and insert position in that order, and up or cancel uses the same order to drop,
 * merge, move or cancel. The view also slides itself and the overlay's shadow layouts vertically
 * with the finger.
 */
package com.vivo.browser.widget.dragsort;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.browser.uikit.R;

import java.util.Collections;
import java.util.List;

public class DragSortFloatDragView extends FrameLayout {

    /**
     * Shared drag state; while it reports dragging, this view intercepts touches and runs the drop
     * logic.
     */
    public DragSortController controller;
    public Paint shadowPaint;

    public int shadowRadius = 0;
    /**
     * Padding applied on all four sides; SHADOW also uses it as the bottom inset of the fill, and
     * STROKE uses it as the stroke width.
     */
    public int shadowPadding;
    public int fillColor = Color.WHITE;
    public int shadowColor;
    /**
     * When true, dispatchDraw skips the background and draws only the children.
     */
    public boolean noBackground;

    public DragSortConfig.ItemDragViewBackgroundStyle backgroundStyle = DragSortConfig.ItemDragViewBackgroundStyle.SHADOW;

    /**
     * Acts only on a change. Switching on zeroes the padding; switching off leaves it at zero
     * until applyStyle or setPadding sets it again. Either change redraws.
     */
    public void setNoBackground(boolean noBackground) {
        boolean original = this.noBackground;
        this.noBackground = noBackground;
        if (original != this.noBackground) {
            if (this.noBackground) {
                setPadding(0, 0, 0, 0);
            }
            invalidate();
        }
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setDropPosition(int dropPosition) {
        this.dropPosition = dropPosition;
    }

    public int dropPosition = -1;

    @Override
    public void dispatchDraw(Canvas canvas) {

        // The background is painted before super.dispatchDraw so the children draw over it.
        if (!noBackground) {
            // Both styles share this paint, so each case resets every property it depends on.
            if (shadowPaint == null) {
                shadowPaint = new Paint();
            }

            switch (backgroundStyle) {
                case SHADOW:
                    shadowPaint.setColor(fillColor);
                    shadowPaint.setStyle(Paint.Style.FILL);
                    shadowPaint.setAntiAlias(true);
                    shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
                    // The fill is inset by the radius on left, top and right, and by shadowPadding
                    // at the bottom. For example, radius 8 and padding 16 give an inset of 8 on
                    // three sides and 16 at the bottom.
                    RectF shadowRect = new RectF(shadowRadius, shadowRadius,
                            getMeasuredWidth() - shadowRadius,
                            getMeasuredHeight() - shadowPadding);
                    canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint);
                    canvas.save();
                    break;

                case STROKE:
                    // 描边绘制
                    shadowPaint.clearShadowLayer();
                    shadowPaint.setColor(shadowColor);
                    shadowPaint.setStyle(Paint.Style.STROKE);
                    shadowPaint.setStrokeWidth(shadowPadding);
                    shadowPaint.setAntiAlias(true);
                    // A stroke is centred on its path, so insetting by half the width keeps all of
                    // it inside the view: width 2 gives a rect inset by 1, and the stroke covers 0
                    // to 2.
                    RectF strokeRect = new RectF(shadowPadding / 2f, shadowPadding / 2f,
                            getMeasuredWidth() - shadowPadding / 2f,
                            getMeasuredHeight() - shadowPadding / 2f);
                    canvas.drawRoundRect(strokeRect, shadowRadius, shadowRadius, shadowPaint);
                    break;
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a controller, touches are taken from children exactly while a drag is in progress;
        // without one the default applies.
        if (controller != null) {
            return controller.isDragging();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (controller != null) {
            // While dragging, the controller logic below runs and control then falls through to
            // the view's own translation switch; otherwise the default handler takes the event.
            boolean callControllerTouchEvent = controller.isDragging();

            if (callControllerTouchEvent) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    // The first check that applies ends this case, but each break only leaves the
                    // controller switch, so the translation handling after it still runs for the
                    // same event.
                    case MotionEvent.ACTION_MOVE: {
                        // Drops any pending scroll callback and runs the scroll step at once for
                        // this move, then redraws the list.
                        controller.recyclerView.removeCallbacks(controller.scrollRunnable);
                        controller.scrollRunnable.run();
                        controller.recyclerView.invalidate();
                        View dragOutView = controller.recyclerView.getDragOutView();
                        if (dragOutView != null) {
                            Rect outRect = new Rect();
                            dragOutView.getGlobalVisibleRect(outRect);
                            Rect dragRect = new Rect();
                            controller.dragView.getGlobalVisibleRect(dragRect);
                            if (controller.overlapRatio(dragRect, outRect) > controller.config.overlapThreshold) {
                                controller.insertIndicator.setVisibility(View.GONE);
                                controller.lastInsertPosition = -1;
                                controller.setMergeTarget(-1);
                                // onDragOutChanged(true) fires only on entering the drag-out
                                // state, not on every move inside it.
                                if (controller.recyclerView.getDragSortCallback() != null && !controller.draggingOut) {
                                    controller.recyclerView.getDragSortCallback().onDragOutChanged(true);
                                }
                                controller.draggingOut = true;
                                break;
                            }
                        }
                        // Leaving the drag-out area reports false once and clears the flag.
                        if (controller.draggingOut) {
                            if (controller.recyclerView.getDragSortCallback() != null && controller.draggingOut) {
                                controller.recyclerView.getDragSortCallback().onDragOutChanged(false);
                            }
                            controller.draggingOut = false;
                        }
                        // Over an invalid area no indicator or merge highlight shows. The reset
                        // insert position makes the next valid move place the indicator again.
                        if (controller.isInvalidDropArea()) {
                            controller.insertIndicator.setVisibility(View.GONE);
                            controller.lastInsertPosition = -1;
                            controller.setMergeTarget(-1);
                            break;
                        }
                        // A merge target takes precedence over inserting, so the indicator is
                        // hidden while items would be merged.
                        int mergeTarget = controller.findMergeTarget();
                        if (mergeTarget >= 0) {
                            controller.insertIndicator.setVisibility(View.GONE);
                            controller.lastInsertPosition = -1;
                            controller.setMergeTarget(mergeTarget);
                            break;
                        }
                        controller.setMergeTarget(-1);
                        int insertPosition = controller.findInsertPosition(true);
                        // Positions below the header count, including negative ones, hide the
                        // indicator.
                        if (insertPosition >= ((DragSortAdapter) controller.recyclerView.getAdapter()).getHeaderCount()) {
                            // Same position with the indicator already shown needs no
                            // repositioning; this break also skips storing lastInsertPosition,
                            // which is unchanged anyway.
                            if (insertPosition == controller.lastInsertPosition
                                    && controller.insertIndicator.getVisibility() == View.VISIBLE) {
                                break;
                            }
                            View target = null;
                            int childCount = controller.recyclerView.getChildCount();
                            // Finds the attached child tagged with the insert position as its
                            // adapter position.
                            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                View child = controller.recyclerView.getChildAt(childIndex);
                                if (child.getTag(R.id.adapter_pos_key) instanceof Integer
                                        && ((Integer) child.getTag(R.id.adapter_pos_key)).intValue() == insertPosition) {
                                    target = child;
                                    break;
                                }
                            }
                            // When no child carries that position and it equals item count minus
                            // footer count, the end of the sortable items, the last attached child
                            // becomes the reference.
                            if (target == null
                                    && insertPosition == controller.recyclerView.getAdapter().getItemCount()
                                    - ((DragSortAdapter) controller.recyclerView.getAdapter()).getFooterCount()) {
                                target = controller.recyclerView.getChildAt(controller.recyclerView.getChildCount() - 1);
                            }
                            if (target != null) {
                                // at the end of the list the indicator goes below the last child
                                boolean belowTarget = ((DragSortAdapter) controller.recyclerView.getAdapter()).getFooterCount() == 0
                                        && insertPosition == controller.recyclerView.getAdapter().getItemCount()
                                        - ((DragSortAdapter) controller.recyclerView.getAdapter()).getFooterCount();
                                // The indicator is attached on first use at index 0 of the overlay
                                // container, so later overlay children draw above it. Its colour
                                // comes from the callback or a fixed default.
                                if (controller.insertIndicator.getParent() == null) {
                                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, controller.config.indicatorHeight);
                                    controller.overlayContainer.addView(controller.insertIndicator, 0, params);
                                    controller.insertIndicator.setBackgroundColor(controller.recyclerView.getDragSortCallback() != null
                                            ? controller.recyclerView.getDragSortCallback().getIndicatorColor()
                                            : Color.parseColor("#4B456fff"));
                                }
                                controller.insertIndicator.setVisibility(View.VISIBLE);
                                Rect targetRect = new Rect();
                                target.getGlobalVisibleRect(targetRect);
                                Rect indicatorRect = new Rect();
                                controller.insertIndicator.getGlobalVisibleRect(indicatorRect);
                                // Centres the indicator on the target's edge: offset brings its
                                // bottom to the edge and half its height pushes it down. E.g.
                                // height 16, target top 500, indicator bottom 300: offset 200,
                                // shift 208, new span 492 to 508.
                                int offset = (belowTarget ? targetRect.bottom : targetRect.top) - indicatorRect.bottom;
                                int shift = controller.config.indicatorHeight / 2 + offset;
                                controller.insertIndicator.setTranslationY(controller.insertIndicator.getTranslationY() + shift);
                            }
                        } else {
                            controller.insertIndicator.setVisibility(View.GONE);
                        }
                        controller.lastInsertPosition = insertPosition;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Up and cancel end the drag the same way; downTime is reset and pending
                        // auto-scroll callbacks removed before the drop is decided.
                        controller.downTime = 0L;
                        controller.recyclerView.removeCallbacks(controller.scrollRunnable);
                        // Labelled block so any branch can break out early to the shared cleanup
                        // after it.
                        drop:
                        {
                            // In this view state 1 becomes 2 only in the move handling at the end
                            // of this method; while it is still 1 the drag is cancelled.
                            if (controller.state == 1) {
                                controller.cancelDrag();
                            } else {
                                List<Integer> positions = controller.getDraggedPositions();
                                View dragOutView = controller.recyclerView.getDragOutView();
                                if (dragOutView != null) {
                                    Rect outRect = new Rect();
                                    dragOutView.getGlobalVisibleRect(outRect);
                                    Rect dragRect = new Rect();
                                    controller.dragView.getGlobalVisibleRect(dragRect);
                                    // Same drag-out test as during moves; a drop there passes -1
                                    // as the target to dropItemsInto.
                                    if (controller.overlapRatio(dragRect, outRect) > controller.config.overlapThreshold) {
                                        controller.endDrag();
                                        controller.recyclerView.dropItemsInto(positions, -1);
                                        break drop;
                                    }
                                }
                                if (controller.isInvalidDropArea()) {
                                    controller.cancelDrag();
                                } else {
                                    int mergeTarget = controller.findMergeTarget();
                                    if (mergeTarget >= 0) {
                                        controller.endDrag();
                                        controller.recyclerView.dropItemsInto(positions, mergeTarget);
                                        controller.setMergeTarget(-1);
                                    } else {
                                        int insertPosition = controller.findInsertPosition(false);
                                        // A single item dropped just before or just after itself
                                        // would not move: item 3 with insert position 3 or 4 is
                                        // cancelled.
                                        if (positions.size() == 1 && (positions.get(0).intValue() == insertPosition
                                                || positions.get(0).intValue() == insertPosition - 1)) {
                                            controller.cancelDrag();
                                        } else if (insertPosition >= 0) {
                                            // Sorts the returned list in place so the contiguity
                                            // test can compare neighbours.
                                            Collections.sort(positions);
                                            if (positions.size() > 1) {
                                                // a contiguous block dropped onto itself or right after itself does not move
                                                boolean contiguous = true;
                                                // After sorting, neighbours must differ by exactly
                                                // one; a repeated position gives 0 and fails the
                                                // test.
                                                for (int index = 0; index < positions.size() - 1; index++) {
                                                    if (Math.abs(positions.get(index).intValue()
                                                            - positions.get(index + 1).intValue()) != 1) {
                                                        contiguous = false;
                                                        break;
                                                    }
                                                }
                                                // E.g. [4,5,6] with insert position 4, 5, 6 or 7
                                                // leaves the order unchanged, so the drag is
                                                // cancelled; 3 or 8 moves the block.
                                                if (contiguous && (positions.contains(insertPosition)
                                                        || insertPosition == positions.get(positions.size() - 1).intValue() + 1)) {
                                                    controller.cancelDrag();
                                                    break drop;
                                                }
                                            }
                                            controller.recyclerView.moveItems(positions, insertPosition);
                                        } else {
                                            // A negative insert position with no drag-out or merge
                                            // target aborts the drag.
                                            controller.abortDrag();
                                        }
                                    }
                                }
                            }
                        }
                        // Reached after every drop branch, including the labelled early exits, so
                        // the merge highlight and indicator are cleared each time.
                        controller.setMergeTarget(-1);
                        controller.insertIndicator.setVisibility(View.GONE);
                        break;
                }
            } else {
                return super.onTouchEvent(ev);
            }
        }
        // Runs after the controller logic for dragging events, so the floating view follows the
        // finger even when a controller case broke early.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getRawX();
                // Raw screen Y is kept so each move measures the finger's travel since the last
                // event, independent of this view's translation.
                lastRawY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                ev.getRawX();
                // Adds the finger's vertical travel since the last event to the current
                // translation.
                float translationY = ev.getRawY() + this.getTranslationY() - lastRawY;
                //控制View不超出范围绘制
                float originalY = this.getTranslationY();
                if (this.getParent() instanceof ViewGroup) {
                    // For a view laid out at the parent's top, this keeps at least half of it
                    // inside: parent 1000 and view 200 allow -100 to 900.
                    translationY = Math.max(Math.min(translationY, ((ViewGroup) this.getParent()).getMeasuredHeight() -this.getMeasuredHeight()/2), -this.getMeasuredHeight()/2);
                }
                this.setTranslationY(translationY);
                // A shadow-layout parent gets the same translation so it moves with this view.
                if (this.getParent() instanceof DragSortShadowImageLayout) {
                    ((DragSortShadowImageLayout) this.getParent()).setTranslationY(this.getTranslationY());
                }
                // Uses the change actually applied after clamping, so the overlay's shadow layouts
                // shift by the same amount and keep their spacing.
                float delta = this.getTranslationY() - originalY;
                for (int childIndex = 0; childIndex < controller.overlayContainer.getChildCount(); childIndex++) {
                    View child = controller.overlayContainer.getChildAt(childIndex);
                    if (child instanceof DragSortShadowImageLayout) {
                        child.setTranslationY(child.getTranslationY() + delta);
                    }
                }

                // 更新控制器状态
                if (controller.state == 1) {
                    controller.state = 2;
                }
                // Stored each move so the next move measures from this event.
                lastRawY = ev.getRawY();
                break;

        }
        return true;
    }

    /**
     * Raw Y of the previous down or move event.
     */
    public float lastRawY = 0;

    public DragSortFloatDragView(Context context) {
        this(context, null);
    }

    /**
     * Read on the next SHADOW draw; no redraw is requested here.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public DragSortFloatDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSortFloatDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration.get(getContext()).getScaledTouchSlop();
        shadowPaint = new Paint();
        if (attrs != null) {
            // Attributes are read from the DragSortShadowImageLayout styleable.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragSortShadowImageLayout);
            shadowRadius = array.getDimensionPixelSize(R.styleable.DragSortShadowImageLayout_dragsortshadowRound, shadowRadius);
            shadowColor = array.getColor(R.styleable.DragSortShadowImageLayout_dragsortshadowColor, Color.parseColor("#8D8D8D"));
            array.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            shadowRadius *= density;
        }
        // Padding comes from the existing bottom padding unless it is smaller than the radius, in
        // which case it becomes twice the radius. Radius 8 with padding 0 gives 16 on every side,
        // while padding 20 stays 20.
        shadowPadding = getPaddingBottom();
        if (shadowPadding < shadowRadius) {
            shadowPadding = shadowRadius * 2;
        }
        setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        // Software rendering lets the paint's shadow layer draw on the rounded rectangle, which
        // hardware-accelerated canvases do not support on older Android releases.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * SHADOW takes the config radius and pads twice that (default 8 gives 16). STROKE pads by the
     * config stroke padding (default 2) and keeps the current radius as the corner radius.
     */
    public void applyStyle(DragSortConfig config,
                           DragSortConfig.ItemDragViewBackgroundStyle style) {
        this.backgroundStyle = style;

        switch (backgroundStyle) {
            case SHADOW:
                shadowRadius = config.shadowRadius;
                shadowPadding = shadowRadius * 2;
                setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
                break;

            case STROKE:
                shadowPadding = config.strokePadding;
                setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
         break;
        }
    }

    public int getShadowPadding() {
        return shadowPadding;
    }

    /**
     * Shadow colour for SHADOW and stroke colour for STROKE; takes effect on the next redraw.
     */
    public void setShadowColor(int color) {
        shadowColor = color;
    }

    /**
     * Links the controller whose dragging state and shared views drive the touch handling.
     */
    public void setController(DragSortController c) {
        controller = c;
    }
}
