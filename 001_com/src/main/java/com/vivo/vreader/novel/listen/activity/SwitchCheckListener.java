/*
 * Play/pause switch handler that reports event 4. It starts or stops listening based on the
 * switch's checked state at click time and mirrors that choice in buttonStatusOn.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class SwitchCheckListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public SwitchCheckListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        activity.reportButtonEvent("4");
        if (activity.startPauseButton.isChecked()) {
            // buttonStatusOn is set right away, before StopPlayCallback reports that listening
            // actually started.
            ListenManager.getInstance().startDeclaim(new StopPlayCallback(activity));
            activity.buttonStatusOn = true;
        } else {
            ListenManager.getInstance().stop();
            activity.buttonStatusOn = false;
        }
    }
}
