package com.vivo.vreader.ui.module.setting.presenter;

import android.view.View;

/** The title bar's back button of the multi-window setting page: closes the page. */
public class BackClickListener implements View.OnClickListener {
    public final MultiWindowSettingPresenter presenter;

    public BackClickListener(MultiWindowSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.activity.finish();
    }
}
