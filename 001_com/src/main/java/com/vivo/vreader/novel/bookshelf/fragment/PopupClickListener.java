/*
 * Closes the book store fragment's popup on click, but only while its isCashListenerAdded flag is
 * set and the window exists; the flag is cleared afterwards in every case.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.view.View;

/**
 * 弹层窗口的点击监听
 */
public class PopupClickListener implements View.OnClickListener {
    public final BookStoreFragment mOwner;

    public PopupClickListener(BookStoreFragment f) { mOwner = f; }

    @Override
    public void onClick(View v) {
        if (mOwner.isCashListenerAdded && mOwner.popUpWindow != null) {
            mOwner.popUpWindow.dismissSafely();
        }
        mOwner.isCashListenerAdded = false;
    }
}
