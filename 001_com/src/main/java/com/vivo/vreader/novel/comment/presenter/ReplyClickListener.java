/*
 * Handles a tap on a second-level reply in the reply adapter. It builds reply parameters from the
 * tapped reply and from the presenter's book and comment context, then hands them to an account
 * check whose callback shows the comment dialog. Last, it reports a click event whose fields
 * depend on the presenter's commentMode.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.view.adapter.ReplyAdapter;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class ReplyClickListener implements ReplyAdapter.ReplyListener {
    /**
     * Every field except the tapped reply's id and nick name is read from here; this class never
     * modifies the presenter.
     */
    public final SecondReplyPresenter presenter;

    public ReplyClickListener(SecondReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReplyClick(SecondReply reply, int position) {
        CommentReplyParams replyParams = new CommentReplyParams();
        // Type 3 is used here, whereas the presenter's checkLoginAndReply sends type 2 and
        // position 0 when replying to the top item.
        replyParams.replyType = 3;
        int commentMode = replyParams.commentType = presenter.commentMode;
        replyParams.bookId = presenter.bookId;
        replyParams.position = position;
        replyParams.replyId = reply.id;
        replyParams.replyUserName = reply.nickName;
        replyParams.commentId = presenter.commentId;
        // Chapter fields are copied only in mode 2, the mode set by the presenter constructor that
        // takes a chapter id.
        if (commentMode == 2) {
            replyParams.chapterId = presenter.chapterId;
            replyParams.bookName = presenter.bookName;
            replyParams.chapterTitle = presenter.chapterTitle;
        }
        CashTaskUtils.checkAccountInfo(presenter.activity, new ShowCommentDialogCallback(presenter, replyParams));
        // Mode 1 reports without a chapter id; every other mode adds chapter_id taken from the
        // presenter.
        if (presenter.commentMode == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", presenter.bookId);
            params.put("comment_id", String.valueOf(reply.id));
            NovelReaderUtils.reportEvent("326|002|01|216", params);
        } else {
            String bookId = presenter.bookId;
            String chapterId = presenter.chapterId;
            String comment_id = String.valueOf(reply.id);
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", bookId);
            params.put("chapter_id", chapterId);
            params.put("comment_id", comment_id);
            NovelReaderUtils.reportEvent("328|002|01|216", params);
        }
    }
}
