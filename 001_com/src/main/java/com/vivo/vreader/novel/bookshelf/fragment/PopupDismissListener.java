/*
 * Clears the book store fragment's isCashListenerAdded flag whenever the popup is dismissed, so
 * later click or runnable dismiss requests become no-ops.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.widget.PopupWindow;

/** 弹层窗口的消失监听 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final BookStoreFragment mOwner;

    public PopupDismissListener(BookStoreFragment f) { mOwner = f; }

    @Override
    public void onDismiss() {
        mOwner.isCashListenerAdded = false;
    }
}
