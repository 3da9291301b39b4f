/*
 * Reader ad view holder whose refreshSkin, initViews and bindPage overrides only delegate to
 * BaseReaderAdPresenterAdapter and add no behaviour of their own.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.vreader.novel.reader.page.TextPage;

public class NovelAdViewHolder extends BaseReaderAdPresenterAdapter {

    public NovelAdViewHolder(View view, int layer) {
        super(view, layer);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void bindPage(TextPage textPage) {
        super.bindPage(textPage);
    }
}
