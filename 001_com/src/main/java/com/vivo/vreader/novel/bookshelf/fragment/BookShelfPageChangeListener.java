/*
 * Reacts to the bookshelf pager settling on a page. It records the page, syncs the tab strip and
 * the edit layout, and then notifies the child page that has just become visible.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import androidx.viewpager.widget.ViewPager;

public class BookShelfPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final BookshelfFragment bookShelf;

    public BookShelfPageChangeListener(BookshelfFragment bookShelf) {
        this.bookShelf = bookShelf;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        com.android.tools.r8.a_2.N0("onPageSelected:", position, "NOVEL_NovelBookShelfFragment");

        // Selecting the page already stored in initialTab does nothing, so the tab strip and child
        // pages are not refreshed twice.
        if (position == bookShelf.initialTab) {
            return;
        }
        bookShelf.initialTab = position;
        bookShelf.tabStrip.selectTab(position, true);
        bookShelf.updateEditLayout();

        // Position 0 notifies shelfListFragment and shows the import guide, and position 1
        // notifies recordFragment. Any other position notifies neither.
        if (bookShelf.initialTab == 0) {
            bookShelf.shelfListFragment.onPageVisible();
            bookShelf.showImportGuide();
        } else if (bookShelf.initialTab == 1) {
            bookShelf.recordFragment.onPageVisible();
        }
        // dataRequested is set only when nothing is loaded yet, and it is never cleared here.
        if (!bookShelf.dataLoaded) {
            if (!bookShelf.dataRequested) {
                bookShelf.dataRequested = true;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
