package com.vivo.vreader.novel.dislike;

import android.content.Context;

/**
 * The book a feedback dialog reports on. When DislikeDialog.reportParams is set, submitting the
 * dialog also sends a complaint for this book and chapter; context shows the failure dialog.
 */
public class DislikeReportListener {
    /** Complaint type sent as "type". */
    public int type;
    public String bookId;
    public String bookName;
    public String author;
    public String chapterTitle;
    public String order;
    public Context context;
}
