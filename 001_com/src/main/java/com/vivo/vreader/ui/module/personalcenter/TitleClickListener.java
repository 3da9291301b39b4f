package com.vivo.vreader.ui.module.personalcenter;

import android.view.View;

/** A tap on the title bar scrolls the profile back to its top. */
public class TitleClickListener implements View.OnClickListener {
    public final PersonalInfoActivity activity;

    public TitleClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.scrollView != null) {
            activity.scrollView.smoothScrollTo(0, 0);
        }
    }
}
