package com.vivo.ic.crashcollector.a;

import android.os.Message;

/** Handles a main-thread activity message around its dispatch, and finishes its activity. */
public interface ActivityMessageHandler {
    void finishActivityFromMessage(Message msg);

    void onPrepare(Message msg);

    void onRelease(Message msg);

    void onError(Message msg);
}
