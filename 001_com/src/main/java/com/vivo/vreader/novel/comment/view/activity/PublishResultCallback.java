/*
 * Handles the server's answer to a published or edited book comment. On success it builds a local
 * BookComment from the account profile and the editor's state, and posts it on the EventBus.
 * Depending on the source, it may then open the comments list, and in every success case it
 * finishes the editor, reports success and requests a vote ticket. A failed result or a failed
 * request shows an error toast, chosen by network state or error code, and reports status "2".
 */
package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.BookCommentEvent;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.vote.BookVoteModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class PublishResultCallback implements CommentRequestUtil.ResultCallback {

    public final BookCommentEditActivity activity;

    public PublishResultCallback(BookCommentEditActivity bookCommentEditActivity) {
        this.activity = bookCommentEditActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        ReplyCommentBean result = (ReplyCommentBean) obj;
        // A response can arrive in onSuccess and still carry a failure, so isSucceed picks the
        // path and a failed result falls through to the error handling below.
        if (result.isSucceed()) {
            BookCommentEditActivity bookCommentEditActivity = this.activity;
            long j = result.data.id;
            int i = BookCommentEditActivity.oneStarStep;
            // The profile and open id come from the signed-in account; the avatar and nickname are
            // read straight from the profile.
            UserProfile personInfo = AccountManager.getInstance().getUserProfile();
            String userId = AccountManager.getInstance().getOpenId();
            String userAvatar = personInfo.smallAvatar;
            String nickName = personInfo.nickname;
            BookComment bookComment = new BookComment();
            // These defaults are all replaced below, and publishTime, first set from the system
            // clock, is finally set from TimeSource.
            bookComment.id = -1L;
            bookComment.score = 0.0f;
            bookComment.selfLike = false;
            bookComment.avatar = "";
            bookComment.content = "";
            bookComment.likeNumber = 0;
            bookComment.nickName = "";
            bookComment.publishTime = System.currentTimeMillis();
            bookComment.replyNumber = 0;
            bookComment.userId = "";
            bookComment.userId = userId;
            // The new comment takes the server-assigned id, the editor's text and score, and the
            // reply count of the comment being edited.
            bookComment.id = j;
            bookComment.avatar = userAvatar;
            bookComment.content = bookCommentEditActivity.content;
            bookComment.selfLike = false;
            bookComment.score = bookCommentEditActivity.lastScore;
            bookComment.replyNumber = bookCommentEditActivity.originReplyNumber;
            bookComment.nickName = nickName;
            bookComment.publishTime = TimeSource.INSTANCE.now();
            // The event carries the publish type and the original comment id along with the new
            // comment.
            BookCommentEvent event = new BookCommentEvent(bookCommentEditActivity.publishType, bookCommentEditActivity.originCommentId, bookComment);
            EventBus.getDefault().post(event);
            // Only sources "1" and "3" open the comments list, which starts with source "4" and
            // the new comment; other sources just close the editor.
            if ("1".equals(bookCommentEditActivity.source) || "3".equals(bookCommentEditActivity.source)) {
                BookCommentsActivity.startActivityWithComment(bookCommentEditActivity, "4", bookCommentEditActivity.bookId, bookCommentEditActivity.bookName, bookCommentEditActivity.bookAuthor, bookCommentEditActivity.bookCover, bookCommentEditActivity.lastScore, bookComment);
            }
            // The editor finishes before the report and the ticket request, which keep reading
            // fields from the activity.
            bookCommentEditActivity.finish();
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put("novel_id", this.activity.bookId);
            reportParams.put("src", this.activity.source);
            reportParams.put("status", "1");
            reportParams.put("comment_content", this.activity.content);
            reportParams.put("comment_id", String.valueOf(result.data.id));
            // comment_type is "2" for an edit and "1" for a new comment, and the failure reports
            // below use the same rule.
            reportParams.put("comment_type", this.activity.isEditingComment ? "2" : "1");
            NovelReaderUtils.reportEvent("329|002|01|216", reportParams);
            // The ticket result decides which toast the user sees after publishing.
            BookVoteModel.InstanceHolder.INSTANCE.requestTakeTicket("", this.activity.bookId, "0", 1, new VoteTicketCallback(this));
            return;
        }
        // With no network connection, a fixed hint is shown; otherwise the message comes from the
        // server's result code.
        if (!NetworkUtilities.isNetworkConnected(this.activity)) {
            ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
        } else {
            ToastUtils.showToast(CashTaskUtils.getCommentPublishErrorMessage(result.code));
        }
        HashMap<String, String> reportParams2 = new HashMap<>();
        reportParams2.put("novel_id", this.activity.bookId);
        reportParams2.put("src", this.activity.source);
        reportParams2.put("status", "2");
        reportParams2.put("failcode", String.valueOf(result.code));
        reportParams2.put("comment_content", this.activity.content);
        reportParams2.put("comment_type", this.activity.isEditingComment ? "2" : "1");
        NovelReaderUtils.reportEvent("329|002|01|216", reportParams2);
    }

    @Override
    public void onFailure(BaseBean tResult) {
        if (!NetworkUtilities.isNetworkConnected(this.activity)) {
            ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
        } else {
            ToastUtils.showToast(CashTaskUtils.getCommentPublishErrorMessage(tResult != null ? tResult.code : 0));
        }
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("novel_id", this.activity.bookId);
        reportParams.put("src", this.activity.source);
        reportParams.put("status", "2");
        if (tResult != null) {
            reportParams.put("failcode", String.valueOf(tResult.code));
        }
        reportParams.put("comment_content", this.activity.content);
        reportParams.put("comment_type", this.activity.isEditingComment ? "2" : "1");
        NovelReaderUtils.reportEvent("329|002|01|216", reportParams);
    }
}
