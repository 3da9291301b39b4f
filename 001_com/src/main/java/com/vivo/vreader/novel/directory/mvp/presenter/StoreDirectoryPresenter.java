/*
 * Directory presenter for ChapterBookItem books, built on a NovelStoreDirModel that reports to the
 * inherited dataCallback. It also gives the model the comment request and itself as the
 * RequestAvailability, so the model can read the loading flag through isAvailable. Each
 * loadDirectory call is forwarded unchanged, so readFromLocal decides whether the caches are
 * consulted before the network request.
 */
package com.vivo.vreader.novel.directory.mvp.presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.directory.mvp.model.DirectoryCallback;
import com.vivo.vreader.novel.directory.mvp.model.DirectoryResultListener;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirBaseModel;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirModel;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;

public class StoreDirectoryPresenter extends BaseDirectoryPresenter {

    public ChapterBookItem storeModel;
    public DirectoryResultListener model;

    public StoreDirectoryPresenter(Context context, ViewGroup container, DirectoryItemListener host,
            DirectoryCallback callback, boolean nightModel,
            ChapterCommentRequest request, String pageFrom) {
        super(context, container, host, callback, nightModel, pageFrom);

        // This presenter is passed as the RequestAvailability, so the model sees the loading flag
        // through isAvailable.
        model = new NovelStoreDirModel(dataCallback, request, this);
    }

    @Override
    public void bindReaderModel(ReaderBookItem novelModel) {
        // Other ReaderBookItem types are ignored; loading does not depend on storeModel being set.
        if (novelModel instanceof ChapterBookItem) {
            storeModel = (ChapterBookItem) novelModel;
        }
    }

    @Override
    public ReaderBookItem getReaderModel() {
        return storeModel;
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
        // readFromLocal becomes loadCache: true (from applyParams) shows the cached list first,
        // while false (from onRetry) goes straight to the network request, which is skipped if one
        // is already pending.
        model.onDirectoryResult(bookId, currentIndex, readFromLocal, totalCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast holds for the NovelStoreDirModel built in the constructor, which extends
        // NovelStoreDirBaseModel.
        if (model != null) {
            // 销毁导致异步的取消
            ((NovelStoreDirBaseModel) model).onDestroy();
        }
    }
}
