/*
 * Holds the parameters of one speech request in its own Bundle and gives each instance a distinct
 * id, 1, 2, 3 and so on, from a counter shared by all threads.
 */
package com.vivo.speechsdk.core.portinglayer.request;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Parameters of one speech request (text, speaker, speed, ...) with a process-unique id.
 */
public class SpeechRequest {
    private static final AtomicLong sNextId = new AtomicLong(1);
    private final long mReqId = sNextId.getAndIncrement();
    private final Bundle mBundle = new Bundle();

    public void putBundle(Bundle bundle) {
        if (bundle != null) {
            // putAll merges, so a key given again replaces its earlier value.
            mBundle.putAll(bundle);
        }
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public long getReqId() {
        return mReqId;
    }
}
