/*
 * Formats a remaining time in milliseconds as minutes:seconds into the activity's time-left text.
 */
package com.vivo.vreader.novel.listen.activity;

public final class CountdownRunnable implements Runnable{
    public final NovelListenActivity activity;
    public final long remainingMillis;

    public CountdownRunnable(NovelListenActivity activity, long remainingMillis) {
        this.activity = activity;
        this.remainingMillis = remainingMillis;
    }
    @Override public final void run() {
        // For example, 125000 ms gives 125 s, which is 2 minutes and 5 seconds, shown as 2:05.
        // Seconds below 10 get a leading zero, minutes are not padded, and leftover milliseconds
        // are dropped.
        long remainingSeconds = this.remainingMillis / 1000L;
        long minutes = remainingSeconds / 60L;
        long seconds = remainingSeconds - minutes * 60L;
        if (seconds >= 10L) {
            activity.timeLeftText.setText(minutes + ":" + seconds);
        } else {
            activity.timeLeftText.setText(minutes + ":0" + seconds);
        }
    }
}
