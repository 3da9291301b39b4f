/*
 * Reads system night mode on the calling thread, where a return value of 1 from
 * NovelUtils.isSystemNightModeOn() means on, and posts the result to the main thread for the
 * SkinChangeListener. A null callback is skipped there.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.vreader.common.utils.ThreadManager;

public class UserLoginCheckRunnable implements Runnable {

    public final SkinChangeListener callback;

    public UserLoginCheckRunnable(SkinChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean nightMode = NovelUtils.isSystemNightModeOn() == 1;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSkinChanged(nightMode);
                }
            }
        });
    }
}
