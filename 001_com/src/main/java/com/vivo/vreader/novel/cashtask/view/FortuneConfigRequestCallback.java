/*
 * Handles the fortune config response for a FortuneDialog. Network errors and any non-zero code
 * are toasted. A successful response with a data.extend object is parsed into the dialog's config
 * and handed to the main thread, where PostFortuneUpdateRunnable shows the dialog. When extra is
 * non-empty, the open id is synced and the raw config JSON is cached in preferences.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder;

import org.json.JSONObject;

public class FortuneConfigRequestCallback extends BaseNetResult<JSONObject> {
    // 持有FortuneDialog的引用
    public final FortuneDialog state;
    public final String extra;

    public FortuneConfigRequestCallback(FortuneDialog state, String extra) {
        this.state = state;
        this.extra = extra;
    }

    @Override
    public void onError(int type, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onSuccess(JSONObject targetObject) {
        JSONObject data = targetObject;
        int errorCode = JsonUtils.getIntOrZero("code", data);
        // A non-zero code counts as a server failure, and its msg is both logged and toasted.
        if (errorCode != 0) {
            String errorMsg = JsonUtils.getString("msg", data);
            VivoLog.w("NOVEL_DailyFortuneDialog", "requestTaskList failed, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            ToastUtils.show(errorMsg);
        } else {
            // extend is nested inside data.
            JSONObject configData = JsonUtils.optJSONObject("extend", 
                JsonUtils.optJSONObject("data", data));
            // If either level is absent, the callback ends with no config, no cache and no dialog.
            if (configData != null) {
                // Replaces any config the dialog held before. FortuneConfigTypeToken supplies the
                // target type for Gson.
                this.state.config = new Gson().fromJson(configData.toString(), 
                    new FortuneConfigTypeToken(this).getType());
                String extra = this.extra;
                String configJson = configData.toString();
                // A null or empty extra skips only the sync and the cache. The dialog is still
                // shown.
                if (!TextUtils.isEmpty(extra)) {
                    CashTaskPrefs.syncOpenId(extra);
                    ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit()
                            .putString("key_fortune_information", configJson).apply();
                }
                // UI work is posted to the main thread because this method is bound to a
                // background thread.
                ThreadManager.getInstance().postToMainThread(new PostFortuneUpdateRunnable(this));
            }
        }
    }
}
