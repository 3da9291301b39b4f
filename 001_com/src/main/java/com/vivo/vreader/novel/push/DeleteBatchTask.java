/*
 * Runnable that posts a PushParamsBean's book list to the batch delete endpoint, with a
 * DeleteCallback receiving the reply.
 */
package com.vivo.vreader.novel.push;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;

import org.json.JSONObject;

/** 
 * 批量删除任务
 */
public final class DeleteBatchTask implements Runnable {

    public final PushRequestHelper helper;
    public final PushParamsBean params;

    public DeleteBatchTask(PushRequestHelper helper, PushParamsBean bean) {
        this.helper = helper;
        params = bean;
    }

    @Override
    public void run() {
        PushRequestHelper helper = this.helper;
        PushParamsBean params = this.params;

        VivoLog.info(PushRequestHelper.TAG, "requestPushDel()");
        // A null or empty list returns before any request is built, so a delete is never sent with
        // zero books.
        if (params.mBookList == null || params.mBookList.isEmpty()) {
            return;
        }
        // buildParams gives null for a null bean or a JSONException; the task logs this and sends
        // nothing.
        JSONObject jsonObject = helper.buildParams(params);
        if (jsonObject == null) {
            VivoLog.info(PushRequestHelper.TAG, "requestPushDel jsonObject = null");
            return;
        }
        NetCenter.getInstance().postJson("https://api.example/book/shelf/record/batch/del.do",
                jsonObject.toString(),
                new DeleteCallback(helper));
    }
}
