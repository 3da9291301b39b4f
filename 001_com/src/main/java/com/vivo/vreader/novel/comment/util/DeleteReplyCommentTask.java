/*
 * Sends a reply-delete request and turns the reply into callback calls and toasts. run builds a
 * JsonCallback and posts requestJson's text through the shared NetCenter to the reply delete
 * endpoint. A response that passes CommentRequestUtil.isSuccess goes to callback.onSuccess and
 * shows the delete success toast. Any other response goes to onFailure, with a message from
 * getDeleteCommentErrorMessage for its code. A network error calls onFailure with null and picks a
 * toast by connectivity.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 删除评论
 */
public class DeleteReplyCommentTask implements Runnable{

    public final CommentRequestUtil                   requester;
    public final JSONObject requestJson;
    public final CommentRequestUtil.ResultCallback callback;

    public DeleteReplyCommentTask(CommentRequestUtil requestUtil, JSONObject json, CommentRequestUtil.ResultCallback resultCallback) {
        requester = requestUtil;
        requestJson = json;
        callback = resultCallback;
    }

    @Override
    public void run() {
        final JsonCallback deleteCallback = new JsonCallback() {
            @Override
            public void onSuccessHook(final JSONObject obj) {
                JSONObject jsonObject = obj;
                VivoLog.info("NOVEL_CommentRequestUtil", " requestCommentDelete() onAsynSuccess()");
                final SuccessBean baseBean = requester.gson.fromJson(jsonObject.toString(), SuccessBean.class);
                if (CommentRequestUtil.isSuccess(baseBean)) {
                    callback.onSuccess(baseBean);
                    ToastUtils.showToastResId(R.string.delete_comment_success);
                } else {
                    callback.onFailure(baseBean);
                    // The server's code selects the delete error text shown.
                    ToastUtils.showToast(CashTaskUtils.getDeleteCommentErrorMessage(baseBean.code));
                }
            }

            @Override
            public void onSuccess(final JSONObject obj) {
                JSONObject jsonObject = obj;
            }

            @Override
            public void onFailureHook(final IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestCommentDelete() onError e :" + e.toString());
                // 网络出错
                callback.onFailure(null);
                // When offline a fixed resource string is shown; when online, the delete error
                // message for code 0 is shown.
                if (!NetworkUtilities.isNetworkConnected(AdSdkUtils.getCoreContext())){
                    ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
                }else {
                    ToastUtils.showToast(CashTaskUtils.getDeleteCommentErrorMessage(0));
                }
            }
        };
        NetCenter.getInstance().postJson("https://bookstore-comment.example/book/comment/reply/delete.do", requestJson.toString(), deleteCallback);
    }

}
