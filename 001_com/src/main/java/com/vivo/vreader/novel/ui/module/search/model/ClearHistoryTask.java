/*
 * Deletes every row of the search-history table; the model passed in is not kept.
 */
package com.vivo.vreader.novel.ui.module.search.model;

public class ClearHistoryTask implements Runnable {
    public ClearHistoryTask(NovelSearchModel model) {
    }

    @Override
    public void run() {
        SearchDbHelper.getInstance().delete("novel_search", null, null);
    }
}
