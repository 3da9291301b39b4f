/*
 * Keeps an account page open only while a user is logged in and passes the password check. A
 * listener is registered with the AccountManager singleton in onCreate and removed in onDestroy.
 * Every onResume calls ensureLoggedIn, which asks for password verification or closes the page
 * when nobody is logged in. The result comes back through the listener: 0 closes the page, and -1
 * calls the onVerifyError hook. An account state of 1 also closes the page.
 */
package com.vivo.content.common.account.activity;

import android.os.Bundle;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.account.model.AccountEvent;
import com.vivo.content.common.account.model.AccountInfo;

/**
 * 账号相关页面基类：恢复时校验登录状态，登出或取消校验时关闭页面
 */
public class AccountAboutBaseActivity extends BaseFullScreenPage {

    /**
     * Only account state 1 and verify results 0 and -1 act; every other value is ignored, and so
     * are the info and event callbacks.
     */
    public AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountState(int status) {
            if (status == 1) {
                finishForLogout();
            }
        }

        @Override
        public void onAccountInfoChanged(AccountInfo accountInfo) {
        }

        @Override
        public void onAccountEvent(AccountEvent accountEvent) {
        }

        @Override
        public void onVerifyResult(int result) {
            if (result == -1) {
                onVerifyError();
            } else if (result == 0) {
                finishOnVerifyCancel();
            }
        }

    };

    /**
     * Empty by default, so on a -1 verify result the page simply stays open unless a subclass
     * overrides this.
     */
    public void onVerifyError() {
    }

    public void finishForLogout() {
        finish();
        LogUtils.info("AccountAboutBaseActivity", "Activity finish because of onAccountLogout");
    }

    /**
     * Runs on every resume, so while logged in the password is asked for again each time the page
     * returns to the foreground.
     */
    public void ensureLoggedIn() {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().verifyPassword();
        } else {
            finish();
            LogUtils.info("AccountAboutBaseActivity", "Activity finish because of not login");
        }
    }

    public void finishOnVerifyCancel() {
        finish();
        LogUtils.info("AccountAboutBaseActivity", "Activity finish because of onVerifyPasswordCancel");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().addListener(accountListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(accountListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureLoggedIn();
    }
}
