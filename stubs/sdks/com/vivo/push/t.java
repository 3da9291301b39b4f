package com.vivo.push;

/** Push SDK stand-in: the completion of a "push off" task; clears the registration id. */
public final class t implements Runnable {
    private final p a;

    public t(p manager) {
        this.a = manager;
    }

    @Override
    public void run() {
        a.f = "";
    }
}
