/*
 * Keeps a lazily created shared registry holding a public list of strings, and shows debug-only
 * toasts through the global application context.
 */
package com.quadedor.vv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.ArrayList;
import java.util.List;

public class VvStringRegistry {
    public static volatile VvStringRegistry instance;

    public List<String> items = new ArrayList<>();

    public static VvStringRegistry getInstance() {
        if (instance == null) {
            synchronized (VvStringRegistry.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (instance == null) {
                    instance = new VvStringRegistry();
                }
            }
        }
        return instance;
    }

    /** Shows msg as a toast, only in a debuggable build of the app. */
    public void showDebugToast(String msg) {
        Context context = GlobalContext.getContext();
        // Returns quietly when no context is set or the app's FLAG_DEBUGGABLE bit is clear, so a
        // release build never shows the toast.
        if (context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
