/*
 * Volatile static slot for a shared instance, created lazily by ThrowableLogTask.
 */
package com.quadedor.vv.baselibrary.manager;

public class InstanceHolder {

    public static volatile InstanceHolder instance;
}
