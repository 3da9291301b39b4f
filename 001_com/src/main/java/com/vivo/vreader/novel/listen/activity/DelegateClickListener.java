/*
 * Click listener that only calls the activity's openCover(), with no event report, unlike
 * ReportClickListener.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

public final class DelegateClickListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public DelegateClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        activity.openCover();
    }
}
