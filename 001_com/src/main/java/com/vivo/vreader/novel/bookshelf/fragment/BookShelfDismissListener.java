/*
 * Clears the bookshelf's addMenuShowing flag whenever its popup menu closes, by whatever route, so
 * the flag stays in step with the window.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.widget.PopupWindow;

/**
 * 取消书架弹出菜单监听器。
 */
public class BookShelfDismissListener implements PopupWindow.OnDismissListener {
    public final BookshelfFragment bookShelf;

    /**
     * 初始化。
     *
     * @param bookShelf 对应的主书架界面。
     */
    public BookShelfDismissListener(BookshelfFragment bookShelf) {
        this.bookShelf = bookShelf;
    }

    /**
     * 取消监听。
     */
    @Override
    public void onDismiss() {
        bookShelf.addMenuShowing = false;
    }
}
