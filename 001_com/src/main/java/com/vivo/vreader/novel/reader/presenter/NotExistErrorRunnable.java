package com.vivo.vreader.novel.reader.presenter;

import android.view.ViewStub;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.skins.NovelSkinResources;

/**
 * Shows the "book does not exist" error page; runs on the main thread.
 */
public class NotExistErrorRunnable implements Runnable {
    public final LocalReaderPresenter presenter;

    public NotExistErrorRunnable(LocalReaderPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void run() {
        ReaderViewImpl rv = (ReaderViewImpl) this.presenter.mReaderView;
        // A ViewStub can be inflated only once, so the error presenter is created on first use.
        if (rv.bottomPresenter == null) {
            rv.bottomPresenter = new PageErrorViewHolder(
                    ((ViewStub) rv.mRootView.findViewById(R.id.layer_reader_page_error)).inflate());
            rv.bottomPresenter.bind(null);
            rv.layers.add(rv.bottomPresenter);
        }
        rv.hideAllLayers();
        PageErrorViewHolder errorPresenter = rv.bottomPresenter;
        errorPresenter.mErrorIconRes = R.drawable.empty_file;
        errorPresenter.mErrorIcon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.empty_file));
        errorPresenter.mErrorText.setText(R.string.local_book_not_exist);
        rv.bottomPresenter.setVisible(true);
        // Layer state 4 marks a missing file; the unsupported-type page uses 5.
        rv.updateLayerState(4);
        rv.mReaderPresenter.showSettings();
        ReaderPresenter basePresenter = this.presenter;
        // These flags make reportReadStats skip its report for this failed load.
        basePresenter.mDirLoadFailed = true;
        basePresenter.mDirRetryPending = true;
    }
}
