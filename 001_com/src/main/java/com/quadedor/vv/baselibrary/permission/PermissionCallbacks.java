/*
 * Shared SparseArray that maps int keys to permission callbacks. SparseArray is not synchronized,
 * so all access should stay on one thread.
 */
package com.quadedor.vv.baselibrary.permission;

import android.util.SparseArray;

public class PermissionCallbacks {

    public static SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public interface PermissionCallback {
        void onRequestResult(boolean param1Boolean, String[] param1ArrayOfString, int[] param1ArrayOfint);

        void onSingleResult(boolean param1Boolean, String param1String);
    }
}
