/*
 * Runnable that replaces the local model's shared items with a list read from the cache, reports
 * it with onDirectoryLoaded and code 0, and then clears loading so a new load can start.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import java.util.ArrayList;

public class LocalDirUpdateTask implements Runnable {
    public final ArrayList dirItems;
    public final NovelStoreDirLocalModel model;

    public LocalDirUpdateTask(NovelStoreDirLocalModel model, ArrayList dirItems) {
        this.model = model;
        this.dirItems = dirItems;
    }

    @Override
    public void run() {
        this.model.items.clear();
        this.model.items.addAll(this.dirItems);
        this.model.callback.onDirectoryLoaded(this.dirItems, 0);
        this.model.loading = false;
    }
}
