/*
 * Adds a batch of chosen text files to the bookshelf for the automatic import screen. Each item
 * becomes a ShelfBook sent to BookshelfModel, whose numeric result reaches a local callback
 * through TextImportShelfCallback, and successes are gathered in a list. A main-thread step then
 * reads that list to refresh the shelf, show the added count, flag matching rows, reload the list
 * index and report the count. It expects model.presenter to be a PresenterCallback whose presenter
 * view, when present, is an AutoImportFragment.
 */
package com.vivo.vreader.novel.importText.model;

import com.vivo.vreader.novel.importText.presenter.PresenterCallback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.AutoImportFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.presenter.TextImportPresenter;
import com.vivo.vreader.novel.importText.view.ImportView;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.android.base.log.VivoLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextImportAddToShelfTask implements Runnable {

    public final TextImportModel model;
    /**
     * Every element must be an ImportTextItem, since run casts each one.
     */
    public final List items;

    public TextImportAddToShelfTask(TextImportModel model, List items) {
        this.model = model;
        this.items = items;
    }

    @Override
    public void run() {
        List<ImportTextItem> mList = new ArrayList<>();
        for (int i=0; i < items.size(); i++) {
            final ImportTextItem item = (ImportTextItem) items.get(i);
            ShelfBook book = new ShelfBook();
            // The absolute path is the book id and also the key used below to mark imported rows
            // in the adapter.
            book.bookId = item.path;
            book.title = item.bookName;
            book.bookType = 2;
            ReaderPresenter.ShelfAddCallback callback = new ReaderPresenter.ShelfAddCallback() {
                @Override
                public void onSuccess() {
                    // Only items whose insert gave a positive result are collected; the list's
                    // size when the main-thread step runs is the number shown and reported.
                    mList.add(item);
                    VivoLog.info("NOVEL_TextImportModel", "Your text add to bookshelf successful");
                }

                @Override
                public void onFailure() {
                    VivoLog.info("NOVEL_TextImportModel", "Your text add to bookshelf error");
                }
            };
            BookshelfModel.getInstance().insertBookWithCallback(book, false, new TextImportShelfCallback(model, callback));
        }
        // Posted after all insert calls are issued; the fragment, adapter and index changes happen
        // on the main thread.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());

                PresenterCallback mListener = (PresenterCallback) model.presenter;
                ImportView view = mListener.presenter.view;
                // With no view, the refresh event is still sent, but the toast, row marking, index
                // update and report are skipped.
                if (view != null) {
                    AutoImportFragment fragment = (AutoImportFragment) view;
                    Context context = fragment.activity;
                    ToastUtils.show(context.getString(R.string.novel_import_txt_successfully_imported,
                            mList.size()));
                    // mark the imported files in the list
                    List<ImportTextItem> adapterItems = fragment.adapter.items;
                    if (adapterItems != null) {
                        // Each adapter row is checked against each imported item by path; for
                        // example, 40 rows and 2 imports give 80 checks, and a row is flagged once
                        // any path matches.
                        for (int i = 0; i < adapterItems.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (TextUtils.equals(adapterItems.get(i).path, mList.get(j).path)) {
                                    adapterItems.get(i).added = true;
                                }
                            }
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                    // The list's index is rebuilt from fragment.displayList after the adapter is
                    // notified.
                    fragment.importList.setDataSource(fragment.displayList);
                    fragment.importList.setScrollToPosition(false);

                    // mList is never null, so the value is its size, for example "2" for two added
                    // files; the event id differs from the one the folder screen reports.
                    int nImportCount  = CommonUtils.isListEmpty(mList) ? 0 : mList.size();
                    HashMap<String, String> data = new HashMap<>();
                    data.put("txt_num", nImportCount + "");
                    NovelReaderUtils.reportEvent("291|002|01|216", data);//Report
                }
            }
        });
    }
}
