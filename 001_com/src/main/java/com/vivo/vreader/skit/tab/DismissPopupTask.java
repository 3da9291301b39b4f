/*
 * Runnable that dismisses the owning SkitTabFragment's tips popup when run, which does nothing
 * unless it is showing.
 */
package com.vivo.vreader.skit.tab;

public final class DismissPopupTask implements Runnable {
    public final SkitTabFragment tabFragment;

    public DismissPopupTask(SkitTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public final void run() {
        this.tabFragment.dismissTipsPopup();
    }
}
