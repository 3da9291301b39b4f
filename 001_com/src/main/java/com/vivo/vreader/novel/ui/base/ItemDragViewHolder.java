package com.vivo.vreader.novel.ui.base;

/**
 * A row that shows when ItemDragCallback picks it up for dragging and when it lets it go.
 */
public interface ItemDragViewHolder {
    default void onSelected() {
    }

    default void onDeselected() {
    }
}
