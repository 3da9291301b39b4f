/*
 * A CpdAdPresenter whose constructor and overrides only delegate to the parent, so it behaves
 * exactly like CpdAdPresenter.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.vreader.novel.reader.page.TextPage;

public class PageTurnCpdAdPresenter extends CpdAdPresenter {
    public PageTurnCpdAdPresenter(View itemView, int readerType) {
        super(itemView,readerType);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
    }

    @Override
    public void bindPage(TextPage page) {
        super.bindPage(page);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
