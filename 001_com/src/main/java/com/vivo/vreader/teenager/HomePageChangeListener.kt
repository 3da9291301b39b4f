/*
 * Keeps the activity's pager on whichever page was just selected; the scroll callbacks are left
 * empty.
 */
package com.vivo.vreader.teenager

import androidx.viewpager.widget.ViewPager

class HomePageChangeListener(val activity: BasicHomeActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.mViewPager.currentItem = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
