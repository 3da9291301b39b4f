/*
 * Sends a like or unlike request for one comment as a Runnable, then turns the server reply into a
 * ResultCallback result and, on failure, an error toast. The reply is parsed with the shared Gson
 * of CommentRequestUtil. A normal success and code 20052 both reach onSuccess; in the second case
 * data is replaced so that success is true. Any other reply, and any IOException, reach onFailure
 * and show a toast chosen from the likeType in the request body.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import java.io.IOException;

import org.json.JSONObject;

// 评论点赞/取消点赞
public class AddCommentLikeTask implements Runnable {
    public final CommentRequestUtil util;
    /**
     * Read again when the reply arrives: its likeType field picks the error message, so it must
     * not change while the request is in flight.
     */
    public final JSONObject requestBody;
    public final CommentRequestUtil.ResultCallback callback;

    public AddCommentLikeTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.requestBody = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/comment/add/like.do", requestBody.toString(), new JsonCallback() {
            // Left empty; all result handling lives in onSuccessHook and onFailureHook.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestAddCommentLike() onAsynSuccess()");
                SuccessBean likeSuccessBean = util.gson.fromJson(jsonObject.toString(), SuccessBean.class);
                // Needs both a successful envelope (code 0, non-null data) and data.success true;
                // for example, code 0 with success false goes to the error branch below.
                if (CommentRequestUtil.isSuccess(likeSuccessBean) && likeSuccessBean.data.success) {
                    callback.onSuccess(likeSuccessBean);
                } else if (likeSuccessBean.code == 20052) {
                    // 已经点赞，不提示错误
                    // 模仿一个点赞成功的结果
                    likeSuccessBean.data = new SuccessBean.Data();
                    likeSuccessBean.data.success = true;
                    callback.onSuccess(likeSuccessBean);
                } else {
                    callback.onFailure(likeSuccessBean);
                    // A missing likeType defaults to 1 and is reported as a failed like; any other
                    // value, such as 2, shows the cancel-like error instead.
                    int likeType = JsonUtils.getIntOrDefault("likeType", requestBody, 1);
                    ToastUtils.showToastResId(likeType == 1 ? R.string.novel_comment_like_error : R.string.novel_comment_cancel_like_error);
                }
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestAddCommentLike() onError e :" + e.toString());
                // null marks a transport failure, unlike the parsed bean passed when the server
                // answers with an error.
                callback.onFailure(null);
                int likeType = JsonUtils.getIntOrDefault("likeType", requestBody, 1);
                // With no connection, a network hint replaces the like or unlike error message.
                if (!NetworkUtilities.isNetworkConnected(AdSdkUtils.getCoreContext())) {
                    ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
                } else {
                    ToastUtils.showToastResId(likeType == 1 ? R.string.novel_comment_like_error : R.string.novel_comment_cancel_like_error);
                }
            }
        });
    }
}
