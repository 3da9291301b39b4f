package com.vivo.content.common.account;

import android.text.TextUtils;

import com.vivo.content.common.account.model.AccountEvent;

/**
 * The browser-side view of the signed-in account; the sign-in itself is the app's
 * com.vivo.vreader.account.AccountManager. accountEvent is the current user's record, refreshed by
 * isLogin (null when signed out).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public volatile AccountEvent accountEvent;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        boolean login = app.isLogin();
        if (!login) {
            accountEvent = null;
        } else if (app.loginInfo != null && !TextUtils.isEmpty(app.loginInfo.openId)) {
            AccountEvent event = new AccountEvent();
            event.userId = app.loginInfo.openId;
            accountEvent = event;
        }
        return login;
    }
}
