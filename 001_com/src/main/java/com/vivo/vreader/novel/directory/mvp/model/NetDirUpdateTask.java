/*
 * Runnable that clears loadingLocal and installs a parsed directory into the network model's
 * items. The loaded callback fires only while refreshing is false, so after a network update has
 * set refreshing, this result fills items silently.
 */
package com.vivo.vreader.novel.directory.mvp.model;

public class NetDirUpdateTask implements Runnable {
    public final NovelStoreDirModel model;
    public final NovelStoreDirBaseModel.ParseResult result;

    public NetDirUpdateTask(NovelStoreDirModel model, NovelStoreDirBaseModel.ParseResult result) {
        this.model = model;
        this.result = result;
    }

    @Override
    public void run() {
        this.model.loadingLocal = false;
        this.model.items.clear();
        this.model.items.addAll(this.result.items);
        if (!this.model.refreshing) {
            this.model.callback.onDirectoryLoaded(this.result.items, 0);
        }
    }
}
