/*
 * Reads the shelf books from BookshelfModel.getAllBooksExcludeRecommend, registers each book whose
 * type is not 2 as a pending record on the reminder, and posts their ids to the latest-chapter
 * endpoint in batches of at most 250. Every reply is handed to the WorkerThread pool. On success,
 * LatestChapterResponseTask fills the pending records; on failure, the batch is just counted as
 * finished. The reminder's pendingRequests counter is set to the batch count before any post, so
 * the last batch to finish fires the final callback. When there is nothing to request, the
 * listener is notified at once with no updates.
 */
package com.vivo.vreader.novel.reminder.model;

import com.vivo.vreader.novel.reminder.ReminderCallback;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;
import com.vivo.vreader.novel.reminder.UpdatePersister;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestChapterRequestTask implements Runnable {
    /**
     * Owns the pending records and the batch counter; the response task reaches the reminder back
     * through this field.
     */
    public final UpdateReminder reminder;

    public LatestChapterRequestTask(UpdateReminder reminder) {
        this.reminder = reminder;
    }

    @Override
    public void run() {
        List<ShelfBook> shelfBooks;
        List<JSONArray> jsonArrayArrayList;
        shelfBooks = BookshelfModel.getInstance().getAllBooksExcludeRecommend();

        // construct Books
        if (!GeneralUtils.isListEmpty(shelfBooks)) {
            for (ShelfBook book : shelfBooks) {
                // Type-2 books get no record, so updateLatestChapter later ignores any response
                // entry for them.
                if (book.bookType != 2) {
                    reminder.pendingBooks.put(book.bookId, new BookUpdateRecord(book));
                }
            }
        }

        // construct requestJSON
        if (!GeneralUtils.isListEmpty(shelfBooks)) {
            jsonArrayArrayList = new ArrayList<>();
            JSONArray array = new JSONArray();
            try {
                for (ShelfBook book : shelfBooks) {
                    JSONObject object = new JSONObject();
                    // Applies the same type filter as above, so the request and the pending map
                    // cover the same books.
                    if (book.bookType == 2) {
                        continue;
                    }
                    object.put("bookId", book.bookId);
                    object.put("isWeb", false);
                    array.put(object);
                    // split the request into batches of 250 books
                    if (array.length() >= 250) {
                        // Example: 600 eligible books give batches of 250 and 250 here, and the
                        // remaining 100 are added after the loop.
                        jsonArrayArrayList.add(array);
                        array = new JSONArray();
                    }
                }
                if (array.length() > 0) {
                    jsonArrayArrayList.add(array);
                }
            } catch (JSONException e) {
                VivoLog.error("NOVEL_NovelUpdateRequest", e.toString());
                // A JSON failure drops every batch, which sends control into the no-request branch
                // below.
                jsonArrayArrayList = null;
            }
        } else {
            jsonArrayArrayList = null;
        }

        // do request CallBack
        if (GeneralUtils.isListEmpty(jsonArrayArrayList)) {
            // No request goes out, so the execution time is saved here and the persister receives
            // null in place of an update map.
            reminder.saveLastExecuteTime();
            UpdateReminder.RequestFinishListener listener = reminder.listener;
            if (listener != null) {
                // Any listener that is not a ReminderCallback throws
                // ClassCastException here.
                ReminderCallback callback = (ReminderCallback) listener;
                VivoLog.debug("NOVEL_NovelUpdateReminder", "onRequestFinish");
                TaskDispatcher.getInstance().dispatch(new UpdatePersister(callback, null));
            }
            return;
        }
        // Set before the first post, so no reply can decrement a counter that does not yet cover
        // every batch.
        reminder.pendingRequests = new AtomicInteger(jsonArrayArrayList.size());
        for (JSONArray request : jsonArrayArrayList) {
            // Each batch goes under bookList in the object returned by NovelUtils.buildBaseJson.
            JSONObject requestBody = NovelUtils.buildBaseJson();
            try {
                requestBody.put("bookList", request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetCenter.getInstance().postJson("https://books.example/book/latest/chapter/get.do",
                    requestBody.toString(), new JsonCallback() {
                @Override
                public void onSuccess(JSONObject o) {
                    JSONObject response = o;
                    ThreadManager.getInstance();
                    // Response handling runs on the WorkerThread pool rather than inside the
                    // network callback.
                    VWorkThreadManager.runAsync("WorkerThread",
                            new LatestChapterResponseTask(LatestChapterRequestTask.this, response));
                }

                @Override
                public void onFailureHook(IOException e) {
                    VivoLog.error("NOVEL_NovelUpdateRequest", "error : " + e.toString());
                    ThreadManager.getInstance();
                    VWorkThreadManager.runAsync("WorkerThread", new Runnable() {
                        @Override
                        public void run() {
                            // A failed batch still decrements the counter; without this call the
                            // final callback would never fire.
                            UpdateReminder.triggerCallBackIfDone(reminder);
                        }
                    });
                }
            });
        }
    }
}
