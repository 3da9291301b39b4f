/*
 * Main-thread runnable that hands a chapter's comment result to the book model's comment request
 * object, keyed by the chapter id captured in the callback.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;

public class CommentDeliverTask implements Runnable {
    public final ChapterCommentCallback owner;
    public final QueryChapterCommentBean bean;

    public CommentDeliverTask(ChapterCommentCallback owner, QueryChapterCommentBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        ChapterCommentCallback cmdModel = owner;
        ChapterCommentRequest closer = cmdModel.bookModel.requestModel;
        closer.onChapterCommentLoaded(cmdModel.chapterId, this.bean);
    }
}
