/*
 * ConstraintLayout that takes over vertical drags starting on the book container and moves the
 * panel itself instead of passing them to its children. dispatchTouchEvent records the down
 * position and what it landed on, decides on each move whether a drag has begun, moves the panel
 * while dragging, and on release either snaps back or plays the controller's scroll-in or
 * scroll-out animation. setBookContainer, setRecyclerView and setCallback must be called before
 * touches arrive, and the callback must be a BookInfoCallback.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.Objects;

public class HalfReaderBookInfoLayout extends ConstraintLayout {
    /**
     * The system's scaled touch slop; moves shorter than this never start a drag.
     */
    public final int touchSlop;
    public View bookContainer;
    public RecyclerView recyclerView;
    /**
     * The y that drag distance is measured from: set on down, then moved to lastY when a later
     * upward step starts a drag.
     */
    public float downY;
    public boolean isDragging;
    public boolean startedOnBookContainer;
    public boolean startedOnRecyclerView;
    public float lastY;
    /**
     * True once the slop has been crossed in this gesture, whether or not that crossing became a
     * drag.
     */
    public boolean isDragStarted;
    public Callback callback;

    public HalfReaderBookInfoLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HalfReaderBookInfoLayout(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr, 0);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE.
        if (action != 0) {
            if (action == 2 && !this.isDragging) {
                if (startedOnBookContainer) {
                    if (isDragStarted) {
                        // The slop was crossed earlier without a drag because the list could still
                        // scroll up; any upward step now starts a drag measured from lastY, so the
                        // panel does not jump by the distance the list already used.
                        if (motionEvent.getY() - lastY < 0) {
                            this.isDragging = true;
                            downY = lastY;
                        } else {
                            this.lastY = motionEvent.getY();
                        }
                    } else {
                        // Example: slop 16, down at 300, move to 320 gives moveY 20; inside a list
                        // that can still scroll up this is not a drag, but an upward move, a start
                        // outside the list or a list already at its top would be.
                        float moveY = motionEvent.getY() - downY;
                        if (Math.abs(moveY) < touchSlop) {
                            lastY = motionEvent.getY();
                        } else {
                            isDragStarted = true;
                            if (moveY < 0 || !startedOnRecyclerView || !recyclerView.canScrollVertically(-1)) {
                                isDragging = true;
                            } else {
                                this.lastY = motionEvent.getY();
                            }
                        }
                    }
                } else {
                    this.lastY = motionEvent.getY();
                }
            }
        } else {
            // A down resets both flags and records where the gesture began; isDragging stays true
            // after an up until the next down clears it here.
            isDragging = false;
            isDragStarted = false;
            this.downY = motionEvent.getY();
            this.lastY = downY;
            startedOnBookContainer = NovelUtils.isTouchInView(bookContainer, motionEvent);
            startedOnRecyclerView = NovelUtils.isTouchInView(recyclerView, motionEvent);
        }
        // While dragging, events are consumed and never reach the children.
        if (isDragging) {
            if (action != 1) {
                if (action == 2) {
                    // Drag the panel, never above its resting position
                    float distance = motionEvent.getY() - downY;
                    // The callback must be a BookInfoCallback; any other Callback throws
                    // ClassCastException.
                    BookInfoCallback dragCallback = (BookInfoCallback) callback;
                    Objects.requireNonNull(dragCallback);
                    VivoLog.debug("NOVEL_BaseHalfReaderController", "onDrag:" + distance);
                    BaseHalfReaderController controller = dragCallback.presenter;
                    // Example: quarterScreenHeight 500 and distance -600 clamp to -500, giving
                    // translation 0; distance 100 gives 600.
                    int panelOffsetY = controller.quarterScreenHeight;
                    float baseY = panelOffsetY;
                    if (baseY + distance < 0.0F) {
                        distance = -panelOffsetY;
                    }
                    float translationY = baseY + distance;
                    controller.bookInfoContainer.setTranslationY(translationY);
                    BaseHalfReaderController followController = dragCallback.presenter;
                    followController.scrollGuideText.setTranslationY(followController.guideTranslation + distance);
                    // Auto scroll is stopped on every drag frame.
                    dragCallback.presenter.stopScrolling();
                    dragCallback.presenter.onDragProgress(translationY);
                }
            } else {
                BookInfoCallback dragCallback = (BookInfoCallback) callback;
                Objects.requireNonNull(dragCallback);
                VivoLog.debug("NOVEL_BaseHalfReaderController", "onDragEnd");
                float translationY = dragCallback.presenter.bookInfoContainer.getTranslationY();
                // Signed offset from the resting position; only its size is compared with
                // dragMinDistance.
                float distance = translationY - dragCallback.presenter.quarterScreenHeight;
                VivoLog.debug("NOVEL_BaseHalfReaderController", "onDragEnd distance:" + distance);
                float abs = Math.abs(distance);
                BaseHalfReaderController controller = dragCallback.presenter;
                if (abs <= controller.dragMinDistance) {
                    // Short drag: animate the panel back to where it was
                    VivoLog.debug("NOVEL_BaseHalfReaderController", "onDragEnd back");
                    // Animates the remaining offset to 0 over 100 ms; DragBackAnimListener adds
                    // each value back onto quarterScreenHeight.
                    ValueAnimator animator = ValueAnimator.ofFloat(distance, 0.0F);
                    animator.setDuration(100L);
                    animator.addUpdateListener(new DragBackAnimListener(dragCallback));
                    animator.start();
                } else {
                    controller.stopScrolling();
                    // Released at or above the resting position, the panel scrolls in and reports
                    // click type 6; released below it, the panel scrolls out.
                    if (translationY <= dragCallback.presenter.quarterScreenHeight) {
                        VivoLog.debug("NOVEL_BaseHalfReaderController", "onDragEnd scrollIn");
                        dragCallback.presenter.reportClick(6);
                        dragCallback.presenter.playScrollInAnimation();
                    } else {
                        VivoLog.debug("NOVEL_BaseHalfReaderController", "onDragEnd scrollOut");
                        dragCallback.presenter.playScrollOutAnimation();
                    }
                }
            }
            return true;
        }
        // When not dragging, events pass to the children as usual.
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setBookContainer(View view) {
        bookContainer = view;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Empty marker type; the drag code casts it to BookInfoCallback.
     */
    public interface Callback {
    }
}
