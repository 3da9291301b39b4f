/*
 * Toggles one option of a SingleChoiceAdapter: tapping another option selects it and tapping the
 * selected one clears it. The adapter's listener then learns whether it was a selection, along
 * with the new value.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.text.TextUtils;
import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final SingleChoiceAdapter adapter;
    public final String itemName;

    @Override
    public final void onClick(View v) {
        boolean isSelected = !TextUtils.equals(adapter.selectedItem, itemName);
        if (isSelected) {
            adapter.selectedItem = itemName;
        } else {
            // Clearing stores an empty string rather than null, so the listener receives "" on a
            // deselect.
            adapter.selectedItem = "";
        }
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            // Called after the redraw, with the updated selectedItem.
            adapter.listener.onSelectionChanged(isSelected, adapter.selectedItem);
        }
    }

    public OptionClickListener(SingleChoiceAdapter adapter, String itemName) {
        this.adapter = adapter;
        this.itemName = itemName;
    }
}
