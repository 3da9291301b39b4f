/*
 * Adds a freshly submitted reply to the second-level reply list without reloading. Text and id
 * come from the dialog, the author from the current account, and any quoted target from the
 * dialog's CommentReplyParams bound before showing. The reply goes to index 0 of the adapter's
 * list, the target's reply count rises by one and the list scrolls to position 1.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.view.adapter.ReplyAdapter;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;

/**
 * 提交回复后，把新回复加到回复列表顶部
 */
public final class ReplySubmitListener implements CommentDialog.CommentSubmitListener {
    public final SecondReplyPresenter presenter;

    public ReplySubmitListener(SecondReplyPresenter secondReplyPresenter) {
        this.presenter = secondReplyPresenter;
    }

    @Override
    public final void onCommentSubmit(long id, String content, int finish, int position) {
        // If no replies had been loaded yet, the first submit marks them loaded, turns on
        // load-more and switches the adapter to view mode 0 before the reply is added.
        if (!this.presenter.replyLoaded) {
            SecondReplyPresenter secondReplyPresenter = this.presenter;
            secondReplyPresenter.replyLoaded = true;
            secondReplyPresenter.replyList.setLoadMoreEnabled(true);
            this.presenter.replyAdapter.setViewMode(0);
        }
        SecondReply secondReply = new SecondReply();
        CommentReplyParams commentInfo = this.presenter.replyInputDialog.commentInfo;
        UserProfile userProfile = AccountManager.getInstance().getUserProfile();
        AccountToken loginInfo = AccountManager.getInstance().loginInfo;
        secondReply.avatar = userProfile.smallAvatar;
        secondReply.nickName = userProfile.nickname;
        secondReply.userId = loginInfo.openId;
        secondReply.publishTime = TimeSource.INSTANCE.now();
        // Only reply type 3 quotes another reply, taking its id and user name from the dialog with
        // refUserId left null; other types leave the ref fields unset.
        if (commentInfo.replyType == 3) {
            secondReply.refId = commentInfo.replyId;
            secondReply.refUserId = null;
            secondReply.refNickName = commentInfo.replyUserName;
        }
        secondReply.content = content;
        secondReply.id = id;
        this.presenter.replyTarget.replyNumber++;
        ReplyAdapter replyAdapter = this.presenter.replyAdapter;
        replyAdapter.replies.add(0, secondReply);
        replyAdapter.notifyDataSetChanged();
        this.presenter.replyList.scrollToPosition(1);
    }
}
