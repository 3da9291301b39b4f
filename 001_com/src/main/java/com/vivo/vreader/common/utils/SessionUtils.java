package com.vivo.vreader.common.utils;

import java.util.UUID;

/**
 * The id of this run of the app, sent with requests so the server can group them: made once per
 * process start.
 */
public class SessionUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getSessionId() {
        return SESSION_ID;
    }
}
