/*
 * Scroll listener that only logs each vertical offset under the book store tag. The fragment
 * passed to the constructor is not kept.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.android.base.log.LogUtils;

public class BoyContentOffsetListener implements BaseWeexFragment.ScrollListener {
    public BoyContentOffsetListener(BookStoreFragment bookStoreFragment) {
    }

    @Override
    public void onScroll(float offsetY) {
        LogUtils.debug("NOVEL_NovelBookStoreFragment", "mNovelBookStoreContentForBoyFragment offsetY  = " + offsetY);
    }
}
