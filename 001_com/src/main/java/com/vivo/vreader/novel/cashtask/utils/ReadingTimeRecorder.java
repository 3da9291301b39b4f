/*
 * Measures one reading session with SystemClock.elapsedRealtime, moving between not started (-1),
 * reading and paused. startReading begins or resumes a session and can schedule mAutoPauseTask
 * after MSG_AUTO_PAUSE. pauseReading records the pause moment and drops that timer and the queued
 * TopViewUpdateTask. stopReading reports elapsed time minus the paused time collected in
 * mPausedDuration, then resets every field.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.utils.TopViewUpdateTask;

/**
 * 阅读时长记录器
 */
public class ReadingTimeRecorder {
    private static final String RECORDER_TAG = "ReadingTimeRecorder";
    /**
     * Delay before mAutoPauseTask runs; it is armed only when startReading moves into the reading
     * state with auto-pause on.
     */
    private static final long MSG_AUTO_PAUSE = 30000L;
    private static final int RECORDER_INITIAL_STATE = -1;
    private static final int STATE_READING = 0;
    private static final int STATE_PAUSED = 1;

    public static class HandlerCallbackHolder {
        public Handler.Callback callback;

        public HandlerCallbackHolder(Handler.Callback callback) {
            this.callback = callback;
        }
    }

    public static class ReadingTimeSession {
    }

    // elapsedRealtime
    public long mStartTime; // 当前会话的开始时间
    public long mPauseTime; // 当前会话的暂停时刻
    public long mPausedDuration; // 当前会话的暂停时长
    public int mState = RECORDER_INITIAL_STATE; // -1为未开始记录
    /**
     * Scheduled under RECORDER_TAG, the same tag each method here passes to autoRemoveHandler.
     */
    public Runnable mAutoPauseTask = ReadingTimeRecorder.this::pauseReading;
    /**
     * Supplies the book id that startReading compares with the book being listened to, and
     * receives the durations from stopReading.
     */
    public ReadingTimeListener mCallback;

    public ReadingTimeRecorder(ReadingTimeListener callback) {
        mCallback = callback;
    }

    /**
     * 暂停阅读
     */
    public void pauseReading() {
        VivoLog.debug(RECORDER_TAG, "pause, state:" + mState);
        // Only a reading session can pause, so a second pause does not move mPauseTime.
        if (mState == STATE_READING) {
            mState = STATE_PAUSED;
            mPauseTime = SystemClock.elapsedRealtime();
            ThreadHandlerManager.getInstance().autoRemoveHandler(RECORDER_TAG);
            VivoLog.debug("ReaderTopViewManager", "onReadingPause");
            // Removes the queued TopViewUpdateTask from the main thread so it does not run while
            // paused.
            ThreadManager.getInstance().removeCallbacks(TopViewUpdateTask.INSTANCE);
        }
    }

    /**
     * 开始阅读
     */
    public void startReading(boolean isEnableAutoPause) {
        if (mState == STATE_READING) {
            return;
        }
        VivoLog.debug(RECORDER_TAG, "start, state:" + mState);
        if (ListenManager.getInstance().playing && TextUtils.equals(
                ListenManager.getInstance().getCurrentBookId(),
                mCallback.getBookId())) {
            // 正在听同一本书时不开始阅读
            return;
        }
        // Starting from paused resumes the session: the start time is kept and the time spent
        // paused is added to the paused duration.
        if (mState == STATE_PAUSED) {
            // Example: start at 1000, pause at 5000, resume at 8000 gives mPausedDuration 3000; a
            // stop at 10000 then reports 10000 - 1000 - 3000 = 6000.
            mPausedDuration += SystemClock.elapsedRealtime() - mPauseTime;
        } else {
            mStartTime = SystemClock.elapsedRealtime();
            mPausedDuration = 0L;
        }
        mState = STATE_READING;
        if (isEnableAutoPause) {
            // Clearing before posting leaves one pending auto-pause, timed from this start.
            ThreadHandlerManager.getInstance().autoRemoveHandler(RECORDER_TAG);
            ThreadHandlerManager.getInstance().postDelayedToHandler(
                    mAutoPauseTask, RECORDER_TAG, MSG_AUTO_PAUSE);
        }
    }

    /**
     * 结束阅读
     */
    public void stopReading(boolean isEnableAutoPause) {
        VivoLog.debug(RECORDER_TAG, "stop, state:" + mState);
        if (mState == STATE_READING) {
            // While reading, the session runs up to now.
            long durationMillis = SystemClock.elapsedRealtime() - mStartTime - mPausedDuration;
            if (mCallback != null) {
                mCallback.onReadingDuration(durationMillis);
            }
        } else if (mState == STATE_PAUSED) {
            // While paused, the session ends at mPauseTime: continuing the example, pausing again
            // at 9000 and stopping at 12000 reports 9000 - 1000 - 3000 = 5000.
            long durationMillis = mPauseTime - mStartTime - mPausedDuration;
            if (mCallback != null) {
                mCallback.onReadingDuration(durationMillis);
            }
        }

        // If a timer is left pending, its pauseReading later finds state -1 after the reset below
        // and does nothing.
        if (isEnableAutoPause) {
            ThreadHandlerManager.getInstance().autoRemoveHandler(RECORDER_TAG);
        }

        // After the reset, the next startReading begins a new session, and a stop with no start
        // reports nothing.
        mState = RECORDER_INITIAL_STATE;
        mStartTime = 0L;
        mPauseTime = 0L;
        mPausedDuration = 0L;
    }

    /**
     * onReadingDuration gets milliseconds of reading with paused time removed.
     */
    public interface ReadingTimeListener {
        String getBookId();

        void onReadingDuration(long durationMillis);
    }
}
