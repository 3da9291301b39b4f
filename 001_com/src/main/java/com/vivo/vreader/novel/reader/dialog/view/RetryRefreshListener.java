/*
 * Retry handler for the dialog's empty layout. With a network it reloads the ad list; otherwise it
 * shows state 1 and switches to state 3 after 800 ms.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.os.Message;

import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

public class RetryRefreshListener implements EmptyLayoutView.RefreshListener {
    public final IncentiveDownloadDialog dialog;

    public RetryRefreshListener(IncentiveDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtilities.isNetworkAvailable(this.dialog.context)) {
            this.dialog.loadAdList();
        } else {
            this.dialog.emptyLayout.setState(1);
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable showErrorTask = new Runnable() {
                @Override
                public void run() {
                    RetryRefreshListener.this.dialog.emptyLayout.setState(3);
                }
            };
            // The message carries this listener's hash code as its obj, so the delayed state
            // change can be cancelled through the handler's token-based removal.
            Integer token = hashCode();
            Message message = Message.obtain(threadManager.mainHandler, showErrorTask);
            message.obj = token;
            threadManager.mainHandler.sendMessageDelayed(message, 800L);
        }
    }
}
