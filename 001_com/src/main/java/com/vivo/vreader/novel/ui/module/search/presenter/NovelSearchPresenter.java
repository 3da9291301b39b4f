package com.vivo.vreader.novel.ui.module.search.presenter;

/**
 * Marker type for the search presenter, implemented by NovelSearchPresenterImpl.
 */
public interface NovelSearchPresenter {
}
