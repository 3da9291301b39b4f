/*
 * Handles a tap on the daily-book item in the bookshelf list outside edit mode. It reports which
 * book in the group was last played, then opens DailyGuideActivity.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.content.Intent;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.DailyGuideActivity;
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook;
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBookGroup;
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.DailyBookHolder;
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;

public final class DailyGuideClickListener implements View.OnClickListener {

    public final BookshelfListAdapter adapter;
    public final DailyBookHolder viewHolder;

    public DailyGuideClickListener(BookshelfListAdapter adapter, DailyBookHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // In edit mode the tap is ignored entirely.
        if (!adapter.inEditMode) {
            // A click without a valid position (unbound or stale holder) does nothing; otherwise
            // the item there is assumed to be a DailyBookGroup.
            int position = viewHolder.getAdapterPosition();
            if (position < 0 || position >= adapter.items.size()) {
                return;
            }
            // The cast throws ClassCastException if a different item type is at this position.
            DailyBookGroup group = (DailyBookGroup) adapter.items.get(position);
            // A null or empty group only skips the report; the activity below still starts.
            if (group != null && !GeneralUtils.isListEmpty(group.books)) {
                DailyBookCache cache = DailyBookCache.INSTANCE;
                // This index from DailyBookCache chooses which book's id is sent as novel_id in
                // the click event.
                int lastPlayedIndex = DailyBookCache.findLastPlayedIndex(group.books);
                DailyBook book = group.books.get(lastPlayedIndex);

                HashMap<String, String> params = new HashMap<>();
                params.put("novel_id", book.getBookId());
                NovelReaderUtils.reportEvent("155|010|01|216", params);
            }
            // The intent is started from the adapter's context and carries no extras, so no book
            // is passed to the guide screen from here.
            Intent intent = new Intent(adapter.context, DailyGuideActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
