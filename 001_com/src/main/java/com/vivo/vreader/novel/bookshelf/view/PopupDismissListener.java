/*
 * Dismisses a SortPopupWindow on click; the window sets it on its full background layout.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.view.View;

/**
 * 点击后隐藏pop window
 */
public class PopupDismissListener implements View.OnClickListener {

    public final SortPopupWindow popup;

    public PopupDismissListener(final SortPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
