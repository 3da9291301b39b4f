/*
 * Click listener for the detail control: it reports a fixed event code with no extra parameters,
 * then opens the ad-free dialog with true.
 */
package com.vivo.vreader.skit;

import android.view.View;

import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class SkitDetailClickListener extends SafeClickListener {

    public final SkitActivity activity;

    public SkitDetailClickListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        NovelReaderUtils.reportEvent("629|002|01|216",
                null);
        activity.showAdFreeDialog(true);
    }
}
