package com.vivo.vreader.novel.ui.base;

/**
 * What an adapter offers for dragging its rows. By default nothing can be dragged; an adapter that
 * allows it overrides these.
 */
public interface ItemDragListener {
    default boolean isItemDragEnabled() {
        return false;
    }

    /**
     * Moves the row at from to to; true when it moved.
     */
    default boolean onItemMove(int from, int to) {
        return false;
    }
}
