/*
 * A weex dialog for one configured page that can be closed from anywhere by posting a
 * DialogDismissEvent on EventBus. The constructor registers the dialog once. release(), which runs
 * on dismiss, tears the presenter down piece by piece and then unregisters the dialog.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.app.Activity;

import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.weex.BookStoreNavigator;
import com.vivo.vreader.novel.weex.NovelWeexPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexDailyDialog extends BaseWeexDialog {

    public static class DialogDismissEvent {
    }

    public WeexDailyDialog(Activity activity) {
        super(activity);
        this.pageId = "13";
        this.pageName = "NovelWeexDailyDialog";
        this.pageUrl = "https://h5.example/story/appwxcash/index.cash.10190.js";
        this.fileName = "index.cash.js";
        // The guard avoids a double registration, which EventBus rejects.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        NovelWeexPresenter novelWeexPresenter = this.weexPage;
        if (novelWeexPresenter != null) {
            novelWeexPresenter.destroyWeex();
            // The receiver is unregistered only if it was registered, because unregistering an
            // unknown receiver throws.
            if (novelWeexPresenter.receiverRegistered) {
                novelWeexPresenter.context.unregisterReceiver(novelWeexPresenter.packageReceiver);
            }
            BookStoreNavigator bookStoreNavigator = novelWeexPresenter.navigator;
            if (bookStoreNavigator != null && EventBus.getDefault().isRegistered(bookStoreNavigator)) {
                EventBus.getDefault().unregister(bookStoreNavigator);
            }
            SkinManager.instance.removeChangeListener(novelWeexPresenter);
            NetworkMonitor.InstanceHolder.INSTANCE.listeners.remove(novelWeexPresenter);
            ThreadManager threadManager = ThreadManager.getInstance();
            // Drops pending main-thread work that was posted with the presenter's hash code as its
            // token.
            Integer token = novelWeexPresenter.hashCode();
            threadManager.mainHandler.removeCallbacksAndMessages(token);
            // Clearing the field lets the next show() build a new presenter.
            this.weexPage = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialogDismissEvent(DialogDismissEvent event) {
        dismissDialog();
    }
}
