/*
 * Action whose invoke hands a RefreshCheckTask for the same callback to ThreadManager.post, so the
 * refresh check runs as a separate posted task and not inside invoke.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Objects;

public final class InvokeRefreshTask implements Action {

    public final BaseHalfReaderController.HalfReaderPresenterCallback callback;


    public InvokeRefreshTask(BaseHalfReaderController.HalfReaderPresenterCallback viewModel) {
        this.callback = viewModel;
    }

    @Override
    public final void invoke() {
        BaseHalfReaderController.HalfReaderPresenterCallback callback = this.callback;
        Objects.requireNonNull(callback);
        ThreadManager.getInstance().post(new RefreshCheckTask(callback));
    }
}
