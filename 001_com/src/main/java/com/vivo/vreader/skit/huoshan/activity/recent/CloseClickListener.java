/*
 * Click handler that finishes the given favourites-and-history activity, which closes the screen
 * whenever the view it is attached to is tapped.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final FavouritesAndHistoryActivity activity;

    public CloseClickListener(FavouritesAndHistoryActivity favouritesAndHistoryActivity) {
        this.activity = favouritesAndHistoryActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
