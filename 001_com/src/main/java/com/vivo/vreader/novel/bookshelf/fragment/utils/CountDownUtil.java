/*
 * Single-shot countdown on a main-looper Handler, where one delayed message with what 1 marks the
 * end. start works only from idle, pause and resume carry the time left across a hold, and stop
 * cancels and resets. When message 1 arrives the timer is marked finished and onFinish is called.
 * Listener callbacks run synchronously inside these calls, and the listener is used without a null
 * check, so it must not be null.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.android.base.log.VivoLog;

public class CountDownUtil extends Handler {

    /**
     * elapsedRealtime of the last start or resume; pause measures the running time from here.
     */
    public long startTime;

    // 0 idle, 1 running, 2 paused, 3 stopped, 4 finished
    public int state = 0;

    public long millisInFuture;

    public long remainTime;

    public CountDownListener listener;

    public interface CountDownListener {
        void onFinish();

        void onRestart();

        void onPause();

        void onResume();

        void onStart();

        void onStop();
    }

    public CountDownUtil(long j, CountDownListener countDownListener) {
        // The main looper makes every timer message and listener callback run on the main thread.
        super(Looper.getMainLooper());
        this.millisInFuture = j;
        this.remainTime = j;
        this.listener = countDownListener;
    }

    public void start() {
        VivoLog.info("NOVEL_CountDownUtil", "start()");
        // Works only from idle, so a stopped or finished timer is not restarted by this method.
        if (this.state != 0) {
            return;
        }
        this.listener.onStart();
        this.state = 1;
        this.startTime = SystemClock.elapsedRealtime();
        sendEmptyMessageDelayed(1, this.millisInFuture);
    }

    public void stop() {
        VivoLog.info("NOVEL_CountDownUtil", "stop()");
        int i = this.state;
        // Only a running or paused timer is stopped, and its remainTime goes back to the full
        // duration.
        if (i != 0 && i != 3 && i != 4) {
            this.state = 3;
            this.listener.onStop();
            this.remainTime = this.millisInFuture;
            removeMessages(1);
        }
    }

    /**
     * Holds a running countdown; the time left is kept for resume.
     */
    public void pause() {
        if (this.state != 1) {
            return;
        }
        this.state = 2;
        // For example, 10000 ms started and paused after 4000 leaves 6000; resuming, then pausing
        // after 2000 more, leaves 4000.
        this.remainTime -= SystemClock.elapsedRealtime() - this.startTime;
        removeMessages(1);
        this.listener.onPause();
    }

    /**
     * Continues a paused countdown with the time that was left.
     */
    public void resume() {
        if (this.state != 2) {
            return;
        }
        this.state = 1;
        this.startTime = SystemClock.elapsedRealtime();
        // max turns a negative remainder into a zero delay, so the timer fires at once.
        sendEmptyMessageDelayed(1, Math.max(0L, this.remainTime));
        this.listener.onResume();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        VivoLog.info("NOVEL_CountDownUtil", "handleMessage() msg.what :" + message.what);
        // Other message codes are only logged.
        if (message.what != 1) {
            VivoLog.info("NOVEL_CountDownUtil", "handleMessage: default ");
            return;
        }
        this.state = 4;
        removeMessages(1);
        // Reset so that a later run starts at full length.
        this.remainTime = this.millisInFuture;
        this.listener.onFinish();
    }
}
