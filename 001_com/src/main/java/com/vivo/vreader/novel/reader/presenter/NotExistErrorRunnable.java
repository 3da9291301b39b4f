/*
 * Runs on the main thread when a local book's path is empty or its file is missing. It shows the
 * reader's page-error layer with the empty-file icon and a not-exist hint, switches the layer
 * state to 4 and shows settings. It also sets both presenter flags, so the read-duration report is
 * skipped.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.ViewStub;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class NotExistErrorRunnable implements Runnable {
    public final LocalReaderPresenter presenter;

    public NotExistErrorRunnable(LocalReaderPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void run() {
        ReaderViewImpl rv = (ReaderViewImpl) this.presenter.readerView;
        // The error layer is inflated lazily from its ViewStub and added to the layer list once,
        // so repeated failures reuse the same holder.
        if (rv.bottomPresenter == null) {
            rv.bottomPresenter = new PageErrorViewHolder(
                    ((ViewStub) rv.rootView.findViewById(R.id.layer_reader_page_error)).inflate());
            rv.bottomPresenter.bind(null);
            rv.layers.add(rv.bottomPresenter);
        }
        rv.hideAllLayers();
        PageErrorViewHolder errorPresenter = rv.bottomPresenter;
        errorPresenter.iconResId = R.drawable.empty_file;
        errorPresenter.pageErrorIcon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.empty_file));
        errorPresenter.pageErrorHint.setText(R.string.local_book_not_exist);
        rv.bottomPresenter.onVisibilityChanged(true);
        rv.updateLayerState(4);
        rv.presenter.showSettings();
        ReaderPresenter basePresenter = this.presenter;
        // These flags make reportReadDuration skip its report for this failed load.
        basePresenter.dirLoadFailed = true;
        basePresenter.dirRetryPending = true;
    }
}
