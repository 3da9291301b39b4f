/*
 * Switches a watch-list item between its two button states and updates its event area; each view
 * is null-checked, so a layout lacking one is left alone.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public final class UpdateButtonsRunnable implements Runnable {
    public final WatchItemViewHolder holder;
    public final boolean isContinueWatch;
    public final boolean showEvent;
    public final boolean hideArea;

    public UpdateButtonsRunnable(WatchItemViewHolder itemViewHolder, boolean isContinueWatch,
                                 boolean showEvent, boolean hideArea) {
        this.holder = itemViewHolder;
        this.isContinueWatch = isContinueWatch;
        this.showEvent = showEvent;
        this.hideArea = hideArea;
    }

    @Override
    public final void run() {
        WatchItemViewHolder itemViewHolder = this.holder;
        boolean isContinueWatch = this.isContinueWatch;
        boolean showEvent = this.showEvent;
        boolean hideArea = this.hideArea;
        if (itemViewHolder.recentWatchButton != null) {
            // The recent-watch and add-favorite buttons are set opposite: isContinueWatch true
            // shows add-favorite only, false shows recent-watch only.
            itemViewHolder.recentWatchButton.setVisibility(isContinueWatch ? View.GONE : View.VISIBLE);
            itemViewHolder.recentWatchButton.setBackground(SkinHelper.getDrawable(R.drawable.skit_btn_continue_watch_bg));
        }
        if (itemViewHolder.addFavorButton != null)
            itemViewHolder.addFavorButton.setVisibility(isContinueWatch ? View.VISIBLE : View.GONE);
        if (itemViewHolder.areaLayout != null) {
            // A present history event task runs instead of the visibility change when showEvent is
            // set; otherwise INVISIBLE hides the area but keeps its space.
            if (itemViewHolder.areaLayout.historyEventTask != null && showEvent)
                itemViewHolder.areaLayout.historyEventTask.run();
            else
                itemViewHolder.areaLayout.setVisibility(hideArea ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
