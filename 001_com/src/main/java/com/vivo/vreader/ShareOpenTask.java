package com.vivo.vreader;

import android.app.Activity;

/**
 * Posted by a share pass-through page when it starts: once the main thread gets to it, the page
 * that handed the shared intent on is closed if it is still open.
 */
public class ShareOpenTask implements Runnable {
    public final Activity activity;

    public ShareOpenTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
