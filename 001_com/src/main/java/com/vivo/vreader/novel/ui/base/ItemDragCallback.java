/*
 * Connects ItemTouchHelper to an adapter that acts as an ItemDragListener. Dragging is offered
 * only while the listener says it is enabled, each move over another row asks the listener to do
 * the move, and rows that implement ItemDragViewHolder are told when they are picked up and
 * released.
 */
package com.vivo.vreader.novel.ui.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback that lets rows be long-pressed and dragged up and down when the
 * adapter (an ItemDragListener) allows it. Swiping is off.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ItemDragListener listener;

    public ItemDragCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 turns off both drag and swipe for this row; a null listener counts as
        // disabled.
        if (listener == null || !listener.isItemDragEnabled()) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // On true the helper takes the move as done and keeps dragging from the new spot, so the
        // listener must change its data and notify the adapter itself. On false the row stays put.
        return listener != null && listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Covers the start of a drag; the release arrives as the idle state and is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemDragViewHolder) {
            ((ItemDragViewHolder) viewHolder).onSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemDragViewHolder) {
            ((ItemDragViewHolder) viewHolder).onDeselected();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Kept in step with getMovementFlags, so a long press starts a drag only when movement is
        // allowed.
        return listener != null && listener.isItemDragEnabled();
    }
}
