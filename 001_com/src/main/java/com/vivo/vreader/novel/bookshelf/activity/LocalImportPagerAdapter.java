/*
 * A pager adapter that reads the activity's fragments and tabTitles lists each time it is queried.
 * Both lists must therefore be filled before setAdapter, and tabTitles needs at least as many
 * entries as fragments, because getCount is the size of fragments.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LocalImportPagerAdapter extends FragmentPagerAdapter {

    public final LocalNovelImportActivity activity;

    public LocalImportPagerAdapter(LocalNovelImportActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // 返回对应位置的Fragment
    @Override
    public Fragment getItem(int position) {
        // Position 0 is the auto-import fragment and position 1 is the directory fragment, in the
        // order onCreate adds them.
        return activity.fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }


}
