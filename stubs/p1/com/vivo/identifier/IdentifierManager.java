package com.vivo.identifier;

import android.content.Context;

/**
 * Stand-in for the phone maker's device identifier service (advertising ids OAID/VAID/AAID). A
 * plain Android system has no such service: isSupported is false and every id is null, which the
 * callers treat as "no id".
 */
public class IdentifierManager {

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }

    /** The OAID switch state; null when the service is absent. */
    public static String getOAIDStatus(Context context) {
        return null;
    }
}
