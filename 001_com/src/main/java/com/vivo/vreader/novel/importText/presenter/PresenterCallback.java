/*
 * Observer handed to TextImportModel; ImportListUpdater reaches the presenter's fields and methods
 * through it.
 */
package com.vivo.vreader.novel.importText.presenter;

import com.vivo.vreader.novel.importText.ImportTextObserver;

public class PresenterCallback implements ImportTextObserver {
    public final TextImportPresenter presenter;

    public PresenterCallback(TextImportPresenter presenter) {
        this.presenter = presenter;
    }

}
