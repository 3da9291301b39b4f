/*
 * Wraps an IAccountBridge so that each account query or login request from a web page is caught
 * and logged instead of thrown, falling back to an empty string or false. gotoLogin records the
 * page's callback name and raises a one-shot flag. The next onResume consumes that flag, re-checks
 * login state, reloads the WebView and reports the result to the page through injected JavaScript.
 * The flag and stored callback are plain fields, so these calls are expected in that order on one
 * thread.
 */
package com.vivo.adsdk.ads.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.WebView;

import java.lang.ref.WeakReference;

public class SafeAccountBridge implements IAccountBridge {
    public static final String TAG = "SafeAccountBridge";

    private static final String LOGIN_FAIL = "0";
    private static final String LOGIN_SUCCESS = "1";

    private IAccountBridge mAccountBridge;
    private WeakReference<WebView> mWebViewRef;
    private String mCallbackFunction;
    private boolean mHasGoToLogin = false;

    public SafeAccountBridge(IAccountBridge accountBridge) {
        this.mAccountBridge = accountBridge;
    }

    /**
     * Base cookies are set for the page's current URL before the reload, so the reloaded request
     * carries them; a failure in either step is logged and swallowed.
     */
    private void reload(WebView webView, HtmlWebViewClient htmlWebViewClient) {
        if (webView == null) {
            return;
        }
        try {
            if (htmlWebViewClient != null) {
                htmlWebViewClient.setBaseCookies(webView.getUrl());
            }
            webView.reload();
        } catch (Exception e) {
            VADLog.e(TAG, "reload: " + e.getMessage());
        }
    }

    public void callbackLoginResult(WebView webView, boolean isLogin) {
        if (webView == null) {
            return;
        }

        String state;
        if (isLogin) {
            state = LOGIN_SUCCESS;
        } else {
            state = LOGIN_FAIL;
        }

        // With no stored callback, the page's onResume function is called instead; for a callback
        // named "cb" and a successful login, the injected URL is "javascript:cb(1)".
        String callback = this.mCallbackFunction;
        try {
            if (TextUtils.isEmpty(callback)) {
                webView.loadUrl("javascript:onResume(" + state + ")");
            } else {
                webView.loadUrl("javascript:" + callback + "(" + state + ")");
            }
        } catch (Exception e) {
            VADLog.e(TAG, "callbackLoginResult: " + e.getMessage());
        }
    }

    @Override
    public String getOpenId() {
        try {
            return mAccountBridge.getOpenId();
        } catch (Exception e) {
            VADLog.e(TAG, "getOpenId: " + e.getMessage());
            return "";
        }
    }

    @Override
    public String getToken() {
        try {
            return mAccountBridge.getToken();
        } catch (Exception e) {
            VADLog.e(TAG, "getToken: " + e.getMessage());
            return "";
        }
    }

    @Override
    public String getUserName() {
        try {
            return mAccountBridge.getUserName();
        } catch (Exception e) {
            VADLog.e(TAG, "getUserName: " + e.getMessage());
            return "";
        }
    }

    @Override
    public void gotoLogin(Activity activity, String callback) {
        // Repeated calls are ignored until onResume clears the flag, so only the first callback
        // name of a round is kept.
        if (mHasGoToLogin) {
            return;
        }

        this.mCallbackFunction = callback;
        try {
            mAccountBridge.gotoLogin(activity, callback);

        } catch (Exception e) {
            VADLog.e(TAG, "gotoLogin: " + e.getMessage());
        }
        // The flag is set even when the delegate threw, so onResume still runs its check after a
        // failed login attempt.
        mHasGoToLogin = true;
    }

    @Override
    public boolean isAccountExpired() {
        try {
            return mAccountBridge.isAccountExpired();
        } catch (Exception e) {
            VADLog.e(TAG, "isAccountExpired: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isLogin() {
        try {
            return mAccountBridge.isLogin();
        } catch (Exception e) {
            VADLog.e(TAG, "isLogin: " + e.getMessage());
            return false;
        }
    }

    public void onResume(WebView webView, HtmlWebViewClient htmlWebViewClient) {
        // The flag is cleared before the checks, so a later resume without a new gotoLogin does
        // nothing.
        if (mHasGoToLogin) {
            mHasGoToLogin = false;
            boolean isLogin = isLogin();
            boolean isExpired = isAccountExpired();
            // A session that is logged in but expired returns here without reloading or notifying
            // the page.
            if (isExpired && isLogin) {
                return;
            }

            reload(webView, htmlWebViewClient);
            callbackLoginResult(webView, isLogin);
        }
    }
}
