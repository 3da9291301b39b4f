/*
 * Applies a speed picked in the dialog: it highlights the row, closes the dialog, shows the speed
 * label and saves the speed.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.declaim.ui.DeclaimOptionAdapter;
import com.vivo.vreader.declaim.ui.OptionSelectListener;
import com.vivo.vreader.novel.listen.manager.ListenSettingsManager;

public final class SpeedSelectListener implements OptionSelectListener {
    public final NovelListenActivity activity;
    public final DeclaimOptionAdapter speedAdapter;

    public SpeedSelectListener(NovelListenActivity activity, DeclaimOptionAdapter adapter) {
        this.activity = activity;
        this.speedAdapter = adapter;
    }

    @Override
    public final void onOptionSelected(int index) {
        speedAdapter.selectedIndex = index;
        speedAdapter.notifyDataSetChanged();
        if (activity.shelfDialog != null) {
            activity.shelfDialog.dismiss();
        }
        // The same index reads speedList for the label and SPEED_OPTIONS for the value, so both
        // lists and the adapter's rows must list speeds in the same order.
        activity.speedText.setText(activity.speedList.get(index));
        ListenSettingsManager.getInstance().setReadSpeed(NovelListenActivity.SPEED_OPTIONS[index]);
    }
}
