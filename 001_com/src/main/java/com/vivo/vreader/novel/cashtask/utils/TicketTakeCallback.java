/*
 * Handles the ticket claim reply on the main thread and marks the task finished either way. Codes
 * 0 and 21003 set the flag to 2 and show a toast with the ticket count when data is present. Any
 * other code, or a transport error, also sets the flag to 2 and sets obtainedTimes to
 * completeTimes.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.vote.BookVotePutBean;

public class TicketTakeCallback extends BaseNetResult<BookVotePutBean> {
    public final CashTask task;

    public TicketTakeCallback(CashTask task) {
        this.task = task;
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
    public void onSuccess(BookVotePutBean t) {
        BookVotePutBean response = t;
        // A null reply changes nothing.
        if (response != null) {
            if (response.code == 0 || response.code == 21003) {
                task.setCompleteFlag(2);
                if (response.data != null) {
                    ToastUtils.showToast(
                            SkinHelper.getFormattedString(
                                    R.string.novel_vote_take_ticket_success,
                                    response.data.ticketNum));
                }
            } else {
                // 领取失败
                onError(response.code, response.msg);
            }
        }
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
    public void onError(int errCode, String errMsg) {
        task.setCompleteFlag(2);
        // Making obtainedTimes equal completeTimes makes the guard in reportBookTicketTake return
        // early, so no further claim is sent for this task.
        task.setObtainedTimes(task.getCompleteTimes());
    }
}
