package com.vivo.vreader.novel.ui.module.history.model;

/**
 * The reading history as pages outside the reader add to it (NovelHistoryModel keeps it): a
 * web novel's chapter goes in with the time it was read.
 */
public class HistoryManager {
    public static final HistoryManager INSTANCE = new HistoryManager();

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    public void addHistory(String author, String bookId, String chapterId, String cover, String nextUpdate,
                           String lastDomain, int vipType, String detailUrl, String startReadUrl, int bookType,
                           int fromType, int coverType, String title, String fromSource) {
        NovelHistoryModel.getInstance().enqueueAddHistory(bookId, title, author, cover, nextUpdate, lastDomain,
                vipType, detailUrl, startReadUrl, bookType, fromType, coverType, chapterId,
                System.currentTimeMillis(), fromSource);
    }
}
