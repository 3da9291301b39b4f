/*
 * Decides, once the book's history extra is loaded, whether to add the book being read to the
 * shelf. It totals the read counts stored per day-start timestamp over the last days days. It adds
 * the book once the total reaches minTotalCount and the shelf is not full. Otherwise it prunes the
 * per-day map to those days and saves it back to history.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookItemExtra;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import java.util.HashMap;

public final class ShelfReadCountCallback implements ResultCallback {
    public final NovelReaderPresenter presenter;
    public final int minTotalCount;
    public final int days;

    public ShelfReadCountCallback(NovelReaderPresenter novelReaderPresenter, int i, int i2) {
        this.presenter = novelReaderPresenter;
        this.minTotalCount = i;
        this.days = i2;
    }

    @Override
    public final void onResult(Object obj) {
        NovelReaderPresenter novelReaderPresenter = this.presenter;
        int minCount = this.minTotalCount;
        int dayCount = this.days;
        BookItemExtra bookItemExtra = (BookItemExtra) obj;
        if (bookItemExtra != null) {
            HashMap<Long, Integer> addShelfReadTimeAndCounts = bookItemExtra.addShelfReadTimeAndCounts;
            if (addShelfReadTimeAndCounts != null && !addShelfReadTimeAndCounts.isEmpty()) {
                long today = CashTaskUtils.getTodayStartMillis();
                HashMap<Long, Integer> map = new HashMap<>();
                int total = 0;
                // 统计最近 dayCount 天内的阅读次数
                for (int i = dayCount - 1; i >= 0; i--) {
                    long day = today - i * 86400000L;
                    int count = NovelUtils.toIntOrDefault(bookItemExtra.addShelfReadTimeAndCounts.get(day), 0);
                    if (count != 0) {
                        map.put(day, count);
                    }
                    total += count;
                }
                // On success the stored counts are cleared by passing null to history before the
                // book is added.
                if (total >= minCount && !BookshelfModel.getInstance().isBookshelfFull()) {
                    NovelHistoryModel.getInstance().updateBookIds(novelReaderPresenter.bookItem.bookId, 0, null);
                    novelReaderPresenter.addToShelfAndNotify(false, false, new AddShelfCallback(novelReaderPresenter));
                    return;
                }
                // Only days with a nonzero count survive, so older entries drop out of the stored
                // map.
                bookItemExtra.addShelfReadTimeAndCounts = map;
                NovelHistoryModel.getInstance().updateBookIds(novelReaderPresenter.bookItem.bookId, 0,
                        bookItemExtra.addShelfReadTimeAndCounts);
                return;
            }
        }
        // With no extra or no recorded counts, the book is added only when a single read is
        // enough.
        if (minCount == 1 && !BookshelfModel.getInstance().isBookshelfFull()) {
            novelReaderPresenter.addToShelfAndNotify(false, false, new AddShelfCallback(novelReaderPresenter));
        }
    }
}
