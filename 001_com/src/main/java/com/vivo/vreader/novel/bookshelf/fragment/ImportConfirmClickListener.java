/*
 * Starts importing the text items picked in the auto-import list when the confirm button is
 * pressed. It reads the selection from the fragment's adapter. If the presenter has a model and
 * the selection is not empty, it switches the presenter's view to the importing page, locks the
 * controls and hands a TextImportAddToShelfTask to a worker thread. clearSelection runs afterwards
 * in every case, including when nothing was imported.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.model.TextImportAddToShelfTask;
import com.vivo.vreader.novel.importText.model.TextImportModel;
import com.vivo.vreader.novel.importText.presenter.ImportPresenterContract;
import com.vivo.vreader.novel.importText.presenter.TextImportPresenter;

import java.util.List;
import java.util.Objects;

public final class ImportConfirmClickListener implements DialogInterface.OnClickListener {
    public final AutoImportFragment fragment;
    public ImportConfirmClickListener(AutoImportFragment autoImportFragment) {
        this.fragment = autoImportFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AutoImportFragment fragment2 = fragment;
        ImportPresenterContract importPresenterContract = fragment2.presenter;
        // Captured before clearSelection runs at the end of this method.
        List<ImportTextItem> selectedItems = fragment2.adapter.getSelectedItems();
        ImportPresenterContract importPresenterContract2 = importPresenterContract;
        // Without a model the whole import is skipped, but the selection is still cleared.
        if (((TextImportPresenter) importPresenterContract2).model != null) {
            if (!CommonUtils.isListEmpty(selectedItems)) {
                // The presenter's view is cast to AutoImportFragment, so a presenter built with
                // any other view type would throw here.
                AutoImportFragment importFragment = (AutoImportFragment)
                    ((TextImportPresenter) importPresenterContract2).view;
                // The UI moves to the importing page before the task is queued. The select view
                // and import button are disabled so the selection cannot be changed or submitted
                // again during the import.
                importFragment.scanning = true;
                importFragment.importingAnimation.playAnimation();
                importFragment.scanningAnimation.cancelAnimation();
                importFragment.importList.setVisibility(View.GONE);
                importFragment.rootView.findViewById(R.id.page_scanning).setVisibility(View.GONE);
                importFragment.rootView.findViewById(R.id.page_scan_empty).setVisibility(View.GONE);
                importFragment.rootView.findViewById(R.id.page_importing).setVisibility(View.VISIBLE);
                importFragment.selectView.setClickable(false);
                importFragment.importButton.setEnabled(false);

                TextImportModel textImportModel = (TextImportModel) ((TextImportPresenter) importPresenterContract2).model;
                Objects.requireNonNull(textImportModel);
                if (!CommonUtils.isListEmpty(selectedItems)) {
                    ThreadManager threadManager = ThreadManager.getInstance();
                    TextImportAddToShelfTask importAddToShelf = new TextImportAddToShelfTask(textImportModel, selectedItems);
                    Objects.requireNonNull(threadManager);
                    // The add-to-shelf work runs asynchronously, so onClick returns as soon as the
                    // UI has switched.
                    VWorkThreadManager.runAsync("WorkerThread", importAddToShelf);
                }
            }
        }
        fragment.clearSelection();
    }
}
