/*
 * Scroll listener that only logs each vertical offset under the book store tag. The fragment
 * passed to the constructor is not kept.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.android.base.log.LogUtils;

public class NovelNewUserOffsetListener implements BaseWeexFragment.ScrollListener {
    public NovelNewUserOffsetListener(BookStoreFragment bookStoreFragment) {
    }

    @Override
    public void onScroll(float offsetY) {
        LogUtils.debug("NOVEL_NovelBookStoreFragment", "mNovelNewUserFragment offsetY  = " + offsetY);
    }
}
