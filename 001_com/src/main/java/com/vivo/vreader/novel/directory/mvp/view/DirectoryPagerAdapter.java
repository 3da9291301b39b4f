/*
 * Feeds the content pager a single page, the list controller's root view, which is added to the
 * container when the pager asks for it.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class DirectoryPagerAdapter extends PagerAdapter {

    public final NovelDirectoryView directoryView;

    public DirectoryPagerAdapter(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            container.addView(directoryView.listController.rootView);
            // The view itself is the page key, which is what the identity check in
            // isViewFromObject matches.
            return directoryView.listController.rootView;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
