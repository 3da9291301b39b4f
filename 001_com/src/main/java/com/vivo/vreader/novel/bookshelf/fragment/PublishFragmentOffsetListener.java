/*
 * Scroll listener that logs each vertical offset it receives at debug level and does nothing else.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.android.base.log.VivoLog;

public class PublishFragmentOffsetListener implements BaseWeexFragment.ScrollListener {

    public PublishFragmentOffsetListener(BookStoreFragment fragment) {

    }

    @Override
    public void onScroll(float offsetY) {
        VivoLog.debug("NOVEL_NovelBookStoreFragment", "mNovelPublishFragment offsetY  = " + offsetY);
    }
}
