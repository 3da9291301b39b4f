/*
 * Holds a page, a preference item and its view together as a PreferenceViewHolder.ItemTag. It
 * defines no behaviour and only stores the three references it is given.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.view.PreferenceViewHolder;

/**
 * 设置条目交互监听
 */
public class SettingItemViewListener implements PreferenceViewHolder.ItemTag {
    public final AbstractSettingPage page;
    public final PreferenceItem item;
    public final View view;

    public SettingItemViewListener(AbstractSettingPage page, PreferenceItem item, View view) {
        this.page = page;
        this.item = item;
        this.view = view;
    }
}
