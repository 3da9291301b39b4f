/*
 * Presenter for the text-import screen. The constructor queues a background read of shelf ids,
 * builds the model around a PresenterCallback and registers with EventBus. startImport checks both
 * storage permissions. If both are granted, it switches the fragment into its scanning state and
 * runs TextImportQueryTask in the background; otherwise it asks for them. Bookshelf delete and
 * update events re-read the shelf ids, re-mark the last scan result and redraw it. shelfBookNames,
 * importedBooks and reported are shared across threads, and only markSelected and reloadBooks lock
 * on the presenter.
 */
package com.vivo.vreader.novel.importText.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.bookshelf.fragment.AutoImportFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.model.TextImportModel;
import com.vivo.vreader.novel.importText.model.TextImportQueryTask;
import com.vivo.vreader.novel.importText.model.TextImportSource;
import com.vivo.vreader.novel.importText.view.ImportView;
import com.vivo.vreader.novel.utils.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextImportPresenter implements ImportPresenterContract {
    public Context context;
    /**
     * Book ids of type 2 from the bookshelf model, compared with each item's path in markSelected;
     * null until ShelfLoader or reloadBooks fills it.
     */
    public List<String> shelfBookNames;
    public TextImportSource model;
    public ImportView view;
    public String pageSource;
    /**
     * Latest scan result, set by ImportListUpdater; reloadBooks re-marks and redisplays this list.
     */
    public List<ImportTextItem> importedBooks;
    /**
     * Becomes true after the first scan-result report, so the event is sent once per presenter
     * instance.
     */
    public boolean reported = false;

    public TextImportPresenter(Context context, ImportView view, String pageSource) {
        this.context = context;
        this.view = view;
        this.pageSource = pageSource;
        // 预拉取
        ThreadHandlerManager.getInstance().postToHandler(new ShelfLoader(this),
                "NOVEL_TextImportPresenter");
        // The callback wraps this presenter so that scan results can come back into importedBooks.
        model = new TextImportModel(new PresenterCallback(this));
        // The isRegistered check keeps register from being called a second time for the same
        // presenter.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    /**
     * Queries the shelf on the calling thread, then re-marks the stored list. If no scan has
     * finished, importedBooks is null, markSelected returns at once and the empty state is shown.
     */
    public final synchronized void reloadBooks() {
        shelfBookNames = BookshelfModel.getInstance().getAllBookIdByBookType(2);
        markSelected(importedBooks, shelfBookNames);
        // 展示更新后的导入书籍列表
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isListEmpty(importedBooks)) {
                    ((AutoImportFragment)view).showEmptyState();
                } else {
                    ((AutoImportFragment)view).showImportList(importedBooks);
                }
            }
        });
    }
    // 书架内容发生变化，通知刷新
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleBookshelfDeleteEvent(BookshelfFragment.BookshelfDeleteEvent event) {
        VivoLog.debug("NOVEL_TextImportPresenter", "handleBookshelfDeleteEvent loadBooksData");
        reloadBooks();
    }

    /**
     * ASYNC mode runs both handlers on an EventBus background thread, which keeps reloadBooks'
     * shelf query off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent event) {
        VivoLog.debug("NOVEL_TextImportPresenter", "handleBookshelfUpdateEvent loadBooksData");
        reloadBooks();
    }

    public void startImport() {
        if (PermissionUtils.hasPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE") && PermissionUtils.hasPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Without a view, only the UI switch is skipped; the query still starts.
            if (view != null) {
                final AutoImportFragment fragment = (AutoImportFragment) view;
                // Clears the list, plays the animation and shows only the scanning page. Selection
                // and the import button stay disabled until results arrive.
                fragment.scanning = true;
                fragment.importList.setDataSource(null);
                fragment.scanningAnimation.playAnimation();
                fragment.importList.setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.page_scanning)
                        .setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.page_scan_empty)
                        .setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.page_importing)
                        .setVisibility(View.GONE);
                fragment.selectView.setClickable(false);
                fragment.importButton.setEnabled(false);
            }
            if (model != null) {
                TextImportModel importModel = (TextImportModel) model;
                VivoLog.debug("NOVEL_TextImportModel",
                        "start thread load time = " + System.currentTimeMillis());
                // The task runs on a background thread, and its results come back through the
                // PresenterCallback.
                ThreadManager.getInstance().runOnBackground(new TextImportQueryTask(importModel));
            }
            return;
        }
        // Reached when either permission is missing; context must be an Activity for this cast,
        // and the request uses code 1.
        ActivityCompat.requestPermissions((Activity) context, new String[] {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", }, 1);
    }

    /**
     * Sets each book's added flag when the book list is non-empty. With no shelf entries every
     * flag is cleared.
     */
    public final synchronized void markSelected(List<ImportTextItem> books, List<String> importedNames) {
        // A null or empty book list returns without touching any flag.
        if (CommonUtils.isListEmpty(books)) {
           return;
        }
        for (ImportTextItem book : books) {
            // Example: with importedNames ["/a.txt"], books at /a.txt and /b.txt become added true
            // and false; with null names, both become false.
            book.added = !CommonUtils.isListEmpty(importedNames) && importedNames.contains(book.path);
        }
    }
}
