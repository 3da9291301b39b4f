package com.quadedor.vv.netlibrary.internal;

/** The environment requests are made in; one per process. */
public class RequestEnvironment {
    private static final RequestEnvironment CURRENT = new RequestEnvironment();

    public static RequestEnvironment current() {
        return CURRENT;
    }
}
