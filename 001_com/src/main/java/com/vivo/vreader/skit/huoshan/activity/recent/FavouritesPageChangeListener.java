/*
 * Keeps the activity's currentIndex and title state in step with the pager. It also passes the
 * title layout and a value taken from both pages' blurHelper params to c.k. While the pager
 * scrolls it passes the larger j of the two pages. When the pager comes to rest it passes the
 * smaller j, but only if the page on screen is the one that holds that value.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.VivoLog;

public class FavouritesPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FavouritesAndHistoryActivity activity;

    public FavouritesPageChangeListener(FavouritesAndHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE; each page, blurHelper and the title layout must
        // be non-null before the j values are read.
        if (state == 0 && this.activity.titleLayout != null && this.activity.historyFragment != null && this.activity.historyFragment.blurHelper != null && this.activity.favouritesFragment != null && this.activity.favouritesFragment.blurHelper != null) {
            float radius = Math.min(this.activity.favouritesFragment.blurHelper.blurParams.j, this.activity.historyFragment.blurHelper.blurParams.j);
            RecentTab currentPage = this.activity.getCurrentPage();
            // Example: favourites j 0 and history j 20 give 0, and the call happens only while
            // favourites is shown; with history shown, nothing is passed.
            if (((currentPage instanceof HistoryPage) && this.activity.historyFragment.blurHelper.blurParams.j == radius) || ((currentPage instanceof FavouritesPage) && this.activity.favouritesFragment.blurHelper.blurParams.j == radius)) {
                com.torviria.core.utils.c.k(this.activity.titleLayout, radius);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        VivoLog.i("SKIT_FavoritesAndHistoryActivity", "onPageScrolled() ");
        if (this.activity.titleLayout == null || this.activity.historyFragment == null || this.activity.historyFragment.blurHelper == null || this.activity.favouritesFragment == null || this.activity.favouritesFragment.blurHelper == null) {
            return;
        }
        float radius = Math.max(this.activity.favouritesFragment.blurHelper.blurParams.j, this.activity.historyFragment.blurHelper.blurParams.j);
        com.torviria.core.utils.c.k(this.activity.titleLayout, radius);
    }

    @Override
    public void onPageSelected(int position) {
        VivoLog.d("SKIT_FavoritesAndHistoryActivity", "onPageSelected() arg0: " + position);
        // currentIndex is updated even in edit mode; the right button color is left alone there
        // because setEditing sets it.
        this.activity.currentIndex = position;
        if (this.activity.editMode) {
            return;
        }
        this.activity.refreshRightButtonColor();
    }
}
