package com.vivo.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the phone maker's device identifier service (advertising ids OAID/VAID/AAID). A
 * plain Android system has no such service. The maker's own id, the VAID (which its speech SDK
 * requires), is a random id made once per install and kept in the app's preferences; the
 * advertising ids OAID and AAID are null (as with ad tracking off), which the callers treat as
 * "no id".
 */
public class IdentifierManager {

    public static boolean isSupported(Context context) {
        return context != null;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static synchronized String getVAID(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences ids = context.getApplicationContext().getSharedPreferences("identifier", Context.MODE_PRIVATE);
        String vaid = ids.getString("vaid", null);
        if (vaid == null) {
            vaid = UUID.randomUUID().toString().replace("-", "");
            ids.edit().putString("vaid", vaid).apply();
        }
        return vaid;
    }

    public static String getAAID(Context context) {
        return null;
    }

    /** The OAID switch state; null when the service is absent. */
    public static String getOAIDStatus(Context context) {
        return null;
    }
}
