/*
 * Supplies the sign-in provider interface by handing out the NewChannelFragment's
 * dailyDialogManager.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.weex.BookStoreNavigator;

/**
 * 任务提供者实现类
 */
public final class CashTaskProviderImpl implements BookStoreNavigator.SignInProvider {
    public final NewChannelFragment fragment;

    public CashTaskProviderImpl(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final DailyDialogManager getSignInHelper() {
        // The field is read on each call rather than cached, so a manager later replaced on the
        // fragment is returned.
        return this.fragment.dailyDialogManager;
    }
}
