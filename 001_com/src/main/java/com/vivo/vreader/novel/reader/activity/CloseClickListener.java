/*
 * Closes the reader settings screen by finishing the activity when the title bar's left button is
 * tapped.
 */
package com.vivo.vreader.novel.reader.activity;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final ReaderSettingActivity activity;
    public CloseClickListener(ReaderSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
