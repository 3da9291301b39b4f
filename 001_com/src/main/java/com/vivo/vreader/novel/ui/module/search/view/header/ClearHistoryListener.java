/*
 * Runs when the user confirms clearing search history. It queues a ClearHistoryTask for the search
 * model on a handler, then empties the history flow layout and hides the history section.
 */
package com.vivo.vreader.novel.ui.module.search.view.header;

import android.content.DialogInterface;
import android.view.View;

import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.ui.module.search.model.ClearHistoryTask;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchModel;
import com.vivo.vreader.novel.ui.module.search.presenter.NovelSearchPresenterImpl;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;

public class ClearHistoryListener implements DialogInterface.OnClickListener {
    public final HistoryHeaderView header;
    public ClearHistoryListener(HistoryHeaderView histotyHeader) {
        header = histotyHeader;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HistoryHeaderView.HistoryCallback callback = header.callback;
        if (callback != null) {
            // callback must be a SearchControllerWrapper, and the host's fragment must have a
            // NovelSearchPresenterImpl. Any other type throws ClassCastException.
            SearchViewController.Host host = ((SearchViewController.SearchControllerWrapper) callback).viewController.host;
            if (host != null) {
                NovelSearchModel model = (NovelSearchModel) ((NovelSearchPresenterImpl) host.getFragment().searchPresenter).model;
                // The task is posted under a key made from the model's hashCode as a string.
                ThreadHandlerManager.getInstance().postToHandler(new ClearHistoryTask(model), String.valueOf(model.hashCode()));
            }
        }
        // The on-screen history is cleared and hidden even when callback or host is null; in that
        // case no ClearHistoryTask is queued.
        header.historyHolder.flowLayout.childViews.clear();
        // requestLayout and invalidate make the emptied layout measure and draw again.
        header.historyHolder.flowLayout.requestLayout();
        header.historyHolder.flowLayout.invalidate();
        header.container.setVisibility(View.GONE);
    }

}
