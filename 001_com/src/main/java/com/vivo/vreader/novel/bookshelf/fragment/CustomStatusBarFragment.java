package com.vivo.vreader.novel.bookshelf.fragment;

/**
 * Marks a page that sets its own status bar style; NovelBaseFragment then leaves the skin-based
 * status bar colouring to it.
 */
public interface CustomStatusBarFragment {
}
