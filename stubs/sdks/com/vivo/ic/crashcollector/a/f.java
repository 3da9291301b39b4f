package com.vivo.ic.crashcollector.a;

import android.os.Message;

/**
 * Crash-collector SDK stand-in (the SDK ships it under this obfuscated name): told which
 * main-thread activity message failed (launch, pause, stop, ...), by message.
 */
public interface f {
    void a(Message msg);

    void b(Message msg);

    void c(Message msg);

    void d(Message msg);
}
