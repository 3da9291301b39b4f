/*
 * Handles a tap on a recommended book's add-to-shelf button. It first reports a click event
 * carrying the adapter's novel type and the book id, then adds the prepared ShelfBook to the
 * bookshelf on a worker thread. The bookshelf model's callback sets the button's final state
 * through RecommendBookAdapter.updateAddShelfButton: enabled again on failure, disabled with the
 * added label on success.
 */
package com.vivo.vreader.novel.reader.presenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class AddShelfClickListener implements View.OnClickListener {

    public final RecommendBookAdapter adapter;

    public final String bookId;
    public final ShelfBook book;
    public final TextView textView;

    public AddShelfClickListener(RecommendBookAdapter adapter1, String str, ShelfBook shelfBook, TextView textView2) {
        adapter = adapter1;
        bookId = str;
        book = shelfBook;
        textView = textView2;
    }

    @Override
    public void onClick(View view) {
        int i = adapter.novelType;
        String str = bookId;
        HashMap<String, String> params = new HashMap<>();
        params.put("reader_novel_type", String.valueOf(i));
        // TextUtils.isEmpty treats null and "" alike, so the reported novel_id is never null; a
        // missing id is sent as an empty string.
        params.put("novel_id", TextUtils.isEmpty(str) ? "" : str);
        NovelReaderUtils.reportEvent("352|004|01|216", params);
        VWorkThreadManager.runAsync("WorkerThread", new Runnable() {
            @Override
            public void run() {
                // The add runs off the main thread, so the click returns at once and the button
                // keeps its current look until a callback arrives.
                BookshelfModel.getInstance().addBookWithOptions(book, false, true, new BookshelfModel.AddBookCallback() {
                    @Override
                    public void onFailure() {
                        RecommendBookAdapter.updateAddShelfButton(adapter, textView, true);
                    }

                    @Override
                    public void onSuccess(long j) {
                        RecommendBookAdapter.updateAddShelfButton(adapter, textView, false);
                    }
                });
            }
        });
    }
}
