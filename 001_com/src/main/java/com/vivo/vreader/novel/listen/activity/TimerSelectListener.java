/*
 * Applies a sleep-timer choice. Row 0 turns the timer off, row 1 stops at the end of the chapter,
 * and later rows start a countdown whose length comes from SLEEP_TIMER_MINUTES. The chosen row is
 * stored in SleepTimerManager for the dialog to preselect, and a click event is reported.
 */
package com.vivo.vreader.novel.listen.activity;

import android.os.CountDownTimer;

import com.vivo.vreader.R;
import com.vivo.vreader.declaim.ui.DeclaimOptionAdapter;
import com.vivo.vreader.declaim.ui.OptionSelectListener;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.listen.manager.SleepCountDownTimer;
import com.vivo.vreader.novel.listen.manager.SleepTimerManager;

public final class TimerSelectListener implements OptionSelectListener {
    public final NovelListenActivity activity;
    public final DeclaimOptionAdapter timerAdapter;

    public TimerSelectListener(NovelListenActivity activity, DeclaimOptionAdapter adapter) {
        this.activity = activity;
        this.timerAdapter = adapter;
    }

    @Override
    public final void onOptionSelected(int index) {
        timerAdapter.selectedIndex = index;
        timerAdapter.notifyDataSetChanged();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }

        // Cleared first, so only the end-of-chapter row leaves this flag true.
        ListenManager.getInstance().finishChapterOnTimer = false;
        int minutes;
        if (index == 0) {
            SleepTimerManager.getInstance().stop();
            activity.timeLeftText.setText(activity.getResources().getText(R.string.play_time));
        } else if (index == 1) {
            SleepTimerManager.getInstance().stop();
            activity.timeLeftText.setText( activity.getResources().getText(R.string.reader_listen_finish_chapter));
            ListenManager.getInstance().finishChapterOnTimer = true;
        } else {
            // Rows from 2 on map to SLEEP_TIMER_MINUTES[index - 1], so this path starts reading at
            // the array's second entry. With a 30-minute entry, the timer runs 30 * 60 * 1000 +
            // 100 = 1800100 ms and ticks every 1000 ms.
            minutes = NovelListenActivity.SLEEP_TIMER_MINUTES[index - 1];
            SleepTimerManager timerManager = SleepTimerManager.getInstance();
            timerManager.selectedTimerIndex = index;
            // replace any running countdown with a new one ticking every second
            CountDownTimer runningTimer = timerManager.timer;
            if (runningTimer != null) {
                runningTimer.cancel();
                timerManager.timer = null;
            }
            timerManager.timer = new SleepCountDownTimer(timerManager, minutes * 60L * 1000L + 100L, 1000L).start();
        }
        // The index is stored for every branch, including off and end-of-chapter.
        SleepTimerManager.getInstance().selectedTimerIndex = index;
        String pos = "1";
        // The reported position is the row plus one for rows 0 to 5, so row 3 reports 4; any other
        // row falls back to 1.
        switch (index) {
            case 1: pos = "2"; break;
            case 2: pos = "3"; break;
            case 3: pos = "4"; break;
            case 4: pos = "5"; break;
            case 5: pos = "6"; break;
        }
        activity.reportClickEvent(pos);
    }
}
