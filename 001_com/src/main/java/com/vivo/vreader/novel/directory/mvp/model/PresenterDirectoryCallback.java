package com.vivo.vreader.novel.directory.mvp.model;

import java.util.List;

/**
 * 目录数据接收的回调，转交给阅读页Presenter的目录回调处理
 */
public abstract class PresenterDirectoryCallback implements DirectoryCallback{
    /**
     * Subclasses receive each directory page in onDirectoryPage.
     */
    public abstract void onDirectoryPage(List<NovelStoreDirItem> items, int code, boolean loaded);

    /**
     * The directory could not be loaded.
     */
    public abstract void onLoadError();

    /**
     * A cleared directory leaves the reader without chapters, as a failed load does.
     */
    @Override
    public void onDirectoryCleared() {
        onLoadError();
    }

    @Override
    public void onDirectoryUpdated(List<NovelStoreDirItem> items, int code) {
        onDirectoryPage(items, code, false);
    }

    /**
     * Passes true to mark loaded data, which may come from cache. onDirectoryUpdated passes false.
     */
    @Override
    public void onDirectoryLoaded(List<NovelStoreDirItem> items, int code) {
        onDirectoryPage(items, code, true);
    }
}
