/*
 * Sends a book vote once the account check supplies an open id and token. onSelect builds the JSON
 * body on a background thread, adds security parameters and dispatches the request. Its reply
 * handlers are annotated to run on the main thread. A zero-code reply goes to the caller's
 * callback, then its current count is copied into the shared BookVoteModel, and TicketNumEvent and
 * VoteRefreshEvent are posted. Any other code toasts the server message, and a network error
 * toasts a generic error string.
 */
package com.vivo.vreader.novel.vote;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BookVoteRequest implements AccountCheckCallback {
    /**
     * Caller's result handler; it receives only zero-code replies, and it is called before the
     * model is updated, so it still sees the old currentNum.
     */
    public final BaseNetResult callback;
    public final String bookId;
    public final int ticketNum;
    /**
     * Model whose currentNum is overwritten with the server's count after a successful vote that
     * returns data.
     */
    public final BookVoteModel status;

    public BookVoteRequest(BookVoteModel bookVoteModel, String s, int i, BaseNetResult baseNetResult) {
        status = bookVoteModel;
        bookId = s;
        ticketNum = i;
        callback = baseNetResult;
    }

    @Override
    public void onSelect(String openId, String token) {
        // Building the body and dispatching the request happen off the calling thread; onSelect
        // returns at once.
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject object = NovelUtils.buildBaseJson();
                try {
                    object.put("bookId", bookId);
                    object.put("openId", openId);
                    object.put("token", token);
                    // The count is sent as a string, so 3 goes out as "3".
                    object.put("ticketNum", String.valueOf(ticketNum));
                    RequestParams.addSecurityParams(object);

                } catch (JSONException e) {
                    // A JSON failure is only logged; execution continues and the request is built
                    // from the fields put before the failure.
                    VivoLog.debug("NOVEL_NovelBookVoteModel", "isLogin: e"
                            + e.getMessage());
                }

                BaseNetResult netCallback = new BaseNetResult<BookVotePutBean>() {
                    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
                    @Override
                    public void onError(int errCode, String errMsg) {
                        ToastUtils.showToast(
                                SkinHelper.getString(R.string.novel_net_error_toast));
                    }

                    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
                    @Override
                    public void onSuccess(BookVotePutBean parseObj) {
                        BaseBean votePutBean = parseObj;
                        // A null parsed reply produces neither a toast nor a callback.
                        if (votePutBean != null) {
                            if (votePutBean.code == 0) {
                                BookVoteRequest.this.callback.onSuccess(votePutBean);
                                // Without data the caller is still notified, but the model keeps
                                // its count and neither event is posted.
                                if (votePutBean.data != null) {
                                    BookVoteRequest.this.status.currentNum = ((BookVotePutBean.Data) votePutBean.data).currentNum;
                                    EventBus.getDefault().post(new TicketNumEvent(BookVoteRequest.this.status.currentNum));
                                    EventBus.getDefault().post(new VoteRefreshEvent());
                                }
                            } else {
                                VivoLog.debug("NOVEL_NovelBookVoteModel", "onSuccess: request fail");
                                ToastUtils.showToast(votePutBean.msg);
                            }
                        }
                    }
                };

                NetRequester.NetRequest request = NetRequester.newRequest();
                String params = object.toString();
                request.requestType = 200;
                request.url = "https://api.example/vreader/book/vote/put.do";
                request.body = params;
                // The handler is attached before execute so the reply is routed to the anonymous
                // callback above.
                request.callback.callback = netCallback;
                request.execute();
            }
        });
    }
}
