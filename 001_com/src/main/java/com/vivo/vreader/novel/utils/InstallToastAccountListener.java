/*
 * Reacts to the account info lookup made before activation tasks are queried. An empty or
 * unparseable result, or one that does not show a valid login, clears the cache entries for the
 * requested task types. Otherwise it gathers the types that still need a query for the current
 * openId and token and posts one request for them. The reply goes to ActivationTaskCallback, which
 * refills the cache and calls the listener. On the paths that clear the cache or find nothing to
 * ask, the listener is not called.
 */
package com.vivo.vreader.novel.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.novel.ad.activation.ActivationJsonCallback;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

import org.json.JSONObject;

public final class InstallToastAccountListener implements OnAccountInfoResultListener {
    public final boolean skipSameUserCheck;
    public final ResultCallback listener;
    public final int[] taskTypes;

    public InstallToastAccountListener(boolean skipSameUserCheck, ResultCallback listener, int[] taskTypes) {
        this.skipSameUserCheck = skipSameUserCheck;
        this.listener = listener;
        this.taskTypes = taskTypes;
    }

    @Override
    public final void onAccountInfoResult(String result) {
        if (TextUtils.isEmpty(result)) {
            VLog.d("NOVEL_InstallToastUtils", "empty data");
            ActivationTaskCache.removeTasks(taskTypes);
        } else {
            JSONObject resultJson = JsonUtils.parseJSONObject(result);
            if (resultJson == null) {
                VLog.d("NOVEL_InstallToastUtils", "null data");
                ActivationTaskCache.removeTasks(taskTypes);
            } else if (resultJson.optInt("stat", -1) != -1) {
                VLog.d("NOVEL_InstallToastUtils", "user login status invalid");
                ActivationTaskCache.removeTasks(taskTypes);
            } else {
                StringBuilder taskTypesBuilder = new StringBuilder();
                // The account comes from AccountManager's current loginInfo, not from result. The
                // same openId and token are sent with the query and recorded by the callback.
                AccountToken accountToken = AccountManager.getInstance().loginInfo;
                String openId = accountToken.openId;
                String token = accountToken.vivoToken;
                for (int taskType : taskTypes) {
                    // A type is skipped only when its cache entry matches both the current openId
                    // and token; skipSameUserCheck forces every type to be asked for again. E.g.
                    // types {75, 76} with only 75 cached for this account build "76,".
                    Pair<String, String> cachedAccount;
                    // 同一账户已查询过的任务不再重复查询
                    if (!skipSameUserCheck && (cachedAccount = ActivationTaskCache.taskCache.get(taskType)) != null
                            && TextUtils.equals(cachedAccount.first, openId)
                            && TextUtils.equals(cachedAccount.second, token)) {
                        VLog.d("NOVEL_InstallToastUtils", "same user login status");
                    } else {
                        taskTypesBuilder.append(taskType);
                        taskTypesBuilder.append(",");
                    }
                }
                // When every type was skipped, no request is sent.
                if (TextUtils.isEmpty(taskTypesBuilder)) {
                    VLog.d("NOVEL_InstallToastUtils", "empty taskTypes");
                } else {
                    String taskTypesStr = taskTypesBuilder.toString();
                    // The same builder, trailing comma included, goes to the callback so that it
                    // handles exactly the types that were asked for.
                    ActivationTaskCallback taskCallback = new ActivationTaskCallback(openId, token, taskTypesBuilder, listener);
                    VLog.d("NovelActivationCash", "queryActivationCashTask");
                    JSONObject params = NovelUtils.buildBaseJson();
                    try {
                        // The two bookshelf id lists from the base JSON are not sent with the task
                        // query.
                        params.remove("bookshelfBookIds");
                        params.remove("bookShelfListenBookIds");
                        params.put("taskTypes", taskTypesStr);
                        params.put("openId", accountToken.openId);
                        params.put("token", accountToken.vivoToken);
                    } catch (Exception e) {
                        // If one of these steps fails, the request is still sent with whatever
                        // params were set by then.
                        VLog.e("NovelActivationCash", "append param error");
                    }
                    CashTaskUtils.postJsonRequest("https://tasks.example/core/task/info.do",
                            params, new ActivationJsonCallback(taskCallback));
                }
            }
        }
    }
}
