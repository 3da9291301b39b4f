/*
 * Posts a form request for the deeplink name list to DeeplinkUrls.listUrl and hands the response
 * to RemoteConfigCallback.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.deeplinkintercept.deeplink.DeeplinkUrls;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.sp.inner.CommonPrefsHolderG;

import java.util.HashMap;
import java.util.Map;

public final class FetchRemoteTask implements Runnable {
    
    public final AppNameListLoader loader;

    @Override
    public final void run() {
        AppNameListLoader loader = this.loader;
        Map<String, String> params = new HashMap<>();
        // The last stored data version, or empty when none was saved; the callback compares the
        // server's version with it.
        String version = CommonPrefsHolderG.prefs.getString("deeplink_data_version", "");
        params.put("featureUpgradeVersion", String.valueOf(1));
        params.put("dataVersion", version);
        // Common params are merged in before sending; the returned map replaces the local one.
        params = NovelUtils.addCommonParams(params, true);
        NetCenter.getInstance().postForm(DeeplinkUrls.listUrl, params, new RemoteConfigCallback(loader, version));
    }

    public FetchRemoteTask(AppNameListLoader loader) {
        this.loader = loader;
    }
}
