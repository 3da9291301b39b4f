/*
 * Drives the logo pages' animation from pager movement: while a swipe is in progress it passes the
 * swipe fraction to the page being left and to the page coming in, and once a page settles it
 * starts that page's animation and pauses every other page. Both handlers reach the views through
 * the host activity's pager adapter.
 */
package com.vivo.vreader.novel.main;

import androidx.viewpager.widget.ViewPager;

public class LogoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	/**
	 * Host activity
	 */
	public final LogoActivity activity;

	/**
	 * Constructor
	 * @param activity Host activity
	 */
	public LogoPageChangeListener(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// The last page has no next page, so scrolling from it updates nothing; with 3 pages,
		// position 2 is skipped.
		if(position < activity.pagerAdapter.getCount() - 1) {
			LogoView currentView = activity.pagerAdapter.getView(position);
			LogoView nextView = activity.pagerAdapter.getView(position + 1);
			
			if(currentView != null) {
				currentView.updateProgress(positionOffset);
			}
			
			if(nextView != null) {
				nextView.updateLayout(positionOffset);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		LogoPagerAdapter adapater = activity.pagerAdapter;
		if(adapater != null) {
			final int count = adapater.getCount();
			LogoView view;
			for(int i = 0; i < count; i++) {
				view = activity.pagerAdapter.getView(i);
				if(view != null) {
					// Every page except the selected one is paused, so only one page animates at a
					// time.
					if(i != position) {
						view.pauseAnimation();
					} else {
						view.startAnimation();
					}
				}
			}
		}
	}
}
