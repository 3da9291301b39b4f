/*
 * Handles a tap on a shelf book in the bookshelf list. Outside edit mode it first checks that
 * custom books point to a readable .txt file. It then reports the click and opens the book by its
 * bookType in the online reader, the local reader or the listening player. After 300 ms it gives a
 * worker-thread task a copy of the list with the tapped book moved to the front. In edit mode it
 * toggles the book in the adapter's selection collections and sends the new selection to the
 * content fragment's edit toolbar.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.text.TextUtils;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.AsyncRunTask;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.adapter.bean.TypedItem;
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.BookShelfItemViewHolder;
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.CustomBookItemHolder;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.DismissDialogListener;
import com.vivo.vreader.novel.bookshelf.fragment.RemoveShelfBookClickListener;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.activity.ReaderLocalActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShelfBookClickListener implements View.OnClickListener {

    public final BookshelfListAdapter adapter;
    public final BookShelfItemViewHolder viewHolder;

    public ShelfBookClickListener(BookshelfListAdapter adapter, BookShelfItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // When selectionTouched is set, the click is ignored, so nothing opens and no selection
        // changes.
        if (adapter.selectionTouched) {
            return;
        }
        int adapterPosition = viewHolder.getAdapterPosition();
        // A negative position (the holder has no bound position) or one at or past the list size
        // ends the click with no effect.
        if (adapterPosition >= adapter.items.size() || adapterPosition < 0) {
            return;
        }
        TypedItem bookItem = adapter.items.get(adapterPosition);
        // Only ShelfBook entries respond; any other TypedItem at this position is ignored.
        if (!(bookItem instanceof ShelfBook)) {
            return;
        }
        ShelfBook book = (ShelfBook) bookItem;
        if (!adapter.inEditMode) {
            // 非编辑模式：跳转阅读器
            if (adapter.viewCallback != null) {
                // Custom-book holders treat bookId as a local file path, and the file must pass
                // this check before anything opens.
                if (viewHolder instanceof CustomBookItemHolder) {
                    BookInfoBean bookInfo = null;
                    String localPath = book.bookId;
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (!file.exists()) {
                            VivoLog.warn("NOVEL_LocalBookReadHelper", "file not exist.");
                        } else {
                            String fileName = file.getName();
                            // Only names ending in .txt pass. The title is the name without its
                            // four-character extension, so "story.txt" becomes "story".
                            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(
                                    ".txt")) {
                                BookInfoBean info = new BookInfoBean();
                                bookInfo = info;
                                info.setUpdateTime(file.lastModified());
                                info.setTitle(fileName
                                        .substring(0, fileName.length() - 4));
                            } else {
                                VivoLog.warn("NOVEL_LocalBookReadHelper", "file extension not match.");
                            }
                        }
                    }
                    // bookInfo stays null if the path is empty, the file is missing or the file is
                    // not .txt. The user is then asked whether to remove the entry, and the click
                    // stops here with no report and nothing opened.
                    if (bookInfo == null) {
                        // Local file not exists: prompt user
                        final BookshelfContentFragment fragment =
                                (BookshelfContentFragment) adapter.viewCallback;
                        BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                                NovelReaderUtils.createDialogBuilder(fragment.getContext());
                        builder.params.message = fragment.getString(R.string.delete_local_confirm);
                        builder.negativeButtonRes(R.string.cancel,
                                DismissDialogListener.INSTANCE);
                        // Confirming passes the fragment and this book to
                        // RemoveShelfBookClickListener; cancelling uses the shared
                        // DismissDialogListener.
                        builder.positiveButtonRes(R.string.ok,
                                new RemoveShelfBookClickListener(fragment, book));
                        final BrowserAlertDialog deleteConfirmDialog = (BrowserAlertDialog) builder.create();
                        deleteConfirmDialog.setCanceledOnTouchOutside(true);
                        deleteConfirmDialog.show();
                        return;
                    }
                }
                // The casts here and below require viewCallback to be a BookshelfContentFragment
                // and its listener to be a BookshelfFragment.
                final BookshelfContentFragment fragment =
                        (BookshelfContentFragment) adapter.viewCallback;
                // The reported position is one-based, so adapter position 0 is sent as "1".
                final int index = adapterPosition + 1;

                // 上报点击事件
                int bookType = book.bookType;
                String notRecommended = "0";
                HashMap params;
                // Local books (type 2) are reported without novel_id or update, with is_recommend
                // always "0". Other types also send the id, update "1" when updateState is at
                // least 1 and "2" otherwise, and is_recommend taken from isRecommend.
                if (bookType == 2) {
                    params = DataAnalyticsMapUtil.get().putString("book_name", book.title)
                            .putString("position", String.valueOf(index))
                            .putString("type", String.valueOf(bookType));
                    params.put("is_recommend", "0");
                } else {
                    params = DataAnalyticsMapUtil.get().putString("book_name", book.title)
                            .putString("position", String.valueOf(index))
                            .putString("type", String.valueOf(bookType))
                            .putString("novel_id", book.bookId)
                            .putString("update", book.updateState >= 1 ? "1" : "2");
                    params.put("is_recommend", book.isRecommend ? "1" : notRecommended);
                }
                DataReportUtil.reportTraceDelayed("104|001|01|216", 1, params);

                // 按书籍类型打开在线阅读、本地阅读或听书
                BookshelfFragment shelfFragment = (BookshelfFragment) fragment.listener;
                int openType = book.bookType;
                // Type 0 opens the online reader at chapter order 0 and type 2 opens the local
                // reader with the bookId. Any other type starts listening, but only if the
                // fragment still has a context.
                if (openType == 0) {
                    ChapterInfo.ChapterInfoBuilder paramsBuilder = new ChapterInfo.ChapterInfoBuilder();
                    paramsBuilder.bookId = book.bookId;
                    paramsBuilder.chapterOrder = 0;
                    paramsBuilder.openFrom = 8;
                    paramsBuilder.enterScene = 2;
                    ChapterInfo readerParams = paramsBuilder.build();
                    ReaderActivity.startReader(shelfFragment.activity, readerParams);
                } else if (openType == 2) {
                    ReaderLocalActivity.start(shelfFragment.activity, book.bookId, 8, 2);
                } else if (shelfFragment.getContext() != null) {
                    ListenPlayConfig config = new ListenPlayConfig();
                    config.voiceName = book.bookId;
                    config.timbre = book.bookType;
                    config.volumeLevel = 7;
                    ListenManager.getInstance().startListen(shelfFragment.getContext(), config);
                }

                // 延迟置顶
                final List<TypedItem> itemsCopy = new ArrayList<>(adapter.items);
                // The adapter's own list stays unchanged because the task gets a copy. Moving the
                // tapped item to index 0 turns [A, B, C], with C tapped at position 2, into [C, A,
                // B].
                itemsCopy.add(0, itemsCopy.remove(adapterPosition));
                ThreadManager.getInstance();
                ShelfBookRefreshTask refreshTask =
                        new ShelfBookRefreshTask(adapter, viewHolder, book, itemsCopy);
                // The task runs on the WorkerThread handler 300 ms after the tap, once the reader
                // or player launch above has been requested.
                ThreadHandlerManager.getInstance().postDelayedToHandler(
                        new AsyncRunTask("WorkerThread", refreshTask), "WorkerThread", 300L);
            }
        } else {
            // 编辑模式：选择/取消选择
            if (adapter.selectedBookIds.contains(book.rowId)) {
                // Selection is kept in three collections that must change together:
                // selectedBookIds by rowId, selectedBookKeys by bookId, and localBookKeys by
                // bookId for type 2 books only. A tap either removes the book from every one that
                // holds it or adds it to every one that applies.
                adapter.selectedBookIds.remove(book.rowId);

                adapter.selectedBookKeys.remove(book.bookId);
                if (book.bookType == 2) {
                    adapter.localBookKeys.remove(book.bookId);
                }
            } else {
                adapter.selectedBookIds.add(book.rowId);

                adapter.selectedBookKeys.add(book.bookId);
                if (book.bookType == 2) {
                    adapter.localBookKeys.add(book.bookId);
                }
            }
            // Only the tapped row is rebound, so only its selected state is redrawn.
            adapter.notifyItemChanged(adapterPosition);

            if (adapter.viewCallback != null) {
                ShelfBook singleSelectedBook = null;
                // A single selected book is looked up only when exactly one id is selected, by
                // taking the first ShelfBook in items whose rowId is selected. With zero or
                // several selections, the toolbar receives null.
                if (adapter.selectedBookIds.size() == 1) {
                    for (TypedItem item : adapter.items) {
                        if (item instanceof ShelfBook &&
                                adapter.selectedBookIds.contains(((ShelfBook) item).rowId)) {
                            singleSelectedBook = (ShelfBook) item;
                            break;
                        }
                    }
                }
                ((BookshelfContentFragment) adapter.viewCallback).updateEditToolbar(
                        adapter.selectedBookIds,
                        singleSelectedBook,
                        adapter.localBookKeys,
                        adapter.selectedBookKeys);
            }
        }
    }
}
