/*
 * Drives the gold-chest countdown label on a bookstore fragment. While time remains within the box
 * interval, each tick shows minutes and seconds and keeps the chest disabled. When time runs out,
 * or the remaining time falls outside that range, it enables the chest and shows the open-chest
 * text.
 */
package com.vivo.vreader.novel.cashtask;

import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

public class ChestCountdownListener implements AdPreviewHelper.CountdownListener {
    public final BookStoreFragmentMarker fragment;

    public ChestCountdownListener(BookStoreFragmentMarker fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        VivoLog.debug("NOVEL_NovelWelfareFragment", "onTick:" + millisUntilFinished);
        int safeDurationNew ;
        int secondsNew;
        // Counts down only while 0 < remaining < box interval. Example: 125000 ms gives 125 s,
        // shown as "02" and "05". A value of 0 ms, or one at least as long as the interval,
        // enables the chest instead.
        if (millisUntilFinished > 0L && CashTaskManager.getInstance().getBoxIntervalMillis() > millisUntilFinished) {
            this.fragment.chestEnabled= false;
            long totalSeconds = millisUntilFinished / (long)1000;
            safeDurationNew = (int)(totalSeconds / (long)60);
            secondsNew = (int)(totalSeconds % (long)60);
            TextView countdownText = this.fragment.goldCoinChestTime;
            // Single digits are zero-padded so both parts of the label stay two characters wide.
            String minuteStr = safeDurationNew < 10 ? "0" + safeDurationNew :  String.valueOf(safeDurationNew);
            String secStr = secondsNew < 10 ? "0" + secondsNew :  String.valueOf(secondsNew);
            String finalStr = SkinHelper.getFormattedString(R.string.task_minutes_and_seconds_new, minuteStr, secStr);
            countdownText.setText(finalStr);
        } else {
           this.fragment.chestEnabled = true;
           this.fragment.goldCoinChestTime.setText(SkinHelper.getString(R.string.task_gold_from_open_chest_new));
        }
    }

    @Override
    public void onFinish() {
        this.fragment.chestEnabled = true;
        this.fragment.goldCoinChestTime.setText(SkinHelper.getString(R.string.task_gold_from_open_chest_new));
    }

    /**
     * Nothing needs to happen when the countdown starts.
     */
    @Override
    public void onStart() {
    }
}
