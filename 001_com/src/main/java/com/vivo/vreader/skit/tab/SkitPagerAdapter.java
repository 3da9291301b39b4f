/*
 * Pager adapter for the skit tabs whose page list is the public fragments list, which
 * SkitTabFragment fills or replaces and then calls notifyDataSetChanged. Titles, tab views and
 * items all index into that list, and each tab view is a ChannelItemViewWithTipsView labelled with
 * the fragment's title.
 */
package com.vivo.vreader.skit.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.ui.widget.ChannelItemViewWithTipsView;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SkitPagerAdapter extends FragmentPagerAdapter implements BrowserPagerSlidingTabStrip.TabViewProvider {

    public final Context context;

    /**
     * Mutated by SkitTabFragment; getCount, getItem and the titles read it directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    public final List<NovelBaseFragment> fragments = new ArrayList<>();

    public SkitPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so FragmentPagerAdapter identifies each page fragment by its
        // index.
        return position;
    }

    @Override
    public View getTabView(int position) {
        CharSequence pageTitle = fragments.get(position).getTitle();
        // A null title yields an empty label.
        String text = pageTitle != null ? pageTitle.toString() : "";
        ChannelItemViewWithTipsView tipsView = new ChannelItemViewWithTipsView(
                context, 1, "", 3);
        tipsView.setImageTextViewText(text);
        return tipsView;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            }
            // -2 is PagerAdapter.POSITION_NONE: a fragment no longer in the list is removed by the
            // ViewPager on the next notifyDataSetChanged, while kept ones report their current
            // index.
            return -2;
        }
        return super.getItemPosition(object);
    }
}
