/*
 * Finishes loading a book for listening when the read record holds a word offset: it stores the
 * fetched chapter text, turns the offset into a paragraph number unless the record already has a
 * line number, and hands the book to the ListenCallback. Empty or null content ends the load with
 * onError(6) instead.
 */
package com.vivo.vreader.novel.listen.manager;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 内容加载回调
 */
public final class ChapterContentCallback implements ChapterContentListener {

    public final ListenCallback callback;
    public final ListenBookInfo listenBookInfo;
    public final BookRecord readRecord;
    /**
     * Word offset into the chapter body, with the title length already subtracted by
     * ChapterContentLoader.
     */
    public final int startOffset;

    public ChapterContentCallback(ListenCallback callback, ListenBookInfo listenBookInfo,
                           BookRecord readRecord, int startOffset) {
        this.callback = callback;
        this.listenBookInfo = listenBookInfo;
        this.readRecord = readRecord;
        this.startOffset = startOffset;
    }

    @Override
    public void onContentLoaded(String content) {
        if (TextUtils.isEmpty(content)) {
            VivoLog.warn("NOVEL_ListenDataManager", "getContent failed");
            callback.onError(6);
            return;
        }
        listenBookInfo.listenChapterInfo.setContent(content);
        if (readRecord.lineNum <= 0) {
            // 记录里没有行号时，按字数偏移计算行号
            BufferedReader bk = new BufferedReader(new StringReader(content));
            ArrayList<String> paragraphs = new ArrayList<>();
            int lineNum = 1;
            try {
                String line = bk.readLine();
                while (line != null) {
                    if (!TextUtils.isEmpty(line)) {
                        paragraphs.add(line);
                    }
                    line = bk.readLine();
                }
                int tmpCount = startOffset;
                int i = 0;
                while (i < paragraphs.size() && tmpCount > paragraphs.get(i).length()) {
                    tmpCount -= paragraphs.get(i).length();
                    lineNum++;
                    i++;
                }
                if (lineNum > paragraphs.size()) {
                    lineNum = paragraphs.size();
                }
            } catch (Exception e) {
                // If reading fails, the line reached so far is kept.
                e.printStackTrace();
            }
            listenBookInfo.lineNum = lineNum;
        } else {
            listenBookInfo.lineNum = readRecord.lineNum;
        }
        callback.onBookLoaded(listenBookInfo);
    }
}
