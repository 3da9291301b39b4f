/*
 * Runs after an account check on the book-comments list and sends the user one of two ways. Users
 * who already have their own comment go to the detail screen for it, and other users go to the
 * editor to write a new one. Each path reports its own event with the book id.
 */
package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class CommentsActionCallback implements AccountCheckCallback {

    public final BookCommentsActivity activity;

    public CommentsActionCallback(BookCommentsActivity bookCommentsActivity) {
        this.activity = bookCommentsActivity;
    }

    @Override
    public void onSelect(String id, String hint) {
        BookCommentsActivity bookCommentsActivity = this.activity;
        BookComment myComment = bookCommentsActivity.mBookComment;
        // With an existing own comment, the detail screen opens on it with true passed, so the
        // user does not start a second comment on the same book.
        if (myComment != null) {
            BookCommentDetailActivity.launchWithRefComment(bookCommentsActivity, bookCommentsActivity.mBookId, bookCommentsActivity.mBookName, bookCommentsActivity.mBookAuthor, bookCommentsActivity.mBookCover, true, myComment);
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put("novel_id", this.activity.mBookId);
            NovelReaderUtils.reportEvent("324|007|01|216", reportParams);
            return;
        }
        // With no own comment, the editor starts with source "2", the book's current score and
        // false; the id and hint arguments play no part in either path.
        BookCommentEditActivity.startWithTicket(bookCommentsActivity, "2", bookCommentsActivity.mBookId, bookCommentsActivity.mBookName, bookCommentsActivity.mBookScore, false);
        HashMap<String, String> reportParams2 = new HashMap<>();
        reportParams2.put("novel_id", this.activity.mBookId);
        // This event differs from the one in the other path, so the two outcomes can be told apart
        // in reports.
        NovelReaderUtils.reportEvent("324|001|01|216", reportParams2);
    }
}
