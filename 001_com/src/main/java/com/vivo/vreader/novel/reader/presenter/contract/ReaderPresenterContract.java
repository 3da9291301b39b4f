package com.vivo.vreader.novel.reader.presenter.contract;

import com.vivo.vreader.novel.reader.model.ReaderModel;

/**
 * A reader presenter that hands out the model it reads (see ReaderSessionPresenter).
 */
public interface ReaderPresenterContract extends ReaderControlView {
    ReaderModel getModel();
}
