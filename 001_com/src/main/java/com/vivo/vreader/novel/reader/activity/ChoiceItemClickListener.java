/*
 * Holds the settings activity, the inflated row view, its setting item and its holder for a
 * choice-type row; the activity attaches one to each type 3 item as the holder's click listener.
 */
package com.vivo.vreader.novel.reader.activity;

import android.view.View;

import com.vivo.vreader.novel.reader.model.setting.ReaderSettingItem;
import com.vivo.vreader.novel.reader.widget.SettingItemHolder;

/**
 * 多选项相关设置点击监听
 */
public class ChoiceItemClickListener implements SettingItemHolder.ClickListener {
    public final View view;
    public final ReaderSettingItem item;
    public final SettingItemHolder holder;
    public final ReaderSettingActivity activity;

    public ChoiceItemClickListener(final ReaderSettingActivity activity,
        final View view, final ReaderSettingItem item, final SettingItemHolder holder) {
        this.activity = activity;
        this.view = view;
        this.item = item;
        this.holder = holder;
    }
}
