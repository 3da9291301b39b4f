/*
 * Base for page callbacks, with empty defaults and a null title. The controller calls
 * onReceivedTitle, and the web client calls onLoadError.
 */
package com.vivo.vreader.novel.basewebview;

import com.vivo.vreader.novel.bookshelf.fragment.common.TitleProvider;

public abstract class WebViewCallback implements TitleProvider {
    @Override
    public String getTitle() {
        return null;
    }

    public void onLoadError(String url) {

    }

    public void onReceivedTitle(String title) {

    }
}
