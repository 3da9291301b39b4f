/*
 * Lets a web page start account login and get the result through a JavaScript callback. gotoLogin
 * runs on the main thread. When the user is not logged in, it starts login and stops there. When
 * the user is logged in, it stores the callback name, marks the request so repeat calls are
 * ignored and opens the account page. When accountInfoListener is called, it removes itself from
 * the AccountManager list, parses the JSON reply and passes the status to notifyPageResumed.
 * notifyPageResumed resumes the WebView and calls the page's callback, or onResume, with 1 or 0.
 */
package com.vivo.vreader.novel.ui.module.webviewjavascript;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提供给网页登录的jsInterface
 */
public class LoginJsInterface extends BrowserInfoJsInterface {
    public Activity activity;
    public WebView webView;
    /**
     * While loginRequested is true, gotoLogin returns at once; it is set only after a logged-in
     * call has stored its callback.
     */
    public boolean loginRequested = false, loggedIn = false, listenerRegistered = false;

    /**
     * The page function to call with the login status; when it is empty, the page's onResume is
     * called instead.
     */
    public String callbackName;

    public LoginJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void gotoLogin(final String callback) {
        // JavascriptInterface methods are called off the UI thread, so the account and WebView
        // work is moved onto the main thread.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null || activity == null) {
                    return;
                }
                //防止js多次调用
                if (loginRequested) {
                    return;
                }
                // 未登录时先走登录流程
                int loginStartCode;
                if (AccountManager.getInstance().isLogin()) {
                    loginStartCode = 0;
                } else {
                    AccountManager.getInstance().login(activity);
                    loginStartCode = 1;
                }
                // Code 1 means login was only just started: the callback is not stored and
                // loginRequested stays false, so the page has to call again after login.
                if (loginStartCode != 0) {
                    return;
                }
                if (!TextUtils.isEmpty(callback)) {
                    callbackName = callback;
                }
                // loggedIn also needs the account cookies to be synced, not only an active login.
                loggedIn = AccountManager.getInstance().isLogin() && AccountManager.getInstance().cookiesSynced;
                //设置loginRequested=true，防止js多次调用
                loginRequested = true;
                BBKAccountManager bbkAccountManager = AccountManager.getInstance().accountManager;
                if (bbkAccountManager != null && activity != null) {
                    bbkAccountManager.toVivoAccount(activity);
                }
            }
        });
    }

    public OnAccountInfoResultListener accountInfoListener = new OnAccountInfoResultListener() {
        @Override
        public void onAccountInfoResult(String s) {
            //回调后移除监听
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArrayList<OnAccountInfoResultListener> listeners =
                            AccountManager.getInstance().accountInfoListeners;
                    if (listeners != null) {
                        listeners.remove(accountInfoListener);
                    }
                    listenerRegistered = false;
                }
            });
            if (TextUtils.isEmpty(s)) {
                return;
            }
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) {
                return;
            }

            // A missing stat defaults to -1. Only -1 counts as logged in and becomes "1"; any
            // other value, such as 0, becomes "0".
            final int stat = jsonObj.optInt("stat", -1);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    boolean isLogin = stat == -1;
                    notifyPageResumed(isLogin);
                }
            });
        }
    };

    public final void notifyPageResumed(boolean isLogin) {
        // With callbackName "cb" and isLogin true, the page receives javascript:cb(1).
        String loginStatus = isLogin ? "1" : "0";
        if (webView == null) {
            return;
        }
        // The WebView and its timers are resumed before the script is loaded, so the page can run
        // the callback.
        webView.onResume();
        webView.resumeTimers();
        if (TextUtils.isEmpty(callbackName)) {
            webView.loadUrl("javascript:onResume(" + loginStatus + ")");
        } else {
            webView.loadUrl("javascript:" + callbackName + "(" + loginStatus + ")");
        }
    }
}
