/*
 * Click listener that makes a tap behave like the back key on the detail screen by calling its
 * onBackPressed.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

public final class DetailBackListener implements View.OnClickListener {

    public final PersonalInformationDetailActivity activity;

    public DetailBackListener(PersonalInformationDetailActivity personalInformationDetailActivity) {
        this.activity = personalInformationDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
