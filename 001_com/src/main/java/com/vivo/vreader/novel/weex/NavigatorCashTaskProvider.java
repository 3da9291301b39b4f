/*
 * Adapts a NovelWeexPresenter to the navigator's SignInProvider. It reads the presenter's
 * dailyDialogHelper field on each call, so a helper assigned later is seen, and a null field is
 * returned as null.
 */
package com.vivo.vreader.novel.weex;

import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;

public final class NavigatorCashTaskProvider implements BookStoreNavigator.SignInProvider {
    public final NovelWeexPresenter presenter;

    public NavigatorCashTaskProvider(NovelWeexPresenter novelWeexPresenter) {
        this.presenter = novelWeexPresenter;
    }

    @Override // com.vivo.vreader.novel.weex.BookStoreNavigator.SignInProvider
    public final DailyDialogManager getSignInHelper() {
        return this.presenter.dailyDialogHelper;
    }
}
