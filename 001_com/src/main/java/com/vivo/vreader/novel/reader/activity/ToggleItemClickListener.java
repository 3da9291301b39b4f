/*
 * Holds the settings activity, the inflated row view and its setting item for a toggle-type row;
 * the activity creates one for each type 2 item and stores it as the holder's check listener.
 */
package com.vivo.vreader.novel.reader.activity;

import android.view.View;

import com.vivo.vreader.novel.reader.model.setting.ReaderSettingItem;
import com.vivo.vreader.novel.reader.widget.SettingItemHolder;

/**
 * 开关项相关设置点击监听
 */
public class ToggleItemClickListener implements SettingItemHolder.CheckListener {
    public final View view;
    public final ReaderSettingItem item;
    public final ReaderSettingActivity activity;

    /**
     * Unlike the choice listener, no holder is kept, because toggle rows have no summary to
     * update.
     */
    public ToggleItemClickListener(final ReaderSettingActivity activity,
        final View view, final ReaderSettingItem item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }
}
