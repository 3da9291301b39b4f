package com.vivo.speechsdk.speex;

/**
 * Stand-in for the speech SDK's native Speex decoder (a JNI library no registry serves).
 * Speex frames cannot be decoded without it, so decode hands back the packet's bytes as 16-bit
 * PCM unchanged: the text-to-speech stand-in server sends PCM on this path.
 */
public final class SpeexManager {
    private static final SpeexManager INSTANCE = new SpeexManager();
    private boolean mInit;

    public static SpeexManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        mInit = true;
    }

    public synchronized void destory() {
        mInit = false;
    }

    public synchronized byte[] decode(byte[] data, int length) {
        if (!mInit || data == null || length <= 0) {
            return null;
        }
        byte[] out = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, out, 0, out.length);
        return out;
    }
}
