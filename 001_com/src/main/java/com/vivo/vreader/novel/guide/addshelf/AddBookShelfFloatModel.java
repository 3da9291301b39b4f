/*
 * Process-wide singleton that holds the add-to-shelf float rule and the IDs of books that already
 * showed the float today. The constructor reads the rule, the clear time and the shown-book list
 * from BookshelfSp. resetBookListIfNotToday empties that list, in memory and in storage, once the
 * stored clear time is no longer today. isConfigValid and checkConfigCondition test the rule
 * against the reader's elapsed time or chapter position.
 */
package com.vivo.vreader.novel.guide.addshelf;

import android.text.format.DateUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class AddBookShelfFloatModel {

    private static final String TAG = "NOVEL_AddBookShelfFloatModel";
    private static final String KEY_BOOK_LIST = "key_add_book_shelf_float_book_list";
    private static final String KEY_BOOK_LIST_CLEAR_TIME = "key_add_book_shelf_float_book_list_clear_time";
    private static final String KEY_ADD_BOOK_SHELF_FLOAT_CONFIG = "key_add_book_shelf_float_config";
    public static final int[] VALID_CONDITIONS = new int[] { 0, 1 };
    public final List<String> shownBookIds = new ArrayList<>();
    public AddBookShelfFloatConfig config;
    /**
     * Millis when the list was last emptied. It defaults to now when nothing is stored, so a first
     * start counts as already cleared today.
     */
    public long clearTime;

    public static class SingletonHolder {
        public static final AddBookShelfFloatModel INSTANCE = new AddBookShelfFloatModel();
    }

    private AddBookShelfFloatModel() {
        config = JsonUtils.fromJsonString(BookshelfSp.SP.getString(
                KEY_ADD_BOOK_SHELF_FLOAT_CONFIG, ""), AddBookShelfFloatConfig.class);
        clearTime = BookshelfSp.SP.getLong(
                KEY_BOOK_LIST_CLEAR_TIME, System.currentTimeMillis());
        // The stored list is restored only when the clear time is today; otherwise the reset call
        // has already wiped it and stored an empty string.
        if (resetBookListIfNotToday()) {
            List<String> data = JsonUtils.parseArray(BookshelfSp.SP.getString(
                    KEY_BOOK_LIST, ""), String.class);
            if (!GeneralUtils.isListEmpty(data)) {
                shownBookIds.addAll(data);
            }
        }
    }

    /**
     * Returns true when clearTime is today and the list is kept. Returns false after clearing
     * memory and storage and stamping a new clear time.
     */
    public final boolean resetBookListIfNotToday() {
        if (!DateUtils.isToday(clearTime)) {
            shownBookIds.clear();
            clearTime = System.currentTimeMillis();
            BookshelfSp.SP.putString(KEY_BOOK_LIST, "");
            BookshelfSp.SP.putLong(KEY_BOOK_LIST_CLEAR_TIME, clearTime);
            return false;
        }
        return true;
    }

    public boolean checkConfigCondition(long remainTime, int chapterOrder) {
        VivoLog.debug(TAG, "checkConfigCondition: time = " + remainTime + "chapterOrder = " + chapterOrder);
        if (config == null) {
            return false;
        }
        if (config.condition == 0) { // 阅读时长
            // Milliseconds are truncated to whole seconds: with value 60, remainTime 59999 gives
            // 59 and fails, while 60000 gives 60 and passes.
            return remainTime / 1000 >= config.value;
        }
        if (config.condition == 1) { // 章节数
            return chapterOrder >= config.value;
        }
        return false;
    }

    public boolean isConfigValid() {
        // A zero vanishTime is rejected. A zero value passes, and then the rule is met for any
        // non-negative remainTime or chapterOrder.
        if (config == null || config.vanishTime <= 0 || config.value < 0) {
            return false;
        }
        for (int condition : VALID_CONDITIONS) {
            if (config.condition == condition) {
                return true;
            }
        }
        return false;
    }
}
