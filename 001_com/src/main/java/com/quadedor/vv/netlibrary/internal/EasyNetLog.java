/*
 * Logs error text at info level under the "EasyNet" tag. A null or empty message is replaced by a
 * fixed placeholder.
 */
package com.quadedor.vv.netlibrary.internal;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class EasyNetLog {

    public static void logError(String msg) {
        VideoLog.info("EasyNet", safeMessage(msg));
    }

    public static String safeMessage(String msg) {
        return TextUtils.isEmpty(msg) ? "invalid message" : msg;
    }

}
