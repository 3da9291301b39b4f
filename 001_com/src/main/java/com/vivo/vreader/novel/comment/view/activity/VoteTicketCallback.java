/*
 * Handles the vote-ticket request that follows a comment publish, and picks the toast that
 * confirms the publish. A granted ticket posts a VoteButtonEvent and, when the response carries
 * data, shows the number of tickets earned. Any other code, and any request error, shows the plain
 * publish-success toast.
 */
package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.vote.BookVotePutBean;
import com.vivo.vreader.novel.vote.VoteButtonEvent;

import org.greenrobot.eventbus.EventBus;

public class VoteTicketCallback extends BaseNetResult<BookVotePutBean> {

    public VoteTicketCallback(PublishResultCallback publishResultCallback) {
    }

    @Override
    public void onSuccess(BookVotePutBean data) {
        BaseBean voteBean = data;
        // A null response is treated as code -1, so it takes the plain publish-success branch.
        int code = voteBean != null ? voteBean.code : -1;
        // Only codes 0 and 21003 count as a granted ticket; for every other code the user still
        // learns that the comment was published.
        if (code != 0 && code != 21003) {
            ToastUtils.showToastResId(R.string.novel_comment_publish_success);
            return;
        }
        EventBus.getDefault().post(new VoteButtonEvent(true));
        // Without data, the vote event is still posted but no toast is shown.
        if (voteBean.data != null) {
            ToastUtils.showToast(SkinHelper.getFormattedString(R.string.novel_vote_take_ticket_success_comment, ((BookVotePutBean.Data) voteBean.data).ticketNum));
        }
    }

    @Override
    public void onError(int code, String errMsg) {
        // A failed ticket request still shows the publish-success toast, since the comment itself
        // was already published.
        ToastUtils.showToastResId(R.string.novel_comment_publish_success);
    }
}
