package com.vivo.vreader.ui.module.adblock;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirmed turning ad blocking off: every site on the manual block list is unblocked and the list
 * empties.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ManualBlockActivity activity;

    public ConfirmClickListener(ManualBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ManualBlockActivity.BlockListAdapter adapter = activity.blockAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.unblockUrl(adapter.getItem(i).url);
        }
        adapter.clear();
        activity.emptyContainer.setVisibility(View.VISIBLE);
        activity.blockListView.setVisibility(View.GONE);
        activity.updateBlockCount(activity.getBlockCount());
        dialog.dismiss();
    }
}
