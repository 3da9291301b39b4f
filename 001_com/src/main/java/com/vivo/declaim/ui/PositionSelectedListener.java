/*
 * Handles a tap on a paragraph row: scrolls the list to it, moves the adapter's highlight by
 * notifying the new row and, if different, the old one, and seeks the DeclaimController to that
 * paragraph index, reaching the activity through the ScrollRunnable's loadTask.
 */
package com.vivo.declaim.ui;

import com.vivo.declaim.control.DeclaimController;

public class PositionSelectedListener implements OnOptionSelectedListener {
    public final ScrollRunnable scrollRunnable;

    public PositionSelectedListener(ScrollRunnable scrollRunnable) {
        this.scrollRunnable = scrollRunnable;
    }

    @Override
    public void onPositionSelected(int i) {

        scrollRunnable.loadTask.activity.contentList.smoothScrollToPosition(i);
        int previousIndex = scrollRunnable.loadTask.activity.contentAdapter.selectedPosition;
        scrollRunnable.loadTask.activity.contentAdapter.selectedPosition = i;
        scrollRunnable.loadTask.activity.contentAdapter.notifyItemChanged(i);
        if (i != previousIndex) {
            scrollRunnable.loadTask.activity.contentAdapter.notifyItemChanged(previousIndex);
        }

        DeclaimController.getInstance().seekToParagraph((long)i);
    }
}
