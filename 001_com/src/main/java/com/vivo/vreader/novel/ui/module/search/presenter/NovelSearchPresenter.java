package com.vivo.vreader.novel.ui.module.search.presenter;

/**
 * The search presenter, implemented by NovelSearchPresenterImpl.
 */
public interface NovelSearchPresenter {
    /** Stops handing model results to the page, when the page goes away. */
    void release();
}
