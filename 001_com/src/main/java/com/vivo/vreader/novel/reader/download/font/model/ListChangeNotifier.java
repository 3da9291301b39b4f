/*
 * Runnable that passes one list of font items to every FontListListener on a FontDownloadManager,
 * in list order, and does nothing when there are no listeners.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import java.util.Iterator;
import java.util.List;

public class ListChangeNotifier implements Runnable {
    public final FontDownloadManager fontManager;
    public final List items;

    /**
     * Keeps references only, so listeners receive exactly the list object given here.
     */
    public ListChangeNotifier(FontDownloadManager fontManager, List items) {
        this.fontManager = fontManager;
        this.items = items;
    }

    @Override
    public void run() {
        if (!fontManager.listeners.isEmpty()) {
            Iterator it = fontManager.listeners.iterator();
            while (it.hasNext()) {
                ((FontDownloadManager.FontListListener) it.next()).onFontListChanged(items);
            }
        }
    }
}
