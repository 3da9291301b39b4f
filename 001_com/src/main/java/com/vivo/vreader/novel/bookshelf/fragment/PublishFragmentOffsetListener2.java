package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.android.base.log.VivoLog;

/**
 * Only logs the scroll offset, and the constructor argument is not kept.
 */
public class PublishFragmentOffsetListener2 implements BaseWeexFragment.ScrollListener {

    public PublishFragmentOffsetListener2(BookStoreFragment fragment) {

    }

    @Override
    public void onScroll(float offsetY) {
        VivoLog.debug("NOVEL_NovelBookStoreFragment", "mNovelPublishFragment offsetY  = " + offsetY);
    }
}
