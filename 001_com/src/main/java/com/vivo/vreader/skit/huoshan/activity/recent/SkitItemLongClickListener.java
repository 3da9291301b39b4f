/*
 * Long-press handler for a favourites row. Haptic feedback is off while the host reports
 * fullscreen mode. Outside edit mode, the press selects this favourite, enters edit mode through
 * the host and refreshes the delete button.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;

public final class SkitItemLongClickListener implements View.OnLongClickListener {

    public final FavouritesPage.FavouritesAdapter itemHolder;
    public final FavouriteBean favourite;


    public SkitItemLongClickListener(FavouritesPage.FavouritesAdapter itemHolder, FavouriteBean favourite) {
        this.itemHolder = itemHolder;
        this.favourite = favourite;
    }


    @Override
    public final boolean onLongClick(View v) {
        SkitListAdapter adapter = itemHolder;
        FavouriteBean favourite = this.favourite;
        v.setHapticFeedbackEnabled(!adapter.host.isFullscreenMode());
        // Already in edit mode, a long press changes nothing, but it is still consumed by
        // returning true.
        if (!adapter.isEditMode) {
            favourite.isSelected = true;
            adapter.host.applyEditState(true, true);
            adapter.host.updateDeleteButton();
        }
        return true;
    }
}
