/*
 * Fills a SpeedReadHelper with the book to offer, running as a Runnable. It does nothing while
 * listening is playing. It tries reading history only when the record switch allows, then falls
 * back to the bookshelf search. For a found special-type book of type 3, it starts loading the
 * local directory with a ListenListCallback bound to the same helper.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;

/**
 * 过往听任务
 */
public class SpeedReadLoadTask implements Runnable {

    public final SpeedReadHelper owner;

    public SpeedReadLoadTask(SpeedReadHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 如果听书在播放，不请求
        if (ListenManager.getInstance().playing) {
            return;
        }
        // 听书是否显示，默认显示
        boolean show = BookshelfSp.SP.getInt("key_speed_read_record_switch", 0) == 0;

        // 历史记录
        if (show) {
            BookHistoryItem item = SpeedReadHelper.findSpeedReadHistory();
            if (item != null) {
                owner.found = true;
                owner.historyBean = item;
                owner.readerBookInfo = BookRecord.parseJson(item.progressChapter);
            }
        }

        // 书架书籍
        if (!owner.found) {
            ShelfBook book = SpeedReadHelper.findSpeedReadBook();
            if (book != null) {
                owner.found = true;
                owner.book = book;
                owner.readerBookInfo = BookRecord.parseJson(book.pageOffset);
            }
        }

        if (owner.found) {
            // 加载过往听目录
            if (owner.getBookFromHistory() != null) {
                if (owner.getBookFromHistory().isSpecialType() && owner.getBookFromHistory().bookType == 3) {
                    ListenDataManager.loadLocalDirectory(owner.getBookFromHistory(), new ListenListCallback(owner));
                }
            }
        }
    }
}
