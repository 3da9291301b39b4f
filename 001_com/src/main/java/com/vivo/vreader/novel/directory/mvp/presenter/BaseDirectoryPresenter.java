/*
 * Shared presenter for the chapter directory panel: it builds a NovelDirectoryView, receives view
 * events through BaseViewCallback, and receives model results through dataCallback. dataCallback
 * updates the list, the page state and the header or footer load indicators, and forwards results
 * to the outer DirectoryCallback. applyParams stores the book id, current chapter and total count
 * from a DirectoryEntry, shows the view, and calls the abstract loadDirectory, which each subclass
 * runs against its own model. The loading flag also serves as this presenter's RequestAvailability
 * answer.
 */
package com.vivo.vreader.novel.directory.mvp.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.DirectoryEntry;
import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.directory.mvp.model.DirectoryCallback;
import com.vivo.vreader.novel.directory.mvp.model.DirectoryCallbackBase;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;
import com.vivo.vreader.novel.directory.mvp.view.NovelLoadMoreListView;
import com.vivo.vreader.novel.localbook.utils.LocalBookReadHelper;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.request.RequestAvailability;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

public abstract class BaseDirectoryPresenter
        implements DirectoryPresenter, RequestAvailability {

    public Context context;
    public NovelDirectoryView view;

    public String bookId;
    public int currentIndex;
    public int totalCount;

    /**
     * Returned by isAvailable; the data callbacks below set it to false when a result or a clear
     * arrives.
     */
    public boolean loading;

    public DirectoryItemListener host;
    public DirectoryCallback dataListener;
    /**
     * Once a non-empty result has reached dataListener, later onDirectoryCleared calls no longer
     * forward the clear to it.
     */
    public boolean dataLoaded = false;

    public ReaderStateListener listener;

    public BaseDirectoryPresenter(Context context, ViewGroup container, DirectoryItemListener host,
            DirectoryCallback listener, boolean paramNightMode) {
        this.context = context;
        this.host = host;
        this.dataListener = listener;
        // viewCallback is a field initializer, and those run before the constructor body, so it is
        // already set when the view is built here.
        view = new NovelDirectoryView(context, container, viewCallback, paramNightMode, null);
    }

    public BaseDirectoryPresenter(Context context, ViewGroup container, DirectoryItemListener host,
            DirectoryCallback listener,
            boolean paramNightMode, String pageFrom) {
        this.context = context;
        this.host = host;
        this.dataListener = listener;

        view = new NovelDirectoryView(context, container, viewCallback, paramNightMode, pageFrom);
    }

    @Override
    public boolean isAvailable() {
        return loading;
    }

    public BaseViewCallback viewCallback = new BaseViewCallback();

    /**
     * The directory view's callback: it reports the view's visibility to the reader, reloads the
     * directory and hands out this presenter.
     */
    public class BaseViewCallback implements NovelDirectoryView.DirectoryCallback {
        public final BaseDirectoryPresenter presenter = BaseDirectoryPresenter.this;

        public BaseDirectoryPresenter getPresenter() {
            return presenter;
        }

        public void onVisibilityChanged(boolean isVisible) {
            // 通知阅读界面目录的显示状态
            if (listener != null) {
                listener.onDirectoryVisible(isVisible);
            }
        }

        /**
         * Uses whatever bookId, currentIndex and totalCount applyParams last stored on the
         * presenter.
         */
        public void loadDirectory(boolean readFromLocal) {
            presenter.loadDirectory(bookId, currentIndex, readFromLocal, totalCount);
        }

        /**
         * Loads the directory again after a network error.
         */
        @Override
        public void onRetry() {
            // Passes false for readFromLocal, so a retry asks for a reload without the cache step;
            // how that is honoured depends on the subclass.
            loadDirectory(false);
        }

        @Override
        public String getCurrentBookId() {
            return bookId;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    public DirectoryCallback dataCallback = new DirectoryCallbackBase() {
        @Override
        public void onDirectoryLoaded(List<NovelStoreDirItem> list, int mode) {
            // Results that arrive after the context is gone are dropped without touching the view.
            if (!GeneralUtils.isContextAlive(context)) {
                return;
            }
            // An empty list is ignored entirely: loading, page state and dataLoaded keep their
            // values.
            if (!GeneralUtils.isListEmpty(list)) {
                if (dataListener != null) {
                    dataLoaded = true;
                    dataListener.onDirectoryLoaded(list, mode);
                }
                view.updateDirectoryList(list, mode);
                loading = false;
                // Page state 3 is chosen when LocalBookReadHelper reports the list as a
                // placeholder directory, otherwise 0.
                if (LocalBookReadHelper.isPlaceholderDirectory(list)) {
                    view.setPageState(3);
                } else {
                    view.setPageState(0);
                }
            }
        }

        @Override
        public void onDirectoryUpdated(List<NovelStoreDirItem> list, int mode) {
            if (!GeneralUtils.isContextAlive(context)) {
                return;
            }
            if (dataListener != null) {
                dataLoaded = true;
                dataListener.onDirectoryUpdated(list, mode);
            }
            view.updateDirectoryList(list, mode);
            NovelLoadMoreListView listView = view.listController.listView;
            if (listView != null) {
                // 更新底部加载状态
                listView.setLoadStyle(mode);
            }
            loading = false;
            if (LocalBookReadHelper.isPlaceholderDirectory(list)) {
                view.setPageState(3);
            } else {
                view.setPageState(0);
            }
        }

        @Override
        public void onDirectoryCleared() {
            if (!GeneralUtils.isContextAlive(context)) {
                return;
            }
            // The outer listener hears of a clear only if no data has been delivered to it yet.
            if (dataListener != null && !dataLoaded) {
                dataListener.onDirectoryCleared();
            }
            // 恢复底部加载状态
            NovelLoadMoreListView listView = view.listController.listView;
            // At most one pending page load is reset per clear, with the next-page footer taking
            // priority over the previous-page header.
            if (listView != null && listView.canLoadByStyle()) {
                if (listView.loadingNext) {
                    listView.loadingNext = false;
                    listView.footerLoadingHint.setText(R.string.load_on_error);
                    listView.footerLoadingBar.setVisibility(View.GONE);
                } else if (listView.loadingPre) {
                    listView.loadingPre = false;
                    listView.headerLoadingHint.setText(R.string.load_on_error);
                    listView.headerLoadingBar.setVisibility(View.GONE);
                }
            }
            loading = false;
            // If the page is already in state 0 it stays there, keeping the shown list; any other
            // state becomes 1.
            if (view.getCurrentPageState() != 0) {
                view.setPageState(1);
            }
        }
    };

    public void applyParams(DirectoryEntry params) {
        // The DirectoryEntry fields title, cacheStatus, readProgress, order and isAvailable are
        // read here as book id, current index, total count, source type and locate switch.
        this.bookId = params.title;
        this.currentIndex = params.cacheStatus;// 当前阅读的章节序号
        this.totalCount = params.readProgress;// 全本总章节数目

        int sourceType = params.order;
        view.setSourceType(sourceType);

        boolean isLocated = params.isAvailable;
        // When the entry is not available, the locate switch is set with false instead of the
        // default form.
        if (isLocated) {
            view.setLocateSwitch(currentIndex);
        } else {
            view.setLocateSwitch(currentIndex, false);
        }
        view.show();

        // Any state other than 0 becomes 2 before the load starts; a page already in state 0 keeps
        // showing its list.
        if (view.getCurrentPageState() != 0) {
            view.setPageState(2);
        }

        // 设置本地缓存所有章节数
        view.setCurrentCount(totalCount);
        // The first load after applyParams always passes true for readFromLocal.
        loadDirectory(params.title, currentIndex, true, totalCount);
    }

    /**
     * Returns true only when this call hid a showing view, so the caller can tell whether the
     * event was consumed.
     */
    public boolean dismissIfShowing() {
        if (view.isShowing()) {
            view.hide();
            return true;
        }
        return false;
    }

    public void recycleViews() {
        view.adjustTopSpaceHeight();
        view.refreshAdapter();
    }

    @Override
    public void onDestroy() {
        view.onDestroyView();
    }

    /**
     * 获取目录的动态数据
     */
    public abstract void loadDirectory(String bookId, int currentIndex, boolean readFromLocal,
            int totalCount);

    /**
     * 获取阅读数据的模型
     */
    public abstract ReaderBookItem getReaderModel();

    /**
     * Does nothing here; subclasses override it to bind the book to the view.
     */
    public void setShelfBook(ShelfBook shelfBook) {
    }

}
