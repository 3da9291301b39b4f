package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.fragment.app.FragmentManager;

/**
 * The page count follows the activity's pages list, so that list must be filled before the adapter
 * is set.
 */
public class FavouritesPagerAdapter extends androidx.fragment.app.d0 {
    public final FavouritesAndHistoryActivity activity;

    public FavouritesPagerAdapter(FavouritesAndHistoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.pages.size();
    }
}
