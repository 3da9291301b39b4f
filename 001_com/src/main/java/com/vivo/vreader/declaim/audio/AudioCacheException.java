/*
 * Checked exception for audio cache failures that keeps its message in mMsg; the cause-only
 * constructor leaves mMsg null, so getMsg then returns null.
 */
package com.vivo.vreader.declaim.audio;

public class AudioCacheException extends Exception {

    private String mMsg;

    public AudioCacheException(String msg) {
        super(msg);
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public AudioCacheException(String msg, Throwable throwable) {
        super(msg, throwable);
        mMsg = msg;
    }

    public AudioCacheException(Throwable throwable) {
        super(throwable);
    }
}
