/*
 * Lays out child views in a fixed-column grid, where a child's slot index is columnNum * cellY +
 * cellX, and slides children to new slots when siblings are added or removed. onMeasure measures
 * every visible child and takes the largest size as the shared item size. It then derives the cell
 * width and side gap and asks each LayoutParams to compute its pixel position. onLayout only
 * places children at those stored positions. The hierarchy callbacks feed adjustChildCells, which
 * shifts later slots and hands moves to animChildToCell. columnNum must be positive before
 * children are added, since slot arithmetic divides by it.
 */
package com.vivo.browser.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.vivo.android.base.log.LogUtils;

import java.util.HashMap;

public class MiniGrid extends ViewGroup implements View.OnLongClickListener, ViewGroup.OnHierarchyChangeListener {
    public int columnNum = 0;
    public int verticalSpace = 0;
    public boolean centered = false;
    public boolean animated = true;
    public int itemWidth = 0;
    public int itemHeight = 0;
    public int cellWidth = 0;
    public int rowHeight = 0;
    public int boundaryGap = 0;
    public int swapAnimDuration = 250;
    /**
     * Stays true until the first onLayout finishes; while true, adjustChildCells and setupLp do
     * nothing because cell sizes are not yet known.
     */
    public boolean layoutPending = true;
    /**
     * Holds at most one slide animator per child, keyed by that child's LayoutParams, so a newer
     * move can cancel an older one and a delayed start can tell whether it was superseded.
     */
    public HashMap<LayoutParams, Animator> runningAnimators = new HashMap<MiniGrid.LayoutParams, Animator>();

    public static class LayoutParams extends MarginLayoutParams {
        @ViewDebug.ExportedProperty
        public int cellX;
        @ViewDebug.ExportedProperty
        public int cellY;
        @ViewDebug.ExportedProperty
        public int posX;
        @ViewDebug.ExportedProperty
        public int posY;
        public int oldCellX;
        public int oldCellY;
        public boolean positionChanged = false;
        /**
         * While true, computePosition leaves posX and posY alone, so a running animation can drive
         * them without onMeasure overwriting them.
         */
        public boolean locked = false;
        public boolean measured = true;
        /**
         * The first successful computePosition copies the cell into oldCellX and oldCellY, so the
         * old cell starts equal to the real one.
         */
        public boolean firstLayout = true;

        /**
         * Both dimensions start as MATCH_PARENT, which onMeasure turns into an exact column-width
         * spec for the width.
         */
        public LayoutParams(int cellX, int cellY) {
            super(-1, -1);
            this.cellX = cellX;
            this.cellY = cellY;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Centers the item inside its cell. For example, with cellWidth 100, itemWidth 80,
         * paddingLeft 10, gap 5 and cellX 2, posX = 200 + 15 + 10 = 225. With rowHeight 60,
         * spacing 8, cellY 1, paddingTop 4 and itemHeight 60, posY = 68 + 4 + 0 = 72.
         */
        public void computePosition(int paddingLeft, int paddingTop, int itemWidth, int itemHeight, int cellWidth, int rowHeight, int vartialSpacing, int boundaryXGap) {
            this.measured = true;
            if (!this.locked) {
                this.posX = (cellWidth * this.cellX + (paddingLeft + boundaryXGap)) + ((cellWidth - itemWidth) / 2);
                this.posY = (vartialSpacing + rowHeight) * this.cellY + paddingTop + ((rowHeight - itemHeight) / 2);
                if (this.firstLayout) {
                    this.firstLayout = false;
                    this.oldCellX = this.cellX;
                    this.oldCellY = this.cellY;
                }
            }
        }

        /**
         * Debug text showing current and old cell, pixel position and the two flags.
         */
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("cell(").append(this.cellX).append(", ").append(this.cellY).append(")");
            b.append(", oldCell(").append(this.oldCellX).append(", ").append(this.oldCellY).append(")");
            b.append(", postion(").append(this.posX).append(", ").append(this.posY).append(")");
            b.append(", positionChanged : ").append(this.positionChanged).append(", isLocked : ").append(this.locked);
            b.append(", this = ").append(super.toString());
            return b.toString();
        }
    }

    /**
     * Turns a linear index into a cell, so with 4 columns index 6 becomes (2, 1). Any cell already
     * in source is overwritten. The params are flagged as changed and measured so
     * checkLayoutParams accepts them.
     */
    public final ViewGroup.LayoutParams resolveLayoutParams(LayoutParams source, int index) {
        if (source == null) {
            source = new LayoutParams(index % this.columnNum, index / this.columnNum);
        } else {
            source.cellX = index % this.columnNum;
            source.cellY = index / this.columnNum;
        }
        source.positionChanged = true;
        source.measured = true;
        int childCount = getChildCount();
        // Ceiling division for row count, so 5 children in 4 columns gives 2 rows.
        int rawRowNum = Math.max(0, ((childCount - 1) / this.columnNum) + 1);
        // Out-of-range cells are only logged, except that cellX is clamped to the child count.
        if (source.cellX > childCount) {
            source.oldCellX = source.cellX;
            source.cellX = childCount;
            LogUtils.warn("MiniGrid", "MiniGrid --- generateDefaultLayoutParams, the cellX should not bigger then child counts, cellX is " + source.cellX + ", child count is " + childCount);
        }
        if (source.cellY > rawRowNum) {
            LogUtils.warn("MiniGrid", "MiniGrid --- generateDefaultLayoutParams, the cellY should not bigger then row counts, cellY is " + source.cellY + ", row count is " + rawRowNum);
        }
        return source;
    }

    /**
     * Rejects foreign LayoutParams types and params not flagged measured, which makes addView
     * rebuild them through resolveLayoutParams.
     */
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        if (p == null || !(p instanceof LayoutParams) || !((LayoutParams) p).measured) {
            return false;
        }
        return true;
    }

    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return resolveLayoutParams(null, getChildCount());
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return resolveLayoutParams(new LayoutParams(getContext(), attrs), getChildCount());
    }

    public int getBoundaryGap() {
        return this.boundaryGap;
    }

    public int getColumnNum() {
        return this.columnNum;
    }

    public int getItemHeith() {
        return this.itemHeight;
    }

    public int getItemWidth() {
        return this.itemWidth;
    }

    /**
     * Long clicks from each new child reach this grid with haptics off. The child's slot is read
     * from its params so later siblings can be shifted one place forward.
     */
    public void onChildViewAdded(View parent, View child) {
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(this);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        adjustChildCells(child, this.columnNum * lp.cellY + lp.cellX, 0);
    }

    public void onChildViewRemoved(View parent, View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        adjustChildCells(child, this.columnNum * lp.cellY + lp.cellX, 1);
    }

    /**
     * Only positions children at the coordinates computed during measure or animation. GONE
     * children are skipped.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != 8) {
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                view.layout(lp.posX, lp.posY, lp.posX + view.getMeasuredWidth(), lp.posY + view.getMeasuredHeight());
            }
        }
        this.layoutPending = false;
    }

    public boolean onLongClick(View v) {
        return handleLongClick();
    }

    /**
     * Hook for subclasses; returning false leaves the long click unconsumed.
     */
    public boolean handleLongClick() {
        return false;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a column count or children, measuring falls back to the plain ViewGroup
        // behaviour.
        if (this.columnNum <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width;
        int height;
        int childCount = getChildCount();
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.itemHeight = 0;
        this.itemWidth = 0;
        int rawRowNum = Math.max(0, ((childCount - 1) / this.columnNum) + 1);
        // A centered single row spreads only the children present, so 2 children in a 4-column
        // grid are laid out as 2 wide cells; every other case uses all columns.
        int rawColParams = Math.min(childCount, this.columnNum);
        if (!this.centered || rawRowNum != 1) {
            rawColParams = this.columnNum;
        }
        int childHeight = 0;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST. In EXACTLY or AT_MOST mode, childHeight holds
        // the per-column width, for example (400 - 0 - 0) / 4 = 100.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == Integer.MIN_VALUE) {
            childHeight = ((widthSize - getPaddingLeft()) - getPaddingRight()) / this.columnNum;
        }
        for (width = 0; width < childCount; width++) {
            View child = getChildAt(width);
            if (!(child == null || child.getVisibility() == 8)) {
                int childWidthSpec;
                int childHeightSpec;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (widthMode == MeasureSpec.EXACTLY || widthMode == Integer.MIN_VALUE) {
                    // MATCH_PARENT children get exactly the column width; other widths are capped
                    // at it.
                    if (lp.width == -1) {
                        childWidthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeight, 1073741824), 0, lp.width);
                    } else {
                        childWidthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeight, Integer.MIN_VALUE), 0, lp.width);
                    }
                } else {
                    childWidthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeight, 0), 0, lp.width);
                }
                // Height is unspecified, so each child chooses its own height.
                childHeightSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, 0), 0, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                height = child.getMeasuredWidth();
                int childMeasuredHeight = child.getMeasuredHeight();
                // The widest and tallest visible child set the shared item size used by every
                // cell.
                if (height > this.itemWidth) {
                    this.itemWidth = height;
                }
                if (childMeasuredHeight > this.itemHeight) {
                    this.itemHeight = childMeasuredHeight;
                }
            }
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact width, the grid wraps all columns at the largest item width plus
            // horizontal padding.
            widthSize = ((this.itemWidth * this.columnNum) + getPaddingLeft()) + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Wrapped height stacks every row with spacing between them, for example 2 rows of 60
            // with spacing 8 and no padding gives 128.
            heightSize = (((this.itemHeight * rawRowNum) + getPaddingTop()) + getPaddingBottom()) + ((rawRowNum - 1) * this.verticalSpace);
        }
        this.rowHeight = this.itemHeight;
        int availableWidth = (widthSize - getPaddingLeft()) - getPaddingRight();
        // childHeight now holds the horizontal space left after placing items side by side.
        childHeight = availableWidth - (this.itemWidth * rawColParams);
        // When items fill or overflow the width, cells split it evenly with no side gap.
        if (childHeight <= 0) {
            this.cellWidth = availableWidth / rawColParams;
            this.boundaryGap = 0;
        } else {
            // Spare width is split so the side gap is half an even share. For example, 400
            // available minus 4 items of 80 leaves 80, so the gap is 80 / 5 / 2 = 8 and cellWidth
            // = (400 - 16) / 4 = 96.
            this.boundaryGap = (childHeight / (rawColParams + 1)) / 2;
            this.cellWidth = (availableWidth - (this.boundaryGap * 2)) / rawColParams;
        }
        // heightMode and width are reused to hold the left and top padding.
        heightMode = getPaddingLeft();
        width = getPaddingTop();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!(child == null || child.getVisibility() == 8)) {
                    ((LayoutParams) child.getLayoutParams()).computePosition(heightMode, width, this.itemWidth, this.itemHeight, this.cellWidth, this.rowHeight, this.verticalSpace, this.boundaryGap);
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setSwapAnimDuration(int swapAnimDuration) {
        this.swapAnimDuration = swapAnimDuration;
    }

    public void setVerticalSpace(int vartialSpacing) {
        this.verticalSpace = vartialSpacing;
    }

    /**
     * Recomputes one child's position from the last measured sizes, but only after the first
     * layout has produced them.
     */
    public void setupLp(LayoutParams lp) {
        if (!this.layoutPending) {
            lp.computePosition(getPaddingLeft(), getPaddingTop(), this.itemWidth, this.itemHeight, this.cellWidth, this.rowHeight, this.verticalSpace, this.boundaryGap);
        }
    }

    public MiniGrid(Context context) {
        this(context, null);
    }

    public MiniGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Motion event splitting is disabled so a gesture goes to a single child. Registering as
        // the hierarchy listener is what drives adjustChildCells.
        new Rect();
        this.layoutPending = true;
        setMotionEventSplittingEnabled(false);
        setOnHierarchyChangeListener(this);
    }

    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams());
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A negative index appends. Either way, the cell is recomputed from the index, so a
        // caller's cellX and cellY are replaced.
        if (index < 0) {
            index = getChildCount();
        }
        if (!checkLayoutParams(params)) {
            params = resolveLayoutParams(params == null ? null : new LayoutParams(params), index);
        } else {
            params = resolveLayoutParams((LayoutParams) params, index);
        }
        super.addView(child, index, params);
    }

    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return resolveLayoutParams(p == null ? null : new LayoutParams(p), getChildCount());
    }

    // type is 0 when a child was added at index, 1 when it was removed
    public final void adjustChildCells(View v, int index, int type) {
        // Every sibling at or after index shifts one slot, forward for an add and back for a
        // remove, while v itself takes index. For example, adding at index 2 in 4 columns moves
        // index 3 to 4, which is cell (0, 1).
        if (!this.layoutPending) {
            boolean isMoved;
            int i;
            int childCount = getChildCount();
            LogUtils.debug("MiniGrid", "adjustChildCell : add or remove index " + index + ", child count is " + childCount + ", ADD or REMOVE is " + type);
            for (i = 0; i < childCount; i++) {
                isMoved = false;
                View child = super.getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int newIndex;
                if (child == v) {
                    newIndex = index;
                } else {
                    // Slot of the sibling before this change, from its stored cell.
                    int oldIndex = (this.columnNum * lp.cellY) + lp.cellX;
                    newIndex = oldIndex;
                    if (oldIndex >= index) {
                        if (type == 0) {
                            newIndex = oldIndex + 1;
                        } else if (type == 1) {
                            newIndex = oldIndex - 1;
                        } else {
                            newIndex = -1;
                        }
                        if (newIndex != -1) {
                            lp.oldCellX = lp.cellX;
                            lp.oldCellY = lp.cellY;
                            lp.positionChanged = true;
                            isMoved = true;
                        }
                    }
                }
                // v itself only moves when visible. In a centered grid every child moves, since
                // cell widths depend on how many children share the row.
                if (newIndex != -1 && (child != v || v.getVisibility() == 0)) {
                    if (this.centered) {
                        isMoved = true;
                    }
                    if (isMoved) {
                        if (this.animated) {
                            // Stagger grows with distance from the changed slot, so a child
                            // landing 2 slots away starts 30 ms late.
                            animChildToCell(child, newIndex % this.columnNum, newIndex / this.columnNum, Math.abs(index - newIndex) * 15);
                        } else {
                            // Without animation only the cell changes; pixel positions follow at
                            // the next onMeasure.
                            lp.cellX = newIndex % this.columnNum;
                            lp.cellY = newIndex / this.columnNum;
                        }
                    }
                }
            }
        }
    }

    public void animChildToCell(View child, int cellX, int cellY, int delay) {
        // Does nothing for null or for views that are not children of this grid.
        if (child != null && indexOfChild(child) != -1) {
            final LayoutParams params = (LayoutParams) child.getLayoutParams();
            LogUtils.debug("MiniGrid", "animChildToCell, index is " + (this.columnNum * params.cellY + params.cellX) + ", cell is (" + params.cellX + ", " + params.cellY + ")" + ", toCell is (" + cellX + ", " + cellY + ")");
            // A previous slide of this child is canceled; its listener then sees the cancel and
            // leaves the child locked for this new run.
            if (this.runningAnimators.containsKey(params)) {
                this.runningAnimators.get(params).cancel();
                this.runningAnimators.remove(params);
            }
            final int startX = params.posX;
            final int startY = params.posY;
            params.cellX = cellX;
            params.cellY = cellY;
            // The child is briefly unlocked so setupLp can compute the target position, then
            // relocked so measuring cannot move it while it slides.
            params.locked = false;
            setupLp(params);
            params.locked = true;
            final int endX = params.posX;
            final int endY = params.posY;
            // The start position is restored so the first frame begins where the child currently
            // is.
            params.posX = startX;
            params.posY = startY;
            final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.runningAnimators.put(params, animator);
            final View view = child;
            ValueAnimator.AnimatorUpdateListener updateCb = new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = ((Float) animation.getAnimatedValue()).floatValue();
                    // Linear interpolation between start and end, so with start 0, end 100 and r =
                    // 0.25 the position is 25.
                    params.posX = (int) ((((float) endX) * r) + (((float) startX) * (1.0f - r)));
                    params.posY = (int) ((((float) endY) * r) + (((float) startY) * (1.0f - r)));
                    view.requestLayout();
                }
            };
            final View view2 = child;
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                public boolean canceled = false;

                public void onAnimationCancel(Animator animation) {
                    this.canceled = true;
                }

                public void onAnimationEnd(Animator animation) {
                    // Only a natural end unlocks the child and requests layout, snapping it to the
                    // computed cell position. A canceled run leaves it locked.
                    if (!this.canceled) {
                        params.locked = false;
                        view2.requestLayout();
                    }
                    if (MiniGrid.this.runningAnimators.containsKey(params)) {
                        MiniGrid.this.runningAnimators.remove(params);
                    }
                }
            };
            animator.addUpdateListener(updateCb);
            animator.addListener(listener);
            animator.setDuration((long) this.swapAnimDuration);
            // The delayed start runs only if the map still holds this animator, so a superseded
            // animator never starts.
            if (delay > 0) {
                postDelayed(new Runnable() {
                    public void run() {
                        if (MiniGrid.this.runningAnimators.get(params) == animator) {
                            animator.start();
                        }
                    }
                }, (long) delay);
            } else {
                animator.start();
            }
        }
    }
}
