/*
 * Common contract of the trackers: init binds to an analytics library and reports reflection
 * failures through its checked exceptions; upload sends one event by id.
 */
package com.vivo.speechsdk.core.internal.datatrack;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public interface IDataTracker {
    boolean init(Context context, String appId, String appKey)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException,
            InvocationTargetException;

    void upload(String eventId, Map<String, String> params);
}
