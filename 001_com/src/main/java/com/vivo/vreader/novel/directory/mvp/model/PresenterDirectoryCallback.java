package com.vivo.vreader.novel.directory.mvp.model;

import com.vivo.vreader.novel.reader.presenter.ReaderBasePresenter;

import java.util.List;

/**
 * 目录数据接收的回调，转交给阅读页Presenter的目录回调处理
 */
public abstract class PresenterDirectoryCallback implements DirectoryCallback{
    /**
     * Subclasses must also implement ReaderBasePresenter.ReaderDirectoryCallback, or this cast
     * throws ClassCastException.
     */
    @Override
    public void onDirectoryUpdated(List<NovelStoreDirItem> items, int code) {
        ReaderBasePresenter.ReaderDirectoryCallback updater = (ReaderBasePresenter.ReaderDirectoryCallback) this;
        updater.updateDirectory(items, code, false);
    }

    /**
     * Passes true to mark loaded data, which may come from cache. onDirectoryUpdated passes false.
     */
    @Override
    public void onDirectoryLoaded(List<NovelStoreDirItem> items, int code) {
        ReaderBasePresenter.ReaderDirectoryCallback updater = (ReaderBasePresenter.ReaderDirectoryCallback) this;
        updater.updateDirectory(items, code, true);
    }
}
