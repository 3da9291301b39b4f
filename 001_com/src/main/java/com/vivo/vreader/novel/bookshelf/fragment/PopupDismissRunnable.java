/*
 * Runnable form of the popup click handler with the same logic: it dismisses the popup only if the
 * flag is set and the window exists, then clears the flag.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

/**
 * 弹层窗口消失任务
 */
public class PopupDismissRunnable implements Runnable {
    public final BookStoreFragment mOwner;

    public PopupDismissRunnable(BookStoreFragment f) { mOwner = f; }

    @Override
    public void run() {
        if (mOwner.isCashListenerAdded && mOwner.popUpWindow != null) {
            mOwner.popUpWindow.dismissSafely();
        }
        mOwner.isCashListenerAdded = false;
    }
}
