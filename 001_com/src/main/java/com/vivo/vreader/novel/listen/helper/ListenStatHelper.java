/*
 * Keeps the current book's id and name in static fields and sends button-status events through
 * NovelReaderUtils.reportEvent. setCurrentBook replaces the book, storing "0" for a null or empty
 * id, and clears pendingReport. reportButtonStatus sends its own arguments under the keys bookid,
 * bookName and button_status3, and reads none of the static state.
 */
package com.vivo.vreader.novel.listen.helper;

import android.text.TextUtils;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 听书数据统计工具类
 */
public class ListenStatHelper {

    public static String curBookId = "0";
    public static String curBookName = null;
    public static String curChapterId = "0";
    public static boolean pendingReport = false;
    public static String curStatus = null;

    /**
     * 按钮点击状态埋点
     *
     * @param bookId 书籍ID
     * @param bookName 书籍名称
     * @param status 按钮状态值
     */
    public static void reportButtonStatus(String bookId, String bookName, String status) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bookid", bookId);
        dataMap.put("bookName", bookName);
        dataMap.put("button_status3", status);
        NovelReaderUtils.reportEvent("147|098|01|216", dataMap);
    }

    /**
     * 设置当前书籍信息
     *
     * @param bookId 书籍ID
     * @param bookName 书籍名称
     */
    public static void setCurrentBook(String bookId, String bookName) {
        curBookId = TextUtils.isEmpty(bookId) ? "0" : bookId;
        curBookName = bookName;
        pendingReport = false;
    }
}
