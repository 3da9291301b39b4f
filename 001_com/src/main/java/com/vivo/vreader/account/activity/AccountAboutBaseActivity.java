/*
 * Base page for account-center screens that may only stay open while the user is logged in.
 * onCreate adds an AccountManager listener and onDestroy removes it. While registered, the
 * listener closes the page on a state change of type 1 or a password result of code 0. Every
 * onResume either refreshes the login info or, if the user is not logged in, closes the page.
 */
package com.vivo.vreader.account.activity;

import android.os.Bundle;

import com.vivo.android.base.log.Logger;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.novel.base.BaseFullScreenPage;

public class AccountAboutBaseActivity extends BaseFullScreenPage {

    public AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLoginInfoChanged(AccountToken info) {
        }

        @Override
        public void onError(AccountModel change) {
        }

        @Override
        public void onAccountStateChanged(int type) {
            // Only type 1 closes the page; the log text calls this a logout. Other types are
            // ignored here.
            if (type == 1) {
                finish();
                Logger.i("AccountAboutBaseActivity", "Activity finish because of onAccountLogout");
            }
        }

        @Override
        public void onPasswordVerified(int code) {
            if (code == 0) {
                //取消密码校验一律关闭账号中心页面。
                finish();
                Logger.i("AccountAboutBaseActivity", "Activity finish because of onVerifyPasswordCancel");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().addCallback(accountListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addCallback in onCreate, so AccountManager stops calling into this page
        // once it is destroyed.
        AccountManager.getInstance().removeCallback(accountListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, so a logout that happened while another screen was on
        // top is still caught when the user comes back.
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().refreshLoginInfo();
        } else {
            //账号中心页面必须登录才能使用，所以如果未登录状态下呈现此页面则关闭。
            finish();
            Logger.i("AccountAboutBaseActivity", "Activity finish because of not login");
        }
    }
}
