/*
 * Scroll restore run after the directory re-binds its adapter: if the list can still scroll down,
 * it puts selectPosition selectOffset pixels from the top when the adapter auto-refreshes,
 * otherwise it jumps to the first row.
 */
package com.vivo.vreader.novel.directory.mvp.view;

public final class ScrollRestoreRunnable implements Runnable {
    public final DirectoryView owner;

    @Override
    public final void run() {
        DirectoryView owner = this.owner;
        if (owner.listView.canScrollVertically(1)) {
            if (owner.adapter.autoRefresh) {
                owner.listView.setSelectionFromTop(owner.selectPosition, owner.selectOffset);
            } else {
                owner.listView.setSelection(0);
            }
        }
    }

    public ScrollRestoreRunnable(DirectoryView owner) {
        this.owner = owner;
    }
}
