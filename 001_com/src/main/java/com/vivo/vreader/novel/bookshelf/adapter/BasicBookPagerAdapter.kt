/*
 * Supplies a fixed list of BasicBookFragment pages to a ViewPager, and gives
 * BrowserPagerSlidingTabStrip a title and a custom tab view for each page. Titles are chosen by
 * position, not by the fragment, so the tab labels are right only when the list is ordered new
 * people, boy, girl.
 */
package com.vivo.vreader.novel.bookshelf.adapter

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip
import com.vivo.vreader.common.ui.widget.ChannelItemViewWithTipsView
import com.vivo.vreader.teenager.BasicBookFragment

/**
 * 基础书
 */
class BasicBookPagerAdapter(fm: FragmentManager, val context: Context, val fragments: List<BasicBookFragment>)
    : FragmentPagerAdapter(fm), BrowserPagerSlidingTabStrip.TabViewProvider {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Every position from 2 upward falls into the else branch, so a fourth fragment would also
        // be titled girl.
        return when (position) {
            0 -> {
                SkinHelper.getString(R.string.novel_bookstore_new_people)
            }
            1 -> {
                SkinHelper.getString(R.string.novel_bookstore_boy)
            }
            else -> {
                SkinHelper.getString(R.string.novel_bookstore_girl)
            }
        }
    }

    override fun getTabView(position : Int): View {
        val indicatorView = ChannelItemViewWithTipsView(context, 1, "", 3)
        // The tab text comes from getPageTitle, so the pager titles and the tab strip cannot drift
        // apart.
        indicatorView.setImageTextViewText(getPageTitle(position).toString())
        return indicatorView
    }

}
