/*
 * Sends a title menu tap to the edit toggle listener made in setEditing, so the menu item acts
 * like the right edit button.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import java.util.Objects;

public final class MenuItemClickListener implements VToolbarInternal.d {
    public final FavouritesAndHistoryActivity activity;
    public final View.OnClickListener editClickListener;

    public MenuItemClickListener(FavouritesAndHistoryActivity activity, View.OnClickListener editClickListener) {
        this.activity = activity;
        this.editClickListener = editClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FavouritesAndHistoryActivity activity = this.activity;
        View.OnClickListener editClickListener = this.editClickListener;
        Objects.requireNonNull(activity);
        // Only item id 4000 is forwarded, with the title's right item view passed as the clicked
        // view; a null item or any other id is ignored.
        if (menuItem != null && menuItem.getItemId() == 4000) {
            editClickListener.onClick(activity.titleLayout.getRightItemView());
            // Both paths return false, so this listener never reports the tap as consumed.
            return false;
        }
        return false;
    }
}
