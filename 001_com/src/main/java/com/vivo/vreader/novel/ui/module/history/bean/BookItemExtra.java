/*
 * Per-book extra data, kept as JSON in the history table's extra column. createExtra builds one
 * whose map already holds today's start time mapped to the given count, so createExtra(0) gives
 * {today: 0}.
 */
package com.vivo.vreader.novel.ui.module.history.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

import java.util.HashMap;

@Keep
public class BookItemExtra {
    /**
     * 按日期记录的阅读次数
     */
    public HashMap<Long/*日期*/, Integer/*阅读次数*/> addShelfReadTimeAndCounts;


    public static BookItemExtra createExtra(int addShelfReadCount) {
        BookItemExtra extra = new BookItemExtra();
        extra.addShelfReadTimeAndCounts = new HashMap<>();
        extra.addShelfReadTimeAndCounts.put(CashTaskUtils.getTodayStartMillis(), addShelfReadCount);
        return extra;
    }
}
