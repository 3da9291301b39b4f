/*
 * Implements the recommend-books dialog listener for a NovelReaderPresenter it keeps, and adds no
 * methods of its own.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.cashtask.RecommendBooksDialog;

public class RecommendDialogListenerImpl implements RecommendBooksDialog.RecommendDialogListener {
    public final NovelReaderPresenter presenter;

    public RecommendDialogListenerImpl(NovelReaderPresenter presenter) {
        this.presenter = presenter;
    }

}
