/*
 * After the comment dialog submits a reply, inserts it locally into the first-level reply at the
 * given list position without reloading. It builds a SecondReply from the submitted id and text
 * plus the logged-in user's openId, nickname and small avatar, points it at the parent reply, and
 * has the adapter redraw only that row.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;

import java.util.ArrayList;

/**
 * 提交回复后，把新回复加到对应一级回复的列表顶部
 */
public class ReplyAddListener implements CommentDialog.CommentSubmitListener{

    public final ReplyListPresenter presenter;

    public ReplyAddListener(ReplyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCommentSubmit(long id, String content, int finish, int position){
        FirstReply reply = presenter.adapter.getReply(position);
        // A position with no reply in the adapter is ignored, so nothing is counted or inserted.
        if (reply != null) {
            UserProfile userProfile = AccountManager.getInstance().getUserProfile();
            String openId = AccountManager.getInstance().loginInfo.openId;
            SecondReply sr = new SecondReply();
            sr.refId = reply.id;
            sr.refUserId = reply.userId;
            sr.refNickName = reply.nickName;
            sr.content = content;
            sr.id = id;
            sr.userId = openId;
            sr.nickName = userProfile.nickname;
            sr.avatar = userProfile.smallAvatar;
            sr.publishTime = TimeSource.INSTANCE.now();
            reply.replyNumber++;
            // A missing list is created first so the first local reply can be stored; index 0 puts
            // the newest reply at the top.
            if (reply.replyList == null)
                reply.replyList = new ArrayList<>();
            reply.replyList.add(0, sr);
            presenter.adapter.notifyItemChanged(position);
        }
    }
}
