/*
 * Toggles one category in a MultiChoiceAdapter and mirrors the change into the owning
 * FilterDialog's current filter. It then marks the filter as changed, refreshes the reset button
 * state and reports the click.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.data.FilterConfigData;
import com.vivo.vreader.skit.huoshan.dialog.FilterDialog;
import com.vivo.vreader.skit.huoshan.dialog.FilterSelectionCallback;

import java.util.ArrayList;

/**
 * 分类点击监听器
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final MultiChoiceAdapter adapter;
    public final String itemName;

    @Override
    public final void onClick(View v) {
        // True when the item was not selected before, so this tap selects it.
        boolean isSelected = !adapter.selectedItems.contains(itemName);
        if (isSelected) {
            adapter.selectedItems.add(itemName);
        } else {
            adapter.selectedItems.remove(itemName);
        }
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            // The listener must be a FilterSelectionCallback; any other type fails the cast.
            FilterSelectionCallback callback = (FilterSelectionCallback) adapter.listener;
            FilterConfigData currentFilter = callback.filterDialog.getCurrentFilter();
            // A null or empty list is replaced by a fresh one before any add.
            if (AppConfig.isEmpty(currentFilter.category)) {
                currentFilter.category = new ArrayList<>();
            }
            if (isSelected) {
                // Skips duplicates and empty names, so the filter holds each category once.
                if (!currentFilter.category.contains(itemName) && !TextUtils.isEmpty(itemName)) {
                    currentFilter.category.add(itemName);
                }
            } else {
                currentFilter.category.remove(itemName);
            }
            // Lets a later reset notify the listener.
            callback.filterDialog.filterChanged = true;
            callback.filterDialog.updateConfirmState();
            FilterDialog filterDialog = callback.filterDialog;
            // Action code -1 together with the category name marks a category tap.
            HuoshanSkitApi.reportFilterClick("", itemName, "", -1, 1, filterDialog.sourceType);
        }
    }

    public CategoryClickListener(MultiChoiceAdapter adapter, String itemName) {
        this.adapter = adapter;
        this.itemName = itemName;
    }
}
