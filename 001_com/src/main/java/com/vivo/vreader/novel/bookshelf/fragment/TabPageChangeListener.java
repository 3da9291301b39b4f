/*
 * Forwards each page selection it receives to the bookshelf's view pager. Scroll and scroll-state
 * events are ignored.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import androidx.viewpager.widget.ViewPager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final BookshelfFragment bookShelf;

    public TabPageChangeListener(BookshelfFragment bookShelf) {
        this.bookShelf = bookShelf;
    }

    @Override
    public void onPageSelected(int position) {
        bookShelf.viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
