/*
 * Callbacks for a page being destroyed, shown, or given the back press.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

public interface PageLifecycleCallback {
    void onDestroyPage();

    boolean onBackPressed();

    void onPageVisible();
}
