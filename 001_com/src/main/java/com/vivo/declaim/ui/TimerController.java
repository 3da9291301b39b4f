package com.vivo.declaim.ui;

import android.os.CountDownTimer;

/**
 * The sleep timer of article reading: the running countdown, the option picked for it (0: off)
 * and the reading screen it reports to.
 */
public class TimerController {
    public static volatile TimerController instance;

    public ActivityBinder listener;
    public int selectedIndex;
    public CountDownTimer countDownTimer;

    /** The reading screen as the timer sees it. */
    public interface ActivityBinder {
        /** A countdown was started. */
        void onCreate();

        void updateTimeText(long millisLeft);

        /** The countdown ran out: reading stopped and the screen closes. */
        void closeActivity();
    }

    public static TimerController getInstance() {
        if (instance == null) {
            synchronized (TimerController.class) {
                if (instance == null) {
                    instance = new TimerController();
                }
            }
        }
        return instance;
    }
}
