package com.vivo.vreader.novel.tasks.utils;

import android.os.SystemClock;

import com.vivo.vreader.novel.cashtask.ReadingTimeManager;

/**
 * Counts reading time on a page outside the reader (start when it shows, stop when it hides) and
 * adds the whole minutes to the reading-gold tasks (ReadingTimeManager).
 */
public class ReadingTaskTimer {
    public static class Holder {
        public static final ReadingTaskTimer INSTANCE = new ReadingTaskTimer();
    }

    public long startTime = -1;
    /** Reading time below a minute, kept for the next stop. */
    public long remainder;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        long read = SystemClock.elapsedRealtime() - startTime + remainder;
        startTime = -1;
        long minutes = read / 60000L;
        remainder = read % 60000L;
        if (minutes > 0) {
            ReadingTimeManager manager = ReadingTimeManager.getInstance();
            manager.syncReadingTime(minutes, true, manager.readingBookId);
        }
    }
}
