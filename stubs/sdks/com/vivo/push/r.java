package com.vivo.push;

/** Push SDK stand-in: the completion of a "push on" task; records the new registration id. */
public final class r implements Runnable {
    private final p a;
    private final p.a_2 b;

    public r(p manager, p.a_2 task) {
        this.a = manager;
        this.b = task;
    }

    @Override
    public void run() {
        a.f = a.n();
    }
}
