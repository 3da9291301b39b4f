/*
 * Loads every history entry and splits the entries into today, the previous seven days and
 * earlier, each split again into special and normal entries by isSpecialType. Each group keeps the
 * model's order. The entries are then numbered through readProgress, with one running count across
 * the three normal lists and a separate count across the three special lists. The six lists and
 * the full list go to a HistoryLoadTask posted to the main thread, so this task itself touches no
 * views.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 浏览历史的分组任务。
 */
public final class HistoryGroupingTask implements Runnable {
    /**
     * 持有的浏览历史页面对象。
     */
    public final HistoryFragment historyFragment;

    /**
     * 构造方法。
     *
     * @param fragment 浏览历史页面对象
     */
    public HistoryGroupingTask(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    /**
     * 当任务运行的时候调用。
     */
    @Override
    public final void run() {
        List<BookHistoryItem> items = NovelHistoryModel.getInstance().getAllHistory();
        Calendar today = Calendar.getInstance();
        Calendar weekAgo = Calendar.getInstance();
        // Resetting the hour, minute and second to zero gives the start of the current day, which
        // is the lower bound for the today group.
        today.set(
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        // Subtracting 7 from the day of month relies on Calendar's default lenient mode, which
        // rolls a day below 1 back into the previous month. For example, the 3rd after a 28-day
        // month gives -4, which becomes the 24th of that month.
        weekAgo.set(
                weekAgo.get(Calendar.YEAR),
                weekAgo.get(Calendar.MONTH),
                weekAgo.get(Calendar.DAY_OF_MONTH) - 7,
                0, 0, 0);
        long todayMillis = today.getTime().getTime();
        long weekAgoMillis = weekAgo.getTime().getTime();
        List<BookHistoryItem> todayNomarlItems = new ArrayList<BookHistoryItem>();
        List<BookHistoryItem> lastWeekNomarlItems = new ArrayList<BookHistoryItem>();
        List<BookHistoryItem> earlierNomarlItems = new ArrayList<BookHistoryItem>();
        List<BookHistoryItem> todaySpecialItems = new ArrayList<BookHistoryItem>();
        List<BookHistoryItem> lastWeekSpecialItems = new ArrayList<BookHistoryItem>();
        List<BookHistoryItem> earlierSpecialItems = new ArrayList<BookHistoryItem>();

        // A null or empty result leaves all six lists empty, and the load task is still posted.
        if (!GeneralUtils.isListEmpty(items)) {
            for (int index = 0; index < items.size(); index++) {
                BookHistoryItem item = items.get(index);
                if (item.updateTime >= todayMillis) { // [00:00:00, now]
                    if (item.isSpecialType()) {
                        todaySpecialItems.add(item);
                    } else {
                        todayNomarlItems.add(item);
                    }
                } else if (item.updateTime < todayMillis &&
                        item.updateTime >= weekAgoMillis) {
                    // [00:00:00 seven days ago, 00:00:00 of today)
                    if (item.isSpecialType()) {
                        lastWeekSpecialItems.add(item);
                    } else {
                        lastWeekNomarlItems.add(item);
                    }
                } else if (item.updateTime < weekAgoMillis) {
                    if (item.isSpecialType()) {
                        earlierSpecialItems.add(item);
                    } else {
                        earlierNomarlItems.add(item);
                    }
                }
            }
        }

        // readProgress is overwritten with a position. With two normal entries today and three
        // last week, they get 0 and 1, then 2, 3 and 4, and earlier normal entries continue from
        // 5. Special entries restart at 0.
        int index = 0;
        for (BookHistoryItem item : todayNomarlItems) {
            item.readProgress = index;
            index++;
        }
        for (BookHistoryItem item : lastWeekNomarlItems) {
            item.readProgress = index;
            index++;
        }
        for (BookHistoryItem item : earlierNomarlItems) {
            item.readProgress = index;
            index++;
        }
        index = 0;
        for (BookHistoryItem item : todaySpecialItems) {
            item.readProgress = index;
            index++;
        }
        for (BookHistoryItem item : lastWeekSpecialItems) {
            item.readProgress = index;
            index++;
        }
        for (BookHistoryItem item : earlierSpecialItems) {
            item.readProgress = index;
            index++;
        }

        // items is passed as well, so HistoryLoadTask receives both the grouped lists and the full
        // list.
        ThreadManager.getInstance().postToMainThread(
                new HistoryLoadTask(historyFragment, todayNomarlItems,
                        lastWeekNomarlItems, earlierNomarlItems, todaySpecialItems,
                        lastWeekSpecialItems, earlierSpecialItems, items));
    }
}
