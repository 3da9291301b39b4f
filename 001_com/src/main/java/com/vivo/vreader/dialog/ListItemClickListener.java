/*
 * Item-click listener for plain dialog lists. It reports the clicked position to
 * params.itemClickListener and closes the dialog unless closeOnItemClick is set.
 */
package com.vivo.vreader.dialog;

import android.view.View;
import android.widget.AdapterView;

public class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final DialogParams params;
    public final DialogController holder;

    public ListItemClickListener(DialogParams params, DialogController holder) {
        this.params = params;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // params.itemClickListener must be set, because it is called without a null check.
        params.itemClickListener.onClick(holder.dialogInterface, position);
        // The dialog closes only when closeOnItemClick is false. When it is true, the dialog stays
        // open after a click.
        if (!params.closeOnItemClick) {
            holder.dialogInterface.dismiss();
        }
    }
}
