/*
 * Supplies the bookshelf's tab pages to a ViewPager and builds a plain text header for each tab.
 * The public `fragments` list holds the pages; updateFragments replaces its contents and notifies
 * the pager, and the count, page, title and position lookups all read from it. Item ids fix the
 * bookshelf content page at 0 and the history page at 1, so their fragments keep their identity
 * when the pages are reordered.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.ui.widget.ChannelItemViewWithTipsView;
import com.vivo.vreader.novel.bookshelf.fragment.HistoryFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter implements BrowserPagerSlidingTabStrip.TabViewProvider {

    public final List<NovelBaseFragment> fragments = new ArrayList<>();
    public final Context context;

    /**
     * Replaces the pages in the given order and redraws the pager.
     */
    public void updateFragments(List<? extends NovelBaseFragment> list) {
        // Clearing first means a null list leaves the pager with no pages.
        fragments.clear();
        if (list != null) {
            fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public TabPagerAdapter(FragmentManager fm, final Context context, ViewPager viewPager) {
        super(fm);
        this.context = context;
    }

    @Override
    public View getTabView(int position) {
        CharSequence title = fragments.get(position).getTitle();
        String titleStr = title != null ? title.toString() : "";
        ChannelItemViewWithTipsView channelItemView;
        // Every tab uses the text form of the header, whatever the page type.
        channelItemView = new ChannelItemViewWithTipsView(context, 1, "", 3);
        channelItemView.setImageTextViewText(titleStr);
        return channelItemView;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names stored fragments by this id, so the two known page types keep
        // fixed ids and any other page falls back to its position.
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof BookshelfContentFragment) {
                return 0;
            } else if (fragment instanceof HistoryFragment) {
                return 1;
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Kept pages report their new index and removed pages report POSITION_NONE, which lets the
        // notify in updateFragments drop pages that are no longer in the list.
        if (object instanceof Fragment) {
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

}
