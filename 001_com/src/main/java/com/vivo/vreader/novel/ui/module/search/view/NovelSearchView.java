/*
 * Empty marker type for the search page; the presenter casts it to SearchFragment.
 */
package com.vivo.vreader.novel.ui.module.search.view;

public interface NovelSearchView {

}
