package com.quadedor.pure;

import java.util.Map;

/**
 * Hands the play-failure reports of the pure player on to a delegate that the host sets; a report
 * made while no delegate is set is dropped.
 */
public class FirstReplyAdapter {
    private static final FirstReplyAdapter INSTANCE = new FirstReplyAdapter();

    public FirstReplyAdapter delegate;

    public static FirstReplyAdapter getInstance() {
        return INSTANCE;
    }

    public void report(Map<String, String> params) {
        FirstReplyAdapter target = delegate;
        if (target != null && target != this) {
            target.report(params);
        }
    }
}
