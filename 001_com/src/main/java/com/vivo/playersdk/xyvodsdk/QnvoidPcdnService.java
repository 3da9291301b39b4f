/*
 * Adapts a Proxy instance to PCDNService so player URLs can be rewritten into proxy URLs.
 * createProxyIfNull builds the proxy lazily under the instance lock, either in start or, when
 * isDelayInit is set, on the first getProxyUrl. stop closes the proxy and clears the field, and a
 * later getProxyUrl builds a new one.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.qcdn.Proxy;
import com.vivo.playengine.engine.util.base.BBKLog;

public class QnvoidPcdnService implements PCDNService {

    private static final String TAG = "QnvoidPcdnService";

    /**
     * Volatile so getProxyUrl can read the current proxy outside the lock.
     */
    private volatile Proxy mProxy;

    private Context mContext;
    private PCdnSdkManager.QNPCDNParams mQNPCDNParams;

    public QnvoidPcdnService(Context context, PCdnSdkManager.QNPCDNParams params) {
        mContext = context;
        mQNPCDNParams = params;
    }

    private synchronized Proxy createProxyIfNull(){
        if (mProxy == null){
            Proxy.Config config = Proxy.config(mContext)
                    .setTimeout(4000)
                    .setToken(mQNPCDNParams.getToken())
                    .setWorkspace(mContext.getCacheDir().getAbsolutePath());
            mProxy = new Proxy(config);
            BBKLog.e(TAG, "QnvoidPcdnService init success");
        }
        return mProxy;
    }

    @Override
    public int start() {
        if (!mQNPCDNParams.isDelayInit){
            createProxyIfNull();
        }
        // Returns 1 whether or not the proxy was built here.
        return 1;
    }

    @Override
    public synchronized void stop() {
        Proxy proxy = mProxy;
        if (proxy != null) {
            mProxy = null;
            proxy.close();
        }
    }

    @Override
    public void onNetworkChange(int nwt) {
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public String getProxyUrl(String originalUrl) {
        createProxyIfNull();
        Proxy proxy = mProxy;
        if (proxy == null) {
            BBKLog.d(TAG, "proxy object is null");
            return originalUrl;
        }
        String url;
        synchronized (this) {
            // Calls makeVodUrl only if stop has not swapped the proxy out since it was read;
            // otherwise the null result falls back to the original URL.
            url = proxy == mProxy ? proxy.makeVodUrl(originalUrl, 0) : null;
        }
        if (!TextUtils.isEmpty(url) && !originalUrl.equals(url)) {
            return url;
        }
        BBKLog.d(TAG, "proxy url is null");
        return originalUrl;
    }

    @Override
    public void reportInfo(String key, String action) {

    }
}
