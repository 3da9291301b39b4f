/*
 * Toggles edit mode on the favourites-and-history activity when the bound view is clicked.
 * Entering edit mode is refused while the current tab is missing or has no rows, and only entering
 * edit mode is reported.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class EditToggleClickListener implements View.OnClickListener {
    public final FavouritesAndHistoryActivity activity;

    public EditToggleClickListener(FavouritesAndHistoryActivity favouritesAndHistoryActivity) {
        this.activity = favouritesAndHistoryActivity;
    }

    @Override
    public final void onClick(View view) {
        FavouritesAndHistoryActivity favouritesAndHistoryActivity = this.activity;
        // The guard and the report apply only when switching edit mode on; switching it off goes
        // straight to setEditing.
        if (!favouritesAndHistoryActivity.editMode) {
            RecentTab currentPage = favouritesAndHistoryActivity.getCurrentPage();
            if (currentPage == null || currentPage.isEmpty()) {
                return;
            }
            HuoshanSkitApi.reportEditAction(1, null, null, 1, favouritesAndHistoryActivity.categoryType, favouritesAndHistoryActivity.resourcePage);
        }
        favouritesAndHistoryActivity.setEditing(!favouritesAndHistoryActivity.editMode, true);
    }
}
