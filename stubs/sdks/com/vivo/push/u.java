package com.vivo.push;

import com.vivo.push.b.c;

/** Push SDK stand-in: runs a queued command and finishes its task with state 0. */
public final class u implements Runnable {
    private final p a;
    private final c b;
    private final String c;

    public u(p manager, c command, String taskId) {
        this.a = manager;
        this.b = command;
        this.c = taskId;
    }

    @Override
    public void run() {
        a.f(b);
        a.g(c, 0);
    }
}
