/*
 * Long-press handler for a history row. Haptic feedback is off while the host reports fullscreen
 * mode. Outside edit mode, the press marks this entry selected, enters edit mode through the host
 * and refreshes the delete button.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.skit.huoshan.bean.HistoryBean;

public final class HistoryItemLongClickListener implements View.OnLongClickListener {

    public final HistoryPage.HistoryAdapter historyHolder;
    public final HistoryBean history;

    public HistoryItemLongClickListener(HistoryPage.HistoryAdapter historyHolder, HistoryBean history) {
        this.historyHolder = historyHolder;
        this.history = history;
    }

    @Override
    public final boolean onLongClick(View v) {
        SkitListAdapter adapter = historyHolder;
        HistoryBean history = this.history;
        v.setHapticFeedbackEnabled(!adapter.host.isFullscreenMode());
        if (!adapter.isEditMode) {
            history.isSelected = true;
            adapter.host.applyEditState(true, true);
            adapter.host.updateDeleteButton();
        }
        // Returning true consumes the long press, so no click follows it, even when edit mode was
        // already on.
        return true;
    }
}
