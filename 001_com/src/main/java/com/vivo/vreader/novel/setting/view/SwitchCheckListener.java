/*
 * Carries switch toggles from a settings row back to its page. The new state is written into the
 * row's SwitchItem, and then the row view's tag string is passed as the key to the page listener's
 * handleItemClick. The holder's tag must be a SettingItemViewListener and the page listener an
 * ItemClickHandler, otherwise the casts throw.
 */
package com.vivo.vreader.novel.setting.view;

import android.view.View;

import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;
import com.vivo.vreader.novel.setting.AbstractSettingPage;
import com.vivo.vreader.novel.setting.ItemClickHandler;
import com.vivo.vreader.novel.setting.SettingItemViewListener;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.item.SwitchItem;

/**
 * 描述：开关状态变化时更新Item并通知点击处理
 */
public class SwitchCheckListener implements OnCheckedChangeListener {
    public final PreferenceViewHolder holder;

    public SwitchCheckListener(PreferenceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // Nothing happens until the holder's tag is set, and nothing happens for items that are
        // not SwitchItem.
        PreferenceViewHolder.ItemTag tag = holder.tag;
        if (tag != null) {
            SettingItemViewListener listener = (SettingItemViewListener) tag;
            PreferenceItem item = listener.item;
            if (item instanceof SwitchItem) {
                ((SwitchItem) item).checked = isChecked;
                AbstractSettingPage.OnSettingTagListener onSettingTagListener = listener.page.listener;
                if (onSettingTagListener != null) {
                    // The key passed on comes from the view's tag, not from item.key.
                    String ite = (String) listener.view.getTag();
                    ((ItemClickHandler) onSettingTagListener).handleItemClick(ite);
                }
            }
        }
    }
}
