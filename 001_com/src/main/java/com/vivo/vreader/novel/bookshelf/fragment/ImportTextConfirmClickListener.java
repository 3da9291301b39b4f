/*
 * Confirm handler for importing text files. It takes the adapter's selected items, switches the
 * import screen into a loading state and starts FileDirectoryAddToShelfTask on a worker thread to
 * add the files to the shelf. The fragment's selection is reset at the end whether or not an
 * import started.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

import android.view.View;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.model.FileDirectoryAddToShelfTask;
import com.vivo.vreader.novel.importText.model.FileDirectoryModel;
import com.vivo.vreader.novel.importText.presenter.FileDirectoryPresenter;
import com.vivo.vreader.novel.importText.presenter.ImportPresenterListener;

import java.util.List;

public final class ImportTextConfirmClickListener implements DialogInterface.OnClickListener {
    public final ManualImportFragment importFragment;

    public ImportTextConfirmClickListener(ManualImportFragment importFragment) {
        this.importFragment = importFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManualImportFragment fragment = this.importFragment;
        ImportPresenterListener listener = fragment.presenter;
        List<ImportTextItem> items = fragment.fileAdapter.getSelectedItems();
        // The listener is cast to FileDirectoryPresenter, so the fragment's presenter must be of
        // that type here.
        FileDirectoryPresenter presenter = (FileDirectoryPresenter) listener;
        // With no model or no selected items, the screen and model are left alone and only the
        // selection reset below runs.
        if (presenter.model != null && !CommonUtils.isEmpty(items)) {
            // The presenter's view is cast to the import fragment and put into its importing
            // state: the animation plays, input is disabled, and the file list, label and empty
            // page are hidden.
            ManualImportFragment view = (ManualImportFragment) presenter.view;
            view.isLoading = true;
            view.importingAnimation.playAnimation();
            view.importButton.setClickable(false);
            view.selectView.setEnabled(false);
            view.fileListView.setVisibility(View.GONE);
            view.labelText.setVisibility(View.GONE);
            view.rootView.findViewById(R.id.page_txt_empty).setVisibility(View.GONE);
            view.rootView.findViewById(R.id.page_txt_importing).setVisibility(View.VISIBLE);
            FileDirectoryModel model = (FileDirectoryModel) presenter.model;
            if (!CommonUtils.isEmpty(items)) {
                // add the selected files to the shelf on the worker thread
                VWorkThreadManager.runAsync("WorkerThread", new FileDirectoryAddToShelfTask(model, items));
            }
        }
        fragment.resetSelectState();
    }
}
