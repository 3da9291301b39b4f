package com.quadedor.vv.netlibrary.internal;

/** Holder of the network layer's reply handling; one per process. */
public class ReplyItemHolder {
    private static final ReplyItemHolder INSTANCE = new ReplyItemHolder();

    public static ReplyItemHolder getInstance() {
        return INSTANCE;
    }
}
