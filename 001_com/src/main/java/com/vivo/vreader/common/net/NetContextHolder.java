/*
 * Process-wide holder for an application Context, created lazily by double-checked locking on the
 * volatile instance; appContext stays null until a caller assigns it.
 */
package com.vivo.vreader.common.net;

import android.content.Context;

public class NetContextHolder {

    public static volatile NetContextHolder instance;

    public Context appContext;

    public static NetContextHolder getInstance() {
        if (instance == null) {
            synchronized (NetContextHolder.class) {
                if (instance == null) {
                    instance = new NetContextHolder();
                }
            }
        }
        return instance;
    }

}
