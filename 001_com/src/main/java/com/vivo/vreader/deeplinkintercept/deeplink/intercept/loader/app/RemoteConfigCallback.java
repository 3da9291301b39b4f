/*
 * Handles the deeplink list response. When the server reports code 0 and a data version different
 * from the one sent, the new data becomes the rules, is written to the cache, and its version is
 * saved.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.filestore.FileCallback;
import com.vivo.android.base.filestore.FileStore;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.sp.inner.CommonPrefsHolderG;

import org.json.JSONObject;

public class RemoteConfigCallback extends JsonCallback {

    public final AppNameListLoader loader;

    /**
     * The data version that was sent with the request.
     */
    public final String cachedVersion;

    public RemoteConfigCallback(AppNameListLoader loader, String cachedVersion) {
        this.loader = loader;
        this.cachedVersion = cachedVersion;
    }

    /**
     * The response is handled in onResponse2.
     */
    @Override
    public void onSuccess(JSONObject response) {
        onResponse2(response);
    }

    public void onResponse2(Object response) {
        JSONObject json = (JSONObject) response;
        // A missing code reads as -1, so only an explicit 0 is processed.
        int retCode = JsonUtils.getIntOrMinusOne(json, "code");
        VivoLog.debug("BaseOkCallback", "retCode: " + retCode);
        if (retCode == 0) {
            JSONObject data = JsonUtils.optJSONObject("data", json);
            if (null == data) {
                return;
            }
            AppNameListLoader loader = this.loader;
            String version = JsonUtils.getString("dataVersion", data);
            // Example: a sent version 5 and a received version 6 differ, so the list is applied;
            // receiving 5 only logs and keeps the current rules.
            if (!TextUtils.equals(version, this.cachedVersion)) {
                // Set to 2 before parsing, so the parse below, given 2, posts its rules, and a
                // cache read that runs later is skipped.
                loader.loadGeneration.getAndSet(2);
                AppNameListLoader.parseAppNameList(loader, data, 2);

                try {
                    FileStore fileStore = FileStoreHolder.getFileStore();
                    FileCallback<JSONObject> fileCallback = fileStore.getCache(R.id.deeplink_app_intercept_config);
                    fileCallback.write(data);
                } catch (Exception e) {
                }
                // Saved after the cache write so that the next request reports the version just
                // applied.
                CommonPrefsHolderG.prefs.putString("deeplink_data_version", version);
            } else {
                VivoLog.warn("BaseOkCallback", "no new data");
            }
        }
    }
}
