package com.vivo.content.common.account;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.common.account.model.AccountEvent;
import com.vivo.content.common.account.model.AccountInfo;
import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The browser-side view of the signed-in account; the sign-in itself is the app's
 * com.vivo.vreader.account.AccountManager. accountEvent is the current user's record, refreshed by
 * isLogin (null when signed out). Listeners hear the app account's state changes (onAccountState),
 * login info (onAccountInfoChanged, onAccountEvent) and password verification results
 * (onVerifyResult, the account app's stat).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public volatile AccountEvent accountEvent;

    public final List<AccountListener> listeners = new CopyOnWriteArrayList<>();

    public interface AccountListener {
        void onAccountState(int status);

        void onAccountInfoChanged(AccountInfo accountInfo);

        void onAccountEvent(AccountEvent accountEvent);

        void onVerifyResult(int result);
    }

    /** Forwards the app account's callbacks to the listeners of this manager. */
    public final com.vivo.vreader.account.AccountManager.AccountListener appListener =
            new com.vivo.vreader.account.AccountManager.AccountListener() {
                @Override
                public void onLoginInfoChanged(AccountToken info) {
                    AccountInfo accountInfo = toAccountInfo(info);
                    isLogin();
                    for (AccountListener listener : listeners) {
                        listener.onAccountInfoChanged(accountInfo);
                        listener.onAccountEvent(accountEvent);
                    }
                }

                @Override
                public void onAccountsChanged2(int stat) {
                    for (AccountListener listener : listeners) {
                        listener.onAccountState(stat);
                    }
                }

                @Override
                public void onPasswordVerified(int stat) {
                    for (AccountListener listener : listeners) {
                        listener.onVerifyResult(stat);
                    }
                }

                @Override
                public void onError(AccountModel error) {
                }
            };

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

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void addListener(AccountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        com.vivo.vreader.account.AccountManager.getInstance().addCallback(appListener);
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the account app to verify the user's password on the current page; the result reaches
     * the listeners through onVerifyResult (the account app's stat). Nothing counts as verified
     * until the account app says so.
     */
    public void verifyPassword() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        Activity activity = BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
        if (app.accountManager == null || !AdSdkUtils.isActivityAlive(activity)) {
            return;
        }
        app.accountManager.verifyPasswordInfo(0, activity.getPackageName(), activity, null);
    }

    private static AccountInfo toAccountInfo(AccountToken token) {
        if (token == null) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.openId = token.openId;
        info.token = token.vivoToken;
        info.userName = token.userName;
        info.uuid = token.uuid;
        return info;
    }
}
