/*
 * Resets NovelCommonFragment.popUpShowing when its popup menu closes by any route, so the next
 * toggleMenu call shows the menu again instead of trying to dismiss it.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.widget.PopupWindow;

/**
 * 弹出菜单关闭时的通知器。
 */
public class MenuDismissListener implements PopupWindow.OnDismissListener {
    /**
     * 持有的页面对象。
     */
    public final NovelCommonFragment novelCommonFragment;

    /**
     * 构造方法。
     *
     * @param novelCommonFragment 初始化所需的页面对象
     */
    public MenuDismissListener(NovelCommonFragment novelCommonFragment) {
        this.novelCommonFragment = novelCommonFragment;
    }

    /**
     * 当弹出菜单关闭的时候调用。
     */
    @Override
    public void onDismiss() {
        this.novelCommonFragment.popUpShowing = false;
    }
}
