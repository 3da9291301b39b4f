/*
 * Asks the server for the latest chapter name of each book in a history list and copies the
 * answers into the fragment's lists. run turns the given BookHistoryItem list into a JSON
 * bookList, adds it to the base request JSON and posts it. The anonymous JsonCallback reads the
 * reply, sets latestChapter on the matching item in readList or listenList, refreshes currentList
 * once and hands the reply items to UpdateHistoryChaptersTask on the HistoryTaskExecutor.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookUpdateRequest implements Runnable {
    /**
     * The fragment whose readList, listenList and currentList the reply updates; the callback
     * reads it again when the reply arrives.
     */
    public final HistoryFragment owner;
    /**
     * Expected to hold BookHistoryItem objects, since run casts each element to that type.
     */
    public final List books;

    public BookUpdateRequest(HistoryFragment owner, List books) {
        this.owner = owner;
        this.books = books;
    }

    @Override
    public void run() {
        HistoryFragment owner = this.owner;
        List books = this.books;
        int defaultTab = HistoryFragment.DEFAULT_TAB;
        Objects.requireNonNull(owner);
        JSONArray bookArray = null;
        // An empty list leaves bookArray null, so no request is sent. bookArray is set only after
        // the whole loop finishes, so a JSONException on any one item drops the whole batch.
        if (!GeneralUtils.isListEmpty(books)) {
            JSONArray array = new JSONArray();
            try {
                Iterator it = books.iterator();
                while (it.hasNext()) {
                    BookHistoryItem item = (BookHistoryItem) it.next();
                    JSONObject bookJson = new JSONObject();
                    bookJson.put("bookId", item.bookId);
                    // Every entry is sent with isWeb false.
                    bookJson.put("isWeb", false);
                    array.put(bookJson);
                }
                bookArray = array;
            } catch (JSONException e) {
                VivoLog.e("NOVEL_NovelUpdateRequest", e.toString());
            }
        }
        if (bookArray == null) {
            return;
        }
        JSONObject base = NovelUtils.buildBaseJson();
        try {
            base.put("bookList", bookArray);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        NetCenter.getInstance().postJson("https://novel.example/book/latest/chapter/get.do", base.toString(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                HistoryFragment owner2 = BookUpdateRequest.this.owner;
                int defaultTab2 = HistoryFragment.DEFAULT_TAB;
                Objects.requireNonNull(owner2);
                List<BookHistoryItem> bookList = new ArrayList<>();
                // Only a reply whose code field reads 0 is applied. Any other code, a missing data
                // object or an empty bookList changes nothing and does not refresh the adapter.
                if (JsonUtils.getIntOrMinusOne(data, "code") == 0) {
                    JSONObject content = JsonUtils.getJSONObjectSafe("data", data);
                    if (content != null) {
                        JSONArray books2 = JsonUtils.getJSONArray("bookList", content);
                        if (books2 != null && books2.length() > 0) {
                            for (int i = 0; i < books2.length(); i++) {
                                BookHistoryItem bookItem = new BookHistoryItem();
                                JSONObject itemObject = JsonUtils.getJSONObjectAt(i, books2);
                                // Each reply entry becomes a new BookHistoryItem that carries only
                                // bookId and latestChapter. It is used both to find the matching
                                // list entry and as the record passed on for the history update.
                                bookItem.bookId = JsonUtils.getString("bookId", itemObject);
                                bookItem.latestChapter = JsonUtils.getString("latestChapterName", itemObject);
                                bookList.add(bookItem);
                                // Copy the latest chapter name onto the matching item of whichever list holds it
                                if (owner2.readList.items.contains(bookItem)) {
                                    // contains and indexOf compare list entries with this new item
                                    // through BookHistoryItem's equals. A book found in readList
                                    // is not looked for in listenList.
                                    int index = owner2.readList.items.indexOf(bookItem);
                                    ((BookHistoryItem) owner2.readList.items.get(index)).latestChapter = bookItem.latestChapter;
                                } else if (owner2.listenList.items.contains(bookItem)) {
                                    int index2 = owner2.listenList.items.indexOf(bookItem);
                                    ((BookHistoryItem) owner2.listenList.items.get(index2)).latestChapter = bookItem.latestChapter;
                                }
                            }
                            // Runs once, after every reply entry has been copied, so the adapter
                            // is not refreshed per book.
                            owner2.currentList.refreshAdapterData();
                            // bookList holds every reply entry, including entries that matched
                            // neither list.
                            HistoryTaskExecutor.getInstance().submit(new UpdateHistoryChaptersTask(bookList));
                        }
                    }
                }
            }

            @Override
            public void onFailureHook(IOException e) {
            }
        });
    }
}
