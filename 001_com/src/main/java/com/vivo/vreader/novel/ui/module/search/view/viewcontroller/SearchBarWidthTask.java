/*
 * Reports the edit box's current width to the search-words model as its maximum width;
 * SearchBarView posts it so that it runs after layout.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel;

public class SearchBarWidthTask implements Runnable {
    public final SearchBarView host;

    public SearchBarWidthTask(SearchBarView host) {
        this.host = host;
    }

    public void run() {
        NovelSearchWordsModel.SingletonHolder.INSTANCE.updateMaxWidth(host.editText.getWidth());
    }
}
