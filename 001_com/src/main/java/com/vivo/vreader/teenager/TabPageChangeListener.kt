/*
 * Copies a pager page selection to the activity's tab layout. It records the page in currentPage
 * first, so selecting the same page again is ignored.
 */
package com.vivo.vreader.teenager

import android.util.Log
import androidx.viewpager.widget.ViewPager

class TabPageChangeListener(val activity: BasicHomeActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        Log.i("BasicHomeActivity", "onPageSelected:" + position)
        if (activity.currentPage == position) return
        activity.currentPage = position
        activity.mTabLayout.selectTab(position, true)
    }
}
