/*
 * Opens the reader for the book shown on the comment-detail screen, then reports the tap with the
 * book id and the comment id.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.android.tools.r8.CollectionUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;

import java.util.HashMap;

public class NovelOpenClickListener implements View.OnClickListener {

    public final BookCommentDetailActivity activity;

    public NovelOpenClickListener(BookCommentDetailActivity bookCommentDetailActivity) {
        this.activity = bookCommentDetailActivity;
    }

    @Override
    public void onClick(View v) {
        BookCommentDetailActivity bookCommentDetailActivity = this.activity;
        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = bookCommentDetailActivity.bookId;
        builder.contentValid = true;
        // The builder gets only the book id, contentValid true and chapterSize -1; no chapter is
        // picked here, so the reader decides where to open.
        builder.chapterSize = -1;
        ReaderActivity.startReader(bookCommentDetailActivity, builder.build());
        HashMap hashMap = new HashMap<>();
        hashMap.put("novel_id", this.activity.bookId);
        // The same map is passed twice to reportWithExtras, along with the comment id, the
        // "comment_id" key and the event code.
        CollectionUtils.reportWithExtras(this.activity.bookComment.id, hashMap, "comment_id", "325|002|01|216", hashMap);
    }
}
