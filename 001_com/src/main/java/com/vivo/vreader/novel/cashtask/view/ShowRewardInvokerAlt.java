/*
 * An Action that hands the web container of a DailyWelfareSignInDialog's listener to a
 * WebCallbackTask on the main thread.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.utils.OpenAppDownloadCallback;
import com.vivo.vreader.novel.cashtask.utils.WebCallbackTask;

public final class ShowRewardInvokerAlt implements Action {
    // 持有DailyWelfareSignInDialog的引用
    public final DailyWelfareSignInDialog state;

    /**
     * Nothing runs without a listener. The listener must be an OpenAppDownloadCallback. Its web
     * callback runs in a WebCallbackTask passed to ThreadManager.runOnMainThread.
     */
    @Override
    public final void invoke() {
        DailyWelfareSignInDialog state = this.state;
        // The listener is read at invoke time, so a listener set after this object was built is
        // still used.
        DailyWelfareSignInDialog.DialogListener2 listener2 = state.listener;
        if (listener2 != null) {
            OpenAppDownloadCallback callback = (OpenAppDownloadCallback) listener2;
            ThreadManager threadManager = ThreadManager.getInstance();
            CashTaskJsInterface.WebViewHolder webCallback = callback.webContainer;
            // Each invoke posts a new task; repeated invokes are not merged.
            threadManager.runOnMainThread(new WebCallbackTask(webCallback));
        }
    }

    // 构造方法
    public ShowRewardInvokerAlt(DailyWelfareSignInDialog state) {
        this.state = state;
    }
}
