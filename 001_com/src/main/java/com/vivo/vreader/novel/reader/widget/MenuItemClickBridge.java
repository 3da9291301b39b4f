/*
 * Carries the reader menu view for use as the menu adapter's item click listener, which declares
 * no methods.
 */
package com.vivo.vreader.novel.reader.widget;

/**
 * 转接功能
 */
public class MenuItemClickBridge implements ReaderMenuAdapter.MenuItemClickListener {

    public final ReaderMenuView menuView;

    public MenuItemClickBridge(ReaderMenuView menuView) {
        this.menuView = menuView;
    }
}
