/*
 * Handles the reply to a free-ticket claim. A reply with an accepted code posts
 * VoteButtonEvent(false) on the default EventBus. If the reply carries data, it also toasts the
 * granted ticket count through a string resource.
 */
package com.vivo.vreader.novel.vote;

import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;

import org.greenrobot.eventbus.EventBus;

public class BookVoteFreeTicketCallback extends BaseNetResult<BookVotePutBean> {
  public BookVoteFreeTicketCallback(BookVoteModel model) {}

  @Override
  public void onSuccess(BookVotePutBean parseObj) {
    BaseBean votePutBean = parseObj;
    // 返回码为 0 或 21003 时，通知投票按钮刷新并提示获得的票数
    if (votePutBean != null && (votePutBean.code == 0 || votePutBean.code == 21003)) {
      // The event is posted even when data is null; only the toast depends on data being present.
      EventBus.getDefault().post(new VoteButtonEvent(false));
      if (votePutBean.data != null) {
        ToastUtils.showToast(
            SkinHelper.getFormattedString(
                R.string.novel_vote_obtain_free_ticket_toast, ((BookVotePutBean.Data) votePutBean.data).ticketNum));
      }
    }
  }
}
