/*
 * A Runnable that posts the signed-in account's openId and token, plus the stored bookshelf data
 * version, as JSON to a deep-link sync endpoint, and ignores the reply. Empty credentials are sent
 * as empty strings.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import android.text.TextUtils;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONObject;

public class DeepLinkSyncTask implements Runnable {

    public DeepLinkSyncTask(BookshelfModel model) {
    }

    @Override
    public void run() {
        // Login info is read when the task runs, not when it is built, so it reflects the account
        // state at execution time.
        AccountToken token = AccountManager.getInstance().loginInfo;
        JSONObject json = NovelUtils.buildBaseJson();
        try {
            json.put("openId", !TextUtils.isEmpty(token.openId) ? token.openId : "");
            json.put("token", !TextUtils.isEmpty(token.vivoToken) ? token.vivoToken : "");
            json.put("dataVersion", BookshelfModel.getDataVersion());
        } catch (Exception e) {
            com.android.tools.r8.a_2.K0(e, com.android.tools.r8.a_2.newStringBuilder("doSyncIsFirstClickDeepLinkGuideImg: "),
                    "NOVEL_BookshelfModel");
            // If the body cannot be built, the task ends here without sending anything.
            return;
        }
        NetCenter.getInstance().postJson("https://books.example/book/config/deeplink/sync.do", json.toString(), new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                // the response is not used
            }
        });
    }

}
