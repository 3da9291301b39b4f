/*
 * Routes a click on a settings row to the page's tag listener, passing the clicked view's tag as
 * the item key. Nothing happens if the page has no listener.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

/**
 * 设置条目点击事件监听器
 */
public class SettingItemClickListener implements View.OnClickListener {
    public final AbstractSettingPage page;

    /**
     * 构造方法
     *
     * @param page 所属的设置页面
     */
    public SettingItemClickListener(AbstractSettingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        AbstractSettingPage.OnSettingTagListener tagListener = page.listener;
        if (tagListener != null) {
            // The tag must be a String and the listener an ItemClickHandler, otherwise the casts
            // throw ClassCastException.
            String itemTag = (String) v.getTag();
            ((ItemClickHandler) tagListener).handleItemClick(itemTag);
        }
    }
}
