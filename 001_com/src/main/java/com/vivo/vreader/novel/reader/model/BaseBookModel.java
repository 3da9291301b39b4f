/*
 * Abstract listener-implementing base that keeps the page layer given at construction.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.reader.page.PageLayer;

public abstract class BaseBookModel implements ReaderListeners {
    public PageLayer page;

    public BaseBookModel(PageLayer page) {
        this.page = page;
    }
}
