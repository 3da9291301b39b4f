package com.vivo.vreader.ui.module.setting.presenter;

import android.view.View;

/** The title bar's back button of the font size page: closes the page. */
public class FontSettingBackListener implements View.OnClickListener {
    public final FontSettingPresenter presenter;

    public FontSettingBackListener(FontSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.activity.finish();
    }
}
