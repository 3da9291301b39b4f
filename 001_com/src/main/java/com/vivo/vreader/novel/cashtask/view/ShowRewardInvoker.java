package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.utils.OpenAppDownloadCallback;
import com.vivo.vreader.novel.cashtask.utils.WebCallbackTask;

public final class ShowRewardInvoker implements Action {
    // 持有DailyWelfareSignInDialog的引用
    public final DailyWelfareSignInDialog state;

    /**
     * Does nothing without a listener. A set listener must be an OpenAppDownloadCallback. Its web
     * callback is wrapped in a task and handed to ThreadManager.runOnMainThread.
     */
    @Override
    public final void invoke() {
        DailyWelfareSignInDialog state = this.state;
        DailyWelfareSignInDialog.DialogListener2 listener2 = state.listener;
        if (listener2 != null) {
            OpenAppDownloadCallback callback = (OpenAppDownloadCallback) listener2;
            ThreadManager threadManager = ThreadManager.getInstance();
            CashTaskJsInterface.WebViewHolder webCallback = callback.webContainer;
            threadManager.runOnMainThread(new WebCallbackTask(webCallback));
        }
    }

    // 构造方法
    public ShowRewardInvoker(DailyWelfareSignInDialog state) {
        this.state = state;
    }
}
