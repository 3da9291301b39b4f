/*
 * Item-click listener for multi-choice lists. It copies the state the ListView has already toggled
 * into params.checkedItems, then reports that state to the multi-choice listener.
 */
package com.vivo.vreader.dialog;

import android.view.View;
import android.widget.AdapterView;

public class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

    public final DialogParams params;
    public final DialogListView listView;
    public final DialogController holder;

    public MultiChoiceItemClickListener(DialogParams params, DialogListView listView,
            DialogController holder) {
        this.params = params;
        this.listView = listView;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.checkedItems != null) {
            // Update model
            params.checkedItems[position] = listView.isItemChecked(position);
        }

        // Notify the instance that checked state has changed
        params.multiChoiceListener.onClick(holder.dialogInterface, position,
                listView.isItemChecked(position));
    }
}
