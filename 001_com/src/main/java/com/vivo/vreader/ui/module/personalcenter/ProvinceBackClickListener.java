package com.vivo.vreader.ui.module.personalcenter;

import android.app.Activity;
import android.view.View;

/** The title bar's left button of a personal-info page: closes the page. */
public class ProvinceBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public ProvinceBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
