package com.vivo.push.b;

import android.content.Context;

/**
 * Push SDK stand-in (obfuscated names kept as the app calls them): a command for the push
 * client. c is the task id, f the request code, g/i/j optional extras.
 */
public abstract class c {
    public String c;
    public int f;
    public String g;
    public String i;
    public String j;

    /** The way the command is sent: 2 = as a task with a callback, other = fire and forget. */
    public int e(Context context) {
        return 2;
    }
}
