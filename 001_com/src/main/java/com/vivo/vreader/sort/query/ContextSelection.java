/*
 * Holds a link to a following selection; the constructor reads the application context, so context
 * must not be null.
 */
package com.vivo.vreader.sort.query;

import android.content.Context;

public abstract class ContextSelection {
    public Selection next;

    public ContextSelection(Context context) {
        context.getApplicationContext();
    }

}
