/*
 * Builds the report data for a top-menu action as a string map. novel_id is the book id, or an
 * empty string when there is no bookshelf client, and button_name is 1 when the menu adapter's
 * showWatchComment flag is set, otherwise 0.
 */
package com.vivo.vreader.novel.reader.widget;

import java.util.HashMap;

public class ReaderMenuTopListenerParams extends HashMap<String, String> {
    public final ReaderMenuTopListener listener;
    public ReaderMenuTopListenerParams(ReaderMenuTopListener listener) {
        this.listener = listener;
        ReaderMenuView.BookshelfClient bookshelfClient = listener.menuView.bookshelfClient;
        put("novel_id",
                bookshelfClient == null ? "" : bookshelfClient.getBookId());
        put("button_name", listener.menuView.menuAdapter.showWatchComment ? "1" : "0");
    }
}
