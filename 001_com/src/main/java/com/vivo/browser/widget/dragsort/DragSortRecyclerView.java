/*
 * Extends RecyclerView with drag-to-sort: touches are forwarded to a DragSortController, which
 * owns the dragged view, and sets of adapter positions are animated out or into a new place before
 * the DragSortAdapter's string list changes. Rows are matched to adapter positions through an
 * Integer tag stored under R.id.adapter_pos_key. animateReorder and animateShift slide the other
 * rows with translationY and reorder the data when the slide ends or is cancelled. animateRemove
 * fades rows and then removes them. The controller is created in onAttachedToWindow, so before
 * attachment the touch and release hooks skip it.
 */
package com.vivo.browser.widget.dragsort;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.browser.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragSortRecyclerView extends RecyclerView implements DragSortAdapter.DragSortListener {
    /**
     * Only stored and returned by its accessors within this class.
     */
    public View dragOutView;
    /**
     * Null until onAttachedToWindow, and recreated with the current config on each attach.
     */
    public DragSortController dragController;
    public DragSortAdapter dragAdapter;
    /**
     * Installed as the item animator in the constructor; removeItems waits for the item animator
     * to finish before ending the drag.
     */
    public DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    /**
     * Starts as a default instance. setDragSortConfig replaces it and pushes it to an existing
     * controller, and onAttachedToWindow pushes it to the new controller, so a config set before
     * attachment is still applied.
     */
    public DragSortConfig dragSortConfig = new DragSortConfig();
    public DragSortCallback dragCallback;

    public DragSortRecyclerView(Context context) {
        this(context, null);
    }

    public DragSortRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default LinearLayoutManager is vertical, which matches the translationY shifts used
     * below.
     */
    public DragSortRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(itemAnimator);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dragController = new DragSortController(this);
        dragController.setDragSortConfig(dragSortConfig);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types are accepted but get no listener and leave dragAdapter unchanged, so
        // the helpers below that read dragAdapter need a DragSortAdapter.
        if (adapter instanceof DragSortAdapter) {
            DragSortAdapter dragSortAdapter = (DragSortAdapter) adapter;
            dragSortAdapter.setDragSortListener(this);
            dragAdapter = dragSortAdapter;
        }
    }

    public void setDragSortConfig(DragSortConfig config) {
        dragSortConfig = config;
        if (dragController != null) {
            dragController.setDragSortConfig(dragSortConfig);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragController != null) {
            // While the controller claims the gesture, a copy of the event goes to the dragged
            // view instead of the list's children, and the copy is recycled after use.
            if (dragController.shouldInterceptTouch()) {
                // Forward the touch to the dragged view in its own coordinates
                final MotionEvent retEv = MotionEvent.obtain(ev);
                // The first DOWN or MOVE seen while the flag is off is rewritten as DOWN, so the
                // dragged view gets a gesture that starts with DOWN even when the drag began
                // during a move.
                if (!dragController.touchActive && (ev.getAction() == MotionEvent.ACTION_DOWN ||
                        ev.getAction() == MotionEvent.ACTION_MOVE)) {
                    dragController.touchActive = true;
                    retEv.setAction(MotionEvent.ACTION_DOWN);
                }
                if (ev.getAction() == MotionEvent.ACTION_CANCEL ||
                        ev.getAction() == MotionEvent.ACTION_UP) {
                    dragController.touchActive = false;
                }

                final View child = dragController.dragView;
                // Moves the event into the child's local coordinates: a touch at (300, 500) over a
                // child at left 0 and top 420 becomes (300, 80).
                retEv.offsetLocation(-child.getLeft(), -child.getTop());
                // Undoes any transform on the child, such as a translation set by the shift
                // animation, so the point lines up with the child's untransformed content.
                final Matrix matrix = child.getMatrix();
                final Matrix inverse = new Matrix();
                if (!matrix.isIdentity()) {
                    matrix.invert(inverse);
                }
                if (!inverse.isIdentity()) {
                    retEv.transform(inverse);
                }
                final boolean handled = dragController.dragView.onTouchEvent(retEv);
                retEv.recycle();
                // An unhandled event falls through to normal dispatch below.
                if (handled) {
                    return true;
                }
            }
            // Clears the active flag at gesture end even when the controller did not intercept, so
            // the next gesture starts again from the DOWN rewrite.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL ||
                    ev.getAction() == MotionEvent.ACTION_UP) {
                dragController.touchActive = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onViewHolderReleased(ViewHolder viewHolder) {
        if (dragController != null) {
            dragController.onViewHolderReleased(viewHolder);
        }
    }

    public void resetAdapter() {
        if (getAdapter() instanceof DragSortAdapter) {
            ((DragSortAdapter) getAdapter()).resetItems();
        }
    }

    public DragSortCallback getDragSortCallback() {
        return null;
    }

    /**
     * Has no effect until a DragSortAdapter has been set, so call it after setAdapter.
     */
    public void setDragSorCallback(DragSortCallback dragSorCallback) {
        if (dragAdapter != null) {
            dragAdapter.setDragSorCallback(dragSorCallback);
        }
    }

    public View getDragOutView() {
        return dragOutView;
    }

    public void setDragOutView(View dragOutView) {
        this.dragOutView = dragOutView;
    }

    /**
     * Fades the attached views whose adapter_pos_key tag matches a position, from their current
     * alpha down to 0. For example, a start alpha of 0.8 at fraction 0.5 gives 0.4. Items are
     * removed once, on end or cancel. If none of the positions is attached, removal happens at
     * once.
     */
    public void animateRemove(final List<Integer> positions, final int targetPos) {
        final List<View> views = new ArrayList<>();
        for (Integer item : positions) {
            View view = null;
            for (int i = 0; i < getChildCount(); i++) {
                View itemView = getChildAt(i);
                if (itemView.getTag(R.id.adapter_pos_key) instanceof Integer && itemView.getTag(R.id.adapter_pos_key).equals(item)) {
                    view = itemView;
                    break;
                }
            }
            if (view != null) {
                views.add(view);
            }
        }
        if (views.size() == 0) {
            removeItems(positions, targetPos);
            return;
        }
        // Start alphas are captured once, so each frame scales from the original value instead of
        // compounding.
        final List<Float> alphas = new ArrayList<>();
        for (View view : views) {
            alphas.add(view.getAlpha());
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = 0;
                for (View view : views) {
                    float startAlpha = alphas.get(index);
                    view.setAlpha(startAlpha * (1f - animation.getAnimatedFraction()));
                    index++;
                }
            }
        });
        // A cancelled ValueAnimator reports cancel and then end, so the flag keeps removeItems
        // from running twice.
        animator.addListener(new DragSortAnimatorListener() {
            private boolean removed;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (removed) {
                    return;
                }
                removed = true;
                removeItemsAfterAnimation(DragSortRecyclerView.this, positions, targetPos);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (removed) {
                    return;
                }
                removed = true;
                removeItemsAfterAnimation(DragSortRecyclerView.this, positions, targetPos);
            }
        });
        animator.setDuration(dragSortConfig.getSettleDuration());
        animator.start();
    }

    /**
     * Fades the attached rows at the dragged positions while animateShift slides the others. If
     * none of them is attached, or animateShift finds nothing to move and reorders at once, no
     * fade runs.
     */
    public void animateReorder(final List<Integer> positions, final int targetPos) {
        final List<View> views = new ArrayList<>();

        if (positions != null && positions.size() != 0) {
            for (Integer item : positions) {
                View view = null;
                for (int i = 0; i < getChildCount(); i++) {
                    View itemView = getChildAt(i);
                    if (itemView.getTag(R.id.adapter_pos_key) instanceof Integer && itemView.getTag(R.id.adapter_pos_key).equals(item)) {
                        view = itemView;
                        break;
                    }
                }
                if (view != null) {
                    views.add(view);
                }
            }
        }
        if (views.size() == 0) {
            animateShift(positions, targetPos);
            return;
        }
        // A false result means the drag was already ended and the data reordered, so there is
        // nothing left to fade alongside a slide.
        if (!animateShift(positions, targetPos)) {
            return;
        }
        final List<Float> alphas = new ArrayList<>();
        for (View view : views) {
            alphas.add(view.getAlpha());
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = 0;
                for (View view : views) {
                    float startAlpha = alphas.get(index);
                    view.setAlpha(startAlpha * (1f - animation.getAnimatedFraction()));
                    index++;
                }
            }
        });
        // Only the cancel callback is overridden here; normal completion reorders through the
        // animator that animateShift started.
        animator.addListener(new DragSortAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                reorderItemsAfterAnimation(DragSortRecyclerView.this, positions, targetPos);
                for (View view : views) {
                    view.setAlpha(1);
                }
                DragSortCallback callback = dragCallback;
            }
        });
        // Uses the animation duration, while the shift and the removal fade use the settle
        // duration.
        animator.setDuration(dragSortConfig.getAnimationDuration());
        animator.start();
    }

    /**
     * Slides each attached row by the combined content height of the dragged rows that will pass
     * it, then reorders the data when the slide finishes. Returns true when an animation started.
     * Returns false when nothing had to move, in which case the drag is ended and the data
     * reordered at once.
     */
    public final boolean animateShift(final List<Integer> positions, final int targetPos) {
        final Map<Integer, List<View>> shifts = new HashMap<>();
        final int childCount = getChildCount();
        // Finds the anchor row: the nearest position above targetPos that is not being dragged,
        // never inside the headers. With targetPos 5, dragged {3, 4} and one header, it steps 4,
        // 3, 2 and stops at 2. With targetPos 0 it stays 0 unless 0 is dragged, then is raised to
        // at least the header count.
        int bindPosition = targetPos;
        if (bindPosition >= 1)
            bindPosition--;
        while (bindPosition >= 0 && positions.contains(bindPosition)) {
            bindPosition--;
        }
        if (bindPosition < dragAdapter.getHeaderCount()) {
            bindPosition = dragAdapter.getHeaderCount();
        }
        int offset = 0;
        // The attached view at the anchor position, passed to the controller with its own shift as
        // the offset; it stays null when that row is not attached.
        View dragView = null;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view == null || !(view.getTag(R.id.adapter_pos_key) instanceof Integer)) {
                continue;
            }
            int pos = (int) view.getTag(R.id.adapter_pos_key);
            if (pos == bindPosition) {
                dragView = view;
            }
            // When the drop target is the last item, the last attached child is left in place.
            if (i == childCount - 1 && targetPos == getAdapter().getItemCount() - 1) {
                continue;
            }
            // Rows above the target, and the target itself when it is the last item, move up by
            // the heights of dragged rows above them. Example: dragged {2}, targetPos 6, row 2
            // measured 120 with 10 top and 10 bottom padding: rows 3 to 5 each get -100, and row 2
            // itself gets 0 and does not move.
            if (pos < targetPos || (pos == targetPos && targetPos == getAdapter().getItemCount() - 1)) {
                int shift = 0;
                for (Integer integer : positions) {
                    if (pos != integer && integer < targetPos && integer < pos) {
                        // The height comes from the attached row if there is one, otherwise from
                        // the controller's getViewByPosition; a position found in neither adds
                        // nothing.
                        View viewTarget = findChildByPosition(integer);
                        if (viewTarget == null) {
                            viewTarget = dragController.getViewByPosition(integer);
                        }
                        if (viewTarget != null) {
                            // Only the content height counts: measured height minus top and bottom
                            // padding.
                            shift += viewTarget.getMeasuredHeight() - viewTarget.getPaddingBottom() - viewTarget.getPaddingTop();
                        }
                    }
                }
                if (shift > 0) {
                    // Negative keys mean upward movement; rows with equal shifts share one list in
                    // the map.
                    shift = -shift;
                    List<View> shiftList = shifts.get(shift);
                    if (shiftList == null) {
                        shiftList = new ArrayList<>();
                    }
                    shiftList.add(view);
                    if (view == dragView)
                        offset = shift;
                    shifts.put(shift, shiftList);
                }
            } else {
                // Rows at or below the target move down by the heights of dragged rows at or below
                // them, which will be inserted above them. Example: dragged {8}, targetPos 3,
                // content height 100: rows 3 to 7 get +100, and row 8 itself stays.
                int shift = 0;
                for (Integer integer : positions) {
                    if (pos != integer && integer >= targetPos && integer >= pos) {
                        View viewTarget = findChildByPosition(integer);
                        if (viewTarget == null) {
                            viewTarget = dragController.getViewByPosition(integer);
                        }
                        if (viewTarget != null) {
                            shift += viewTarget.getMeasuredHeight() - viewTarget.getPaddingBottom() - viewTarget.getPaddingTop();
                        }
                    }
                }
                if (shift > 0) {
                    List<View> shiftList = shifts.get(shift);
                    if (shiftList == null) {
                        shiftList = new ArrayList<>();
                    }
                    shiftList.add(view);
                    if (view == dragView)
                        offset = shift;
                    shifts.put(shift, shiftList);
                }
            }
        }
        if (shifts.size() > 0) {
            // Each frame sets translationY to the fraction times the row's shift, so a -100 row
            // sits at -50 halfway through.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (Integer integer : shifts.keySet()) {
                        List<View> views = shifts.get(integer);
                        for (View view : views) {
                            view.setTranslationY(animation.getAnimatedFraction() * integer);
                        }
                    }
                }
            });
            // Guards against reordering twice, since a cancelled animator also reports end.
            animator.addListener(new DragSortAnimatorListener() {
                private boolean reordered;

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (reordered) {
                        return;
                    }
                    reordered = true;
                    reorderItemsAfterAnimation(DragSortRecyclerView.this, positions, targetPos);
                    DragSortCallback callback = dragCallback;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (reordered) {
                        return;
                    }
                    reordered = true;
                    reorderItemsAfterAnimation(DragSortRecyclerView.this, positions, targetPos);
                    DragSortCallback callback = dragCallback;
                }
            });
            animator.setDuration(dragSortConfig.getSettleDuration());
            animator.start();
            if (dragController != null) {
                // The controller's shift starts together with the slide, using the anchor row and
                // its offset.
                dragController.startShift(targetPos, dragView, false, offset);
            }
            return true;
        } else {
            // Nothing to animate: the drag ends and the new order is applied at once.
            if (dragController != null) {
                dragController.endDrag();
            }
            reorderItems(positions, targetPos);
            return false;
        }
    }

    /**
     * Linear scan of the attached children; returns null when the position is off screen or no
     * child carries it as an Integer tag.
     */
    public View findChildByPosition(int pos) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (child.getTag(R.id.adapter_pos_key) instanceof Integer && (int) child.getTag(R.id.adapter_pos_key) == pos) {
                return child;
            }
        }
        return null;
    }

    /**
     * Maps each adapter position to a list index by subtracting the header count, and drops
     * positions inside the header. Entries are collected first and then removed by value, so
     * earlier removals cannot change what later indices point to. With one header, positions {1,
     * 3} on [A, B, C, D] remove A, notified at 1, then C, now at index 1 and notified at 2. With
     * equal strings, the first equal entry is the one removed.
     */
    public final void removeItems(List<Integer> positions, int targetPos) {
        DragSortAdapter adapter = (DragSortAdapter) getAdapter();
        List<String> items = adapter.getItems();
        List<String> removeItems = new ArrayList<>();
        for (Integer position : positions) {
            if (position - adapter.getHeaderCount() >= 0) {
                removeItems.add(items.get(position - adapter.getHeaderCount()));
            }
        }
        for (String item : removeItems) {
            int pos = items.indexOf(item);
            items.remove(item);
            adapter.notifyItemRemoved(adapter.getHeaderCount() + pos);
        }
        adapter.setStateMap((Map) null);

        // Posted so the item animator has taken up the removals. isRunning with a listener calls
        // back at once if nothing is running, or when every animation finishes, and only then is
        // the drag ended.
        post(new Runnable() {
            @Override
            public void run() {
                ItemAnimator lastAnimation = getItemAnimator();
                lastAnimation.isRunning(new ItemAnimator.ItemAnimatorFinishedListener() {
                    @Override
                    public void onAnimationsFinished() {
                        dragController.endDrag();
                        DragSortCallback callback = dragCallback;
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the list so the dragged entries, in the order given, sit just before the entry at
     * targetPos, or at the end when targetPos equals the list size.
     */
    public final void reorderItems(List<Integer> positions, int targetPos) {
        List<Integer> removes = new ArrayList<>(positions);
        dragAdapter.setStateMap((Map) null);
        // Indices are shifted down by the header count. A result at or past itemCount minus
        // footerCount is lowered by the footer count as well, and negative results, which fall in
        // the header, are dropped.
        targetPos -= dragAdapter.getHeaderCount();
        List<Integer> position = new ArrayList<>();
        for (Integer pos : removes) {
            pos -= dragAdapter.getHeaderCount();
            if (pos >= dragAdapter.getItemCount() - dragAdapter.getFooterCount()) {
                pos -= dragAdapter.getFooterCount();
            }
            if (pos >= 0)
                position.add(pos);
        }
        removes.clear();
        removes.addAll(position);
        // 恢复全部UI状态
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView != null) {
                itemView.setAlpha(1f);
                itemView.setTranslationY(0f);
            }
        }

        DragSortAdapter adapter = (DragSortAdapter) getAdapter();
        List<String> items = adapter.getItems();
        List<String> reOrderedItems = new ArrayList<>();
        // Example with no headers: [A, B, C, D, E], dragged {1}, targetPos 3. A and C are copied,
        // at index 3 B is placed and then D, and E follows, giving [A, C, B, D, E]. With [A, B,
        // C], dragged {0} and targetPos 3, the last index adds C before A, giving [B, C, A].
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            // The contains checks keep any entry from being added twice; entries with equal
            // strings count as one.
            if (reOrderedItems.contains(item)) {
                continue;
            }
            if (i < targetPos && !removes.contains(i)) {
                reOrderedItems.add(item);
            }
            // The dragged entries are inserted at the target index, or at the last index when the
            // target lies past it. The entry at this index goes before them only when targetPos
            // equals the list size.
            if (i == targetPos || i == items.size() - 1) {
                if (targetPos == items.size() && removes.size() < items.size() && !reOrderedItems.contains(item))
                    reOrderedItems.add(item);
                for (int j = 0; j < removes.size(); j++) {
                    if (!reOrderedItems.contains(items.get(removes.get(j)))) {
                        reOrderedItems.add(items.get(removes.get(j)));
                    }
                }
                if (targetPos != items.size() && reOrderedItems.size() < items.size()
                        && !reOrderedItems.contains(item))
                    reOrderedItems.add(item);
            }
            if (i > targetPos && reOrderedItems.size() < items.size() && !reOrderedItems.contains(items.get(i))) {
                reOrderedItems.add(items.get(i));
            }
        }
        // The adapter's own list is replaced in place and the whole list rebound.
        items.clear();
        items.addAll(reOrderedItems);
        adapter.notifyDataSetChanged();
    }

    public static void reorderItemsAfterAnimation(DragSortRecyclerView mRecycler, List<Integer> positions,
                                                  int targetPos) {
        mRecycler.reorderItems(positions, targetPos);
    }

    public static void removeItemsAfterAnimation(DragSortRecyclerView mRecycler, List<Integer> positions,
                                                 int targetPos) {
        mRecycler.removeItems(positions, targetPos);
    }

    public static abstract interface DragSortCallback {

        public void onItemDragStateChanged(View view, boolean isDrag);

        public Drawable getItemDrawable(int pos);

        public int getDragEndPosition();

        public int getDragMaxPosition();

        public int getDragMinPosition();

        public int getFirstDragPosition();

        void setDragEnabled(boolean dragEnabled);

        public DragSortConfig.ItemDragViewBackgroundStyle getDragBackgroundStyle();
    }
}
