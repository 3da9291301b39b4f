/*
 * Adapter that feeds the activity's pages list to the pager. The count and the items come straight
 * from that list, and each RecentTab is cast to Fragment.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FavouritesPagerAdapter extends FragmentPagerAdapter {
    public final FavouritesAndHistoryActivity activity;

    public FavouritesPagerAdapter(FavouritesAndHistoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.activity.pages.get(position);
    }
}
