/*
 * Retry handler for the empty layout. When online, it sets state 0 and reloads the controller's
 * currentUrl through loadUrl. When offline, it sets state 1 and then, 800 ms later on the main
 * handler, state 3.
 */
package com.vivo.vreader.novel.basewebview;

import android.os.Message;

import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

public class NovelRefreshListener implements EmptyLayoutView.RefreshListener {
    public final NovelBaseWebViewController controller;

    /**
     * 构造 NovelRefreshListener 时需提供所属控制器。
     *
     * @param controller 负责响应刷新操作的控制器
     */
    public NovelRefreshListener(NovelBaseWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtilities.isNetworkAvailable(controller.activity)) {
            controller.emptyLayout.setState(0);
            // loadUrl may still fall into its own offline path if the network drops in between,
            // and it re-checks the trusted-domain rule for this URL.
            controller.loadUrl(controller.currentUrl);
        } else {
            controller.emptyLayout.setState(1);
            ThreadManager threadManager = ThreadManager.getInstance();
            // Every offline tap posts its own delayed message; a tap at t=0 shows state 1 at once
            // and state 3 at t=800 ms.
            Runnable showNetworkError = new Runnable() {
                @Override
                public void run() {
                    controller.emptyLayout.setState(3);
                }
            };
            // 以监听器的 hashCode 作为消息标记，延迟 800ms 显示网络异常
            Integer token = hashCode();
            Message message = Message.obtain(threadManager.mainHandler, showNetworkError);
            message.obj = token;
            threadManager.mainHandler.sendMessageDelayed(message, 800L);
        }

    }
}
