/*
 * Click handler for the left title button in edit mode: it toggles select-all on the RecentTab it
 * was built with and relabels the button to match.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import java.util.Objects;

public final class EditLeftButtonClickListener implements View.OnClickListener {
    public final FavouritesAndHistoryActivity activity;
    public final RecentTab page;

    public EditLeftButtonClickListener(FavouritesAndHistoryActivity activity, RecentTab page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        FavouritesAndHistoryActivity activity = this.activity;
        RecentTab page = this.page;
        Objects.requireNonNull(activity);
        // A click on an empty page does nothing.
        if (page.isEmpty()) {
            return;
        }
        boolean isAllSelected = page.isAllSelected();
        // The edit action is reported only when the click selects all, not when it clears the
        // selection.
        if (!isAllSelected) {
            HuoshanSkitApi.reportEditAction(2, null, null, 1, activity.categoryType, activity.resourcePage);
        }
        page.setAllSelected(!isAllSelected);
        // After a select-all the button offers skit_unselect_all; after clearing it offers
        // chromium_selectAll.
        activity.titleLayout.setLeftButtonText(SkinHelper.getString(!isAllSelected ? R.string.skit_unselect_all : R.string.chromium_selectAll));
    }
}
