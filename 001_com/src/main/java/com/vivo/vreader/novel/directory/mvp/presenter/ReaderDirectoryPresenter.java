/*
 * Directory presenter for PackageBookItem books, built on a NovelStoreDirLocalModel that reports
 * to the inherited dataCallback. bindReaderModel hands the bound PackageBookItem to that model.
 * Until such an item is bound, every loadDirectory clears the directory instead of loading it.
 */
package com.vivo.vreader.novel.directory.mvp.presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.directory.mvp.model.DirectoryCallback;
import com.vivo.vreader.novel.directory.mvp.model.DirectoryResultListener;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirBaseModel;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirLocalModel;
import com.vivo.vreader.novel.reader.model.PackageBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;

public class ReaderDirectoryPresenter extends BaseDirectoryPresenter {

    public PackageBookItem localModel;
    public DirectoryResultListener model;

    public ReaderDirectoryPresenter(Context context, ViewGroup container, DirectoryItemListener host,
            DirectoryCallback callback, boolean nightModel) {
        super(context, container, host, callback, nightModel);

        // The model reports to the base dataCallback, so its results go through the shared list
        // and page-state handling.
        model = new NovelStoreDirLocalModel(dataCallback);
    }

    @Override
    public void bindReaderModel(ReaderBookItem nodel) {
        // Any other ReaderBookItem type is ignored and leaves the previously bound localModel in
        // place.
        if (nodel instanceof PackageBookItem) {
            localModel = (PackageBookItem) nodel;
            ((NovelStoreDirLocalModel) model).readerModel = localModel;
        }
    }

    @Override
    public ReaderBookItem getReaderModel() {
        return localModel;
    }

    @Override
    public void setShelfBook(ShelfBook shelfBook) {
        if (shelfBook != null) {
            // 绑定书籍，可能会涉及到加载子内容，所以为单独的函数
            view.bindBook(shelfBook);
        }
    }

    @Override
    public void loadDirectory(String bookId, int currentIndex, boolean readFromLocal,
            int totalCount) {
        if (localModel == null) {
            // 确保model数据存在的情况下
            dataCallback.onDirectoryCleared();
            return;
        }

        // readFromLocal is not used here; the model is always asked with true, including on retry.
        model.onDirectoryResult(bookId, currentIndex, true, totalCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast holds for the NovelStoreDirLocalModel built in the constructor, which extends
        // NovelStoreDirBaseModel.
        if (model != null) {
            // 销毁导致异步的取消
            ((NovelStoreDirBaseModel) model).onDestroy();
        }
    }
}
