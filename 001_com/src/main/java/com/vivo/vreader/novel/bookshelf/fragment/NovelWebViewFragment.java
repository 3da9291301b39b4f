/*
 * WebView callback with no behaviour of its own; the BookStoreFragment passed in is ignored.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.basewebview.WebViewCallback;

public class NovelWebViewFragment extends WebViewCallback {
    public NovelWebViewFragment(BookStoreFragment bookStoreFragment) {
    }
}
