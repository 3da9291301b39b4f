/*
 * Callback the first-level reply list uses to reach NovelCommentDialogFragment. Only two events do
 * anything: a new comment count rewrites the list heading, and a tap on a comment opens its
 * replies. On a tap, the comment is stored as the fragment's currentReply, the reply page slides
 * in, and a click event is reported with the book, chapter and comment ids. The other callbacks
 * are empty.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import com.vivo.vreader.novel.comment.model.bean.CommentSummaryVO;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.page.TextChapter;

import java.util.HashMap;

public class FirstReplyListener implements ReplyListPresenter.ReplyListCallback {

    public final NovelCommentDialogFragment fragment;

    public FirstReplyListener(NovelCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataUpdated() {
    }

    @Override
    public void onCommentCountChanged(long j) {
        this.fragment.moduleTitle.setText("全部章评 (" + j + ")");
    }

    @Override
    public void onReplyClicked(FirstReply comment,
    int i) {
        NovelCommentDialogFragment fragment = this.fragment;
        // currentReply must be set before showSecondReply, because its show animation binds the
        // reply page to this field.
        fragment.currentReply = comment;
        fragment.showSecondReply(true);
        TextChapter textChapter = this.fragment.textChapter;
        if (textChapter == null) {
            return;
        }
        String bookId = textChapter.bookId;
        String chapterId = textChapter.chapterId;
        String commentId = String.valueOf(comment.id);
        HashMap map = com.android.tools.r8.a_2.m0("novel_id", bookId, "chapter_id",
        chapterId);
        map.put("comment_id", commentId);
        NovelReaderUtils.reportEvent("327|003|01|216", map);
    }

    @Override
    public void onReloadStart() {
    }

    @Override
    public void onLikeChanged(boolean z, int i) {
    }

    @Override
    public void onStatusChanged(int i) {
    }

    @Override
    public void onRefComment(CommentSummaryVO commentSummaryVO) {
    }
}
