/*
 * Keeps debug data in memory, reached through getInstance. History records are stamped with their
 * save time and added under the instance lock, then read back as the live list. Log messages are
 * split into lines inside a task passed to TaskManager.execute, then read back as a copy under the
 * list's own lock. Both lists drop their oldest entries once they grow past MAX_SAVE_SIZE.
 */
package com.vivo.warnsdk.debug;

import android.text.TextUtils;

import com.vivo.warnsdk.utils.TaskManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DebugManager {

    public LinkedList<HistoryInfo> mHistoryInfos;

    public LinkedList<String> mLogInfos;

    public static volatile DebugManager sInstance;

    public SimpleDateFormat mDateFormat;

    public final int MAX_SAVE_SIZE = 1000;


    public DebugManager() {
        mHistoryInfos = new LinkedList<>();
        mLogInfos = new LinkedList<>();
    }

    /**
     * Uses double-checked locking; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static DebugManager getInstance() {
        if (sInstance == null) {
            synchronized (DebugManager.class) {
                if (sInstance == null) {
                    sInstance = new DebugManager();
                }
            }
        }
        return sInstance;
    }

    public void clearHistoryList() {
        // Replaces the list rather than clearing it, so a list already returned by
        // getAllHistoryList keeps its old entries.
        mHistoryInfos = new LinkedList<>();
    }

    public List<HistoryInfo> getAllHistoryList() {
        return mHistoryInfos;
    }

    /**
     * Walks back from the newest line and adds each one at the front, so order is kept. With lines
     * a, b, c, d and indexOfLast 2 the result is c, d, while zero or less returns a copy of every
     * line.
     */
    public List<String> getLogInfo(int indexOfLast) {
        LinkedList<String> result;
        if (indexOfLast <= 0) {
            synchronized (mLogInfos) {
                result = new LinkedList<>(mLogInfos);
            }
        } else {
            result = new LinkedList<>();
            synchronized (mLogInfos) {
                Iterator<String> iterator = mLogInfos.descendingIterator();
                while (iterator.hasNext() && indexOfLast > 0) {
                    String data = iterator.next();
                    result.addFirst(data);
                    indexOfLast--;
                }
            }
        }
        return result;
    }

    public synchronized void saveHistoryInfo(HistoryInfo info) {
        if (info == null) {
            return;
        }
        // Removes just one entry, and only when the size is above 1000, so after the add the list
        // holds up to 1001 entries.
        if (mHistoryInfos.size() > MAX_SAVE_SIZE) {
            mHistoryInfos.remove(0);
        }

        info.time = getDateTime();
        mHistoryInfos.add(info);
    }

    public void saveLogInfo(final String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // The line is stored inside the task run by TaskManager.execute, not during this call
        // itself.
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLogInfos) {
                    // Oldest entries are dropped until the limit is reached, then a multi-line
                    // message adds one entry per line.
                    while (mLogInfos.size() > MAX_SAVE_SIZE) {
                        mLogInfos.remove(0);
                    }
                    // String.split drops trailing empty parts, so a message ending in a newline
                    // adds no empty entry.
                    List<String> list = Arrays.asList(info.split("\n"));
                    mLogInfos.addAll(list);
                }
            }
        });
    }

    private String getDateTime() {
        long time = System.currentTimeMillis();
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        }
        return mDateFormat.format(new Date(time));
    }
}
