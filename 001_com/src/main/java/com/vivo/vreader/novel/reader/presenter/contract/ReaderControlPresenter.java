/*
 * Adds no methods; it only binds PresenterAware to ReaderControlView.
 */
package com.vivo.vreader.novel.reader.presenter.contract;

import com.vivo.vreader.novel.reader.ui.base.PresenterAware;

public interface ReaderControlPresenter extends PresenterAware<ReaderControlView> {
}
