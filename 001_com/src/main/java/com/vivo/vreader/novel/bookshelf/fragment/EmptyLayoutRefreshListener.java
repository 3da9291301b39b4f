/*
 * Retries a search when the empty-state view asks for a refresh. With a network connection it
 * reruns the search loader with its current keyword and tab. Without one it sets the empty layout
 * to state 1 and schedules a switch to state 3 on the main handler 800 ms later.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchResultLoader;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

public class EmptyLayoutRefreshListener implements EmptyLayoutView.RefreshListener {
    public final SearchFragment fragment;

    public EmptyLayoutRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtilities.isNetworkAvailable(fragment.activity)) {
            SearchResultLoader resultController = fragment.resultController;
            // Nothing happens when there is no loader or no keyword yet, since there is no search
            // to repeat.
            if (resultController != null && !TextUtils.isEmpty(resultController.keyword)) {
                resultController.loadSearchResult(resultController.keyword, resultController.tab);
            }
        } else {
            fragment.emptyLayout.setState(1);
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable resetState = new Runnable() {
                @Override
                public void run() {
                    EmptyLayoutRefreshListener.this.fragment.emptyLayout.setState(3);
                }
            };
            // the delayed message is tagged with this listener's hash code
            Integer token = hashCode();
            // Message.obtain with a Runnable makes it the message callback, so the handler runs
            // resetState directly. The token in obj lets pending messages be matched by object,
            // for example when removing them.
            Message message = Message.obtain(threadManager.mainHandler, resetState);
            message.obj = token;
            threadManager.mainHandler.sendMessageDelayed(message, 800L);
        }
    }
}
