/*
 * Delivers a scan result to the presenter. On the thread where it runs, it marks each book against
 * the shelf ids and stores the list as importedBooks, then posts the UI step to the main thread.
 * That step shows either the empty state or the list, and sends the scan-result report only once
 * per presenter.
 */
package com.vivo.vreader.novel.importText.presenter;

import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.AutoImportFragment;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 更新导入列表，并在主线程刷新界面
 */
public class ImportListUpdater implements Runnable {
    public final PresenterCallback callback;
    public final List books;

    public ImportListUpdater(PresenterCallback callback, List books) {
        this.callback = callback;
        this.books = books;
    }

    @Override
    public void run() {
        callback.presenter.markSelected(books, callback.presenter.shelfBookNames);
        callback.presenter.importedBooks = books;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // If the presenter has no view, nothing is shown and the report is skipped as
                // well, so reported stays false.
                if (callback.presenter.view == null) {
                    return;
                }
                if (CommonUtils.isListEmpty(books)) {
                    ((AutoImportFragment) callback.presenter.view).showEmptyState();
                } else {
                    ((AutoImportFragment) callback.presenter.view).showImportList(books);
                }
                if (!callback.presenter.reported) {
                    callback.presenter.reported = true;
                    // Example: three books give txt_num "3", and a null or empty list gives "0".
                    int count = CommonUtils.
                            isListEmpty(books) ? 0 : books.size();
                    // 上报扫描结果
                    HashMap params = new HashMap<>();
                    params.put("page_src", callback.presenter.pageSource);
                    params.put("txt_num", "" + count);
                    NovelReaderUtils.reportEvent("291|001|02|216", params);
                }
            }
        });
    }
}
