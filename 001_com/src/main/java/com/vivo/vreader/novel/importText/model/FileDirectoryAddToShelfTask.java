/*
 * Adds a batch of chosen text files to the bookshelf for the folder-browsing import screen. Each
 * item becomes a ShelfBook passed to BookshelfModel, whose result reaches a local callback through
 * FileDirectoryShelfCallback, and each success lands in a shared list. A main-thread step then
 * reads that list to refresh the shelf, show the added count, flag matching rows and report the
 * count. The task expects model.presenter to be a FileDirectoryPresenter.ListCallback, and the
 * view, when present, to be a ManualImportFragment.
 */
package com.vivo.vreader.novel.importText.model;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ManualImportFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.presenter.FileDirectoryPresenter;
import com.vivo.vreader.novel.importText.view.ImportViewActions;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.android.base.log.VivoLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileDirectoryAddToShelfTask implements Runnable {

    public final FileDirectoryModel model;
    /**
     * Raw list; every element must be an ImportTextItem, since run casts each one.
     */
    public final List items;

    public FileDirectoryAddToShelfTask(FileDirectoryModel model, List items) {
        this.model = model;
        this.items = items;
    }

    @Override
    public void run() {
        List<ImportTextItem> mList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final ImportTextItem item = (ImportTextItem) items.get(i);
            ShelfBook book = new ShelfBook();
            // The file's absolute path serves as the book id, and it is also the key used later to
            // match imported rows in the adapter.
            book.bookId = item.path;
            book.title = item.bookName;
            book.bookType = 2;
            ReaderPresenter.ShelfAddCallback callback = new ReaderPresenter.ShelfAddCallback() {
                @Override
                public void onSuccess() {
                    VivoLog.info("NOVEL_FileDirectoryModel", "Your text add to bookshelf successful");
                    // mList only gains items whose insert reported a positive result; its size
                    // when the main-thread step runs is the count shown and reported.
                    mList.add(item);
                }

                @Override
                public void onFailure() {
                    VivoLog.info("NOVEL_FileDirectoryModel", "Your text add to bookshelf error");
                }
            };
            BookshelfModel.getInstance().insertBookWithCallback(book, false, new FileDirectoryShelfCallback(model, callback));
        }
        // Posted after every insert call in the loop has been issued; the fragment and its adapter
        // are only touched on the main thread.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());

                FileDirectoryPresenter.ListCallback mListener = (FileDirectoryPresenter.ListCallback) model.presenter;
                ImportViewActions view = mListener.presenter.view;
                // A null view means the screen is gone, so the toast, row marking and report are
                // skipped, though the refresh event has already been posted.
                if (view != null) {
                    ManualImportFragment fragment = (ManualImportFragment) view;
                    Context context = fragment.activity;
                    ToastUtils.show(context.getString(R.string.novel_import_txt_successfully_imported,
                            mList.size()));
                    // mark the imported files in the list
                    List<ImportTextItem> adapterItems = fragment.fileAdapter.items;
                    if (adapterItems != null) {
                        // Compares every adapter row with every imported item by path; for
                        // example, 50 rows and 3 imports make 150 comparisons, and a row is
                        // flagged as added when any path matches.
                        for (int i = 0; i < adapterItems.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (TextUtils.equals(adapterItems.get(i).path, mList.get(j).path)) {
                                    adapterItems.get(i).added = true;
                                }
                            }
                        }
                    }
                    fragment.fileAdapter.notifyDataSetChanged();

                    // mList is never null here, so this equals mList.size(); for example, 3
                    // successful inserts are reported as "3".
                    int nImportCount  = CommonUtils.isListEmpty(mList) ? 0 : mList.size();
                    HashMap<String, String> data = new HashMap<>();
                    data.put("txt_num", nImportCount + "");
                    NovelReaderUtils.reportEvent("292|002|01|216", data);//Report
                }
            }
        });
    }
}
