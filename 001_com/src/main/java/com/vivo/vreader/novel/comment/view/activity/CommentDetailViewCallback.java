/*
 * Keeps the comment-detail screen in step with the reply-list presenter by writing each callback's
 * data into the activity's bookComment and views. Reply counts go to the count label, and load
 * events decide whether the bottom bar is shown. Like changes and a refreshed comment summary
 * first update the model fields and then redraw the like icon, count and color from those fields.
 * Tapping a reply opens a second-level reply dialog for that reply and reports two events with the
 * book and reply ids.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.CommentSummaryVO;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.comment.view.fragment.SecondReplyDialogFragment;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;

public class CommentDetailViewCallback implements ReplyListPresenter.ReplyListCallback {

    public final BookCommentDetailActivity activity;

    public CommentDetailViewCallback(BookCommentDetailActivity bookCommentDetailActivity) {
        this.activity = bookCommentDetailActivity;
    }

    @Override
    public void onCommentCountChanged(long commentNum) {
        // The raw count goes through the activity's formatReplyCount, so the label shows that
        // formatted text rather than the plain number.
        this.activity.commentNumberView.setText(this.activity.formatReplyCount(commentNum));
    }

    @Override
    public void onDataUpdated() {
        // The bottom bar appears only once data has arrived; a status change or a reload start
        // hides it again.
        this.activity.bottomBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatusChanged(int emptyStatus) {
        // Any status change hides the bar, whatever the value of emptyStatus.
        this.activity.bottomBarView.setVisibility(View.GONE);
    }

    @Override
    public void onReloadStart() {
        this.activity.bottomBarView.setVisibility(View.GONE);
    }

    @Override
    public void onLikeChanged(boolean selfLike, int likeNumber) {
        // The model is updated before the views so that the branch below reads the new selfLike
        // value.
        Comment comment = this.activity.bookComment;
        comment.selfLike = selfLike;
        comment.likeNumber = likeNumber;
        this.activity.likeCountView.setText(String.valueOf(likeNumber));
        // A liked comment gets the filled icon and the highlight color, and any other state gets
        // the plain icon and standard_black_3; the return keeps the second style from overwriting
        // the first.
        if (this.activity.bookComment.selfLike) {
            this.activity.likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            this.activity.likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
            return;
        }
        this.activity.likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
        this.activity.likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
    }

    @Override
    public void onRefComment(CommentSummaryVO commentSummaryVO) {
        BookCommentDetailActivity bookCommentDetailActivity = this.activity;
        BookComment bookComment = bookCommentDetailActivity.bookComment;
        // Five summary fields are copied onto the shared bookComment, so later readers of the
        // activity's comment see the refreshed values.
        bookComment.likeNumber = commentSummaryVO.likeNumber;
        bookComment.score = commentSummaryVO.score;
        bookComment.selfLike = commentSummaryVO.selfLike;
        bookComment.publishTime = commentSummaryVO.publishTime;
        bookComment.replyNumber = commentSummaryVO.replyNumber;
        // The score is scaled by ten and truncated to fit the progress bar, so a score of 4.5
        // gives progress 45 and 4.55 also gives 45.
        bookCommentDetailActivity.scoreBar.setProgress((int) (bookComment.score * 10.0f));
        BookCommentDetailActivity bookCommentDetailActivity2 = this.activity;
        // The publish time is shown as elapsed time through formatElapsedTime, not as a raw
        // timestamp.
        bookCommentDetailActivity2.publishTimeView.setText(CashTaskUtils.formatElapsedTime(bookCommentDetailActivity2.bookComment.publishTime));
        this.activity.likeCountView.setText(String.valueOf(this.activity.bookComment.likeNumber));
        if (this.activity.bookComment.selfLike) {
            this.activity.likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            this.activity.likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
            return;
        }
        this.activity.likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
        this.activity.likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
    }

    @Override
    public void onReplyClicked(FirstReply reply, int position) {
        SecondReplyDialogFragment fragment = new SecondReplyDialogFragment();
        // The dialog is offset by 113 dp, converted to pixels for this device's screen density.
        fragment.heightOffset = GeneralUtils.dpToPx(this.activity, 113.0f);
        // The fragment receives a simpleCopy of the tapped reply, while the report below uses the
        // id of the reply as passed in.
        FirstReply simpleReply = reply.simpleCopy();
        BookCommentDetailActivity bookCommentDetailActivity = this.activity;
        String str = bookCommentDetailActivity.bookId;
        String str2 = bookCommentDetailActivity.bookName;
        String str3 = bookCommentDetailActivity.bookAuthor;
        String str4 = bookCommentDetailActivity.bookCover;
        long id = bookCommentDetailActivity.bookComment.id;
        fragment.bookId = str;
        fragment.bookName = str2;
        fragment.bookAuthor = str3;
        fragment.bookCover = str4;
        // The dialog takes the book details and the id of the top comment, so it knows which book
        // and comment the second-level replies belong to.
        fragment.commentId = id;
        fragment.firstReply = simpleReply;
        fragment.show(bookCommentDetailActivity.getSupportFragmentManager(), "SecondReplyDialogFragment");
        // One parameter map, holding the book and reply ids, is used for both events reported
        // below.
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("novel_id", this.activity.bookId);
        reportParams.put("comment_id", String.valueOf(reply.id));
        NovelReaderUtils.reportEvent("326|001|02|216", reportParams);
        NovelReaderUtils.reportEvent("325|004|01|216", reportParams);
    }
}
