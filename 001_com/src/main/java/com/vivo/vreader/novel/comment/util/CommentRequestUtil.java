/*
 * Shared helpers for the comment network tasks. It provides a single Gson instance that the task
 * classes use to parse replies, the isSuccess envelope check, a login-gated query of the user's
 * own comments on a book, and a helper that moves work off the main thread. Results reach callers
 * through ResultCallback, whose onFailure receives either the failed bean or null.
 */
package com.vivo.vreader.novel.comment.util;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequestUtil {
    public final Gson gson = new Gson();

    /**
     * 判断是否请求成功
     */
    public static boolean isSuccess(BaseBean bean) {
        // True only for a non-null bean with code 0 and non-null data; for example, code 0 with
        // null data counts as a failure.
        return bean != null && bean.code == 0 && bean.data != null;
    }

    /** 查询我评论的书籍或者章节 */
    public static void queryMyBookComments(String bookId, ResultCallback<QueryMyBookCommentsBean> callback) {
        // 需要判断当前是否登录
        AccountManager.getInstance().refreshLoginInfo();
        AccountToken accountLoginInfo = AccountManager.getInstance().loginInfo;
        // Without both an openId and a vivoToken, the method returns without sending anything and
        // without calling the callback.
        if (accountLoginInfo != null && !TextUtils.isEmpty(accountLoginInfo.openId)
                && !TextUtils.isEmpty(accountLoginInfo.vivoToken)) {
            JSONObject queryJson = NovelUtils.buildBaseJson();
            try {
                queryJson.put("bookId", bookId);
                queryJson.put("openId", accountLoginInfo.openId);
                queryJson.put("token", accountLoginInfo.vivoToken);
            } catch (JSONException e) {
                // A JSON error is only printed; the request is still sent with whatever fields
                // were set before it.
                e.printStackTrace();
            }
            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = queryJson.toString();
            BaseNetResult<QueryMyBookCommentsBean> result = new BaseNetResult<QueryMyBookCommentsBean>() {

                        @Override
                        @ThreadModeBinding(threadMode = ThreadMode.MAIN)
                        public void onSuccess(QueryMyBookCommentsBean response) {
                            // A reply that fails isSuccess is reported as onFailure(null), so this
                            // caller never receives the failed bean.
                            if (isSuccess(response)) {
                                callback.onSuccess(response);
                            } else {
                                callback.onFailure(null);
                            }
                        }

                        @Override
                        @ThreadModeBinding(threadMode = ThreadMode.MAIN)
                        public void onError(int errorCode, String msg) {
                            callback.onFailure(null);
                        }
                    };
            builder.requestType = 200;
            builder.url = "https://bookstore-comment.vivo.com.cn/book/query/my/comment.do";
            builder.body = body;
            builder.callback.callback = result;
            builder.execute();
        }
    }

    /** 主线程时发送任务到子线程，否则直接执行 */
    public final void runOnWorkerThread(Runnable task) {
        // On the main thread the task is queued on a worker; on any other thread it runs
        // synchronously before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Objects.requireNonNull(ThreadManager.getInstance());
            VWorkThreadManager.runAsync("WorkerThread", task);
        } else {
            task.run();
        }
    }

    /**
     * 网络请求结果回调
     */
    public interface ResultCallback<D> {
        void onSuccess(D response);

        /**
         * Receives a failed bean or null, so implementations must handle both.
         */
        void onFailure(BaseBean failedBean);
    }
}
