/*
 * Checked exception for audio cache failures that keeps its message in mMsg for getMsg.
 */
package com.vivo.declaim.audio;

public class AudioCacheException extends Exception {

    public String mMsg;

    public AudioCacheException(String message) {
        super(message);
        mMsg = message;
    }

    public String getMsg() {
        return mMsg;
    }

    public AudioCacheException(String message, Throwable cause) {

        super(message, cause);
        mMsg = message;
    }

    /**
     * mMsg stays null, so getMsg returns null here even when getMessage carries the cause's text.
     */
    public AudioCacheException(Throwable cause) {
        super(cause);
    }
}
