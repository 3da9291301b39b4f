/*
 * Turns the sleep timer off by putting the default play-time label back in the time-left text and
 * stopping the SleepTimerManager.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.listen.manager.SleepTimerManager;

public final class PlayTimeResetRunnable implements Runnable{
    public final NovelListenActivity activity;

    public PlayTimeResetRunnable(NovelListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.timeLeftText.setText(activity.getResources().getText(R.string.play_time));
        SleepTimerManager.getInstance().stop();
    }
}
