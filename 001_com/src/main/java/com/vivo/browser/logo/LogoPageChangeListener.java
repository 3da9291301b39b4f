/*
 * Drives the guide's LogoViews from the ViewPager's callbacks: while a swipe moves, the leaving
 * page's end progress and the entering page's start progress follow the swipe fraction, and once a
 * page is selected it alone animates. Both callbacks read the activity's pagerAdapter and do
 * nothing while it is null.
 */
package com.vivo.browser.logo;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the guide pages' progress while swiping and keeps only the selected page animating.
 */
public class LogoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final OnlineLogoActivity activity;

    public LogoPageChangeListener(OnlineLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogoPagerAdapter adapter = activity.pagerAdapter;
        if (adapter == null) {
            return;
        }
        // Example: halfway from page 1 to page 2, position is 1 and positionOffset 0.5, so page 1
        // gets end progress 0.5 and page 2 start progress 0.5; on the last page position + 1 is
        // past the list and getLogoView returns null.
        LogoView current = adapter.getLogoView(position);
        LogoView next = adapter.getLogoView(position + 1);
        if (current != null) {
            current.setEndProgress(positionOffset);
        }
        if (next != null) {
            next.setStartProgress(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogoPagerAdapter adapter = activity.pagerAdapter;
        if (adapter == null) {
            return;
        }
        // Walks every page, not only the neighbours, so any page left running off-screen is paused
        // too.
        for (int i = 0; i < adapter.getCount(); i++) {
            LogoView view = adapter.getLogoView(i);
            if (view == null) {
                continue;
            }
            if (i == position) {
                view.startAnimation();
            } else {
                view.pauseAnimation();
            }
        }
    }
}
