/*
 * Click listener that closes the feedback screen by finishing the held SkitFeedbackActivity; the
 * click does nothing else.
 */
package com.vivo.vreader.skit;

import android.view.View;

public final class FeedbackCloseListener implements View.OnClickListener {
    public final SkitFeedbackActivity activity;

    public FeedbackCloseListener(SkitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
