/*
 * Fallback tracker that drives an analytics library purely through reflection, so it can load only
 * if the classes named by VIVO_TRACKER and SINGLE_EVENT are present. init looks up the report
 * singleton, initialises it, and caches the event constructor and send method. upload then builds
 * one event object per call and passes it to that method. The shared mHasInit flag gates upload
 * and makes repeated init calls return early.
 */
package com.vivo.speechsdk.core.internal.datatrack;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SDKTracker implements IDataTracker {
    private static final String TAG = "SDKTracker";

    private static final String SINGLE_EVENT = "com.vivo.analytics.single.SingleEvent";
    private static final String VIVO_TRACKER = "com.vivo.analytics.VivoDataReport";
    private static final String APPID = "177";

    /**
     * Keyed by DataTracker's EVENT_ constants; each id is a five-digit code, a bar, then APPID,
     * e.g. "00003|177" for EVENT_WEBSOCKET_START.
     */
    public static final SparseArray<String> EVENT_IDS = new SparseArray<>();

    static {
        EVENT_IDS.put(DataTracker.EVENT_TTS_START_SYNTHESIZE, "00001|" + APPID);
        EVENT_IDS.put(DataTracker.EVENT_TTS_RESULT_SUCCESS, "00002|" + APPID);
        EVENT_IDS.put(DataTracker.EVENT_WEBSOCKET_START, "00003|" + APPID);
        EVENT_IDS.put(DataTracker.EVENT_WS_SUCCESS, "00004|" + APPID);
        EVENT_IDS.put(DataTracker.EVENT_WEBSOCKET_END, "00005|" + APPID);
    }

    public static class DataTrackerHolder {
        private final static SDKTracker S_DATA_TRACKER = new SDKTracker();

        private DataTrackerHolder() {
        }
    }

    private Method mMethodOnSingleEvent = null;
    private Class mSingleEvent = null;
    private Constructor mSingleEventConstructor = null;
    /**
     * Static and set only after every lookup in init has succeeded, so a failure partway leaves it
     * false and the next init retries from the start.
     */
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);
    private Object mVivoDataReport = null;

    public static SDKTracker getInstance() {
        return DataTrackerHolder.S_DATA_TRACKER;
    }

    @Override
    public boolean init(Context context, String appId, String appKey)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if (mHasInit.get()) {
            return mHasInit.get();
        }
        LogUtil.i(TAG, "SDKTracker init");
        // Throws ClassNotFoundException when the library is absent, which DataTracker treats as
        // this tracker being unavailable.
        final Class<?> vivoDataReportClass = Class.forName(VIVO_TRACKER);
        final Class<?> singleEventClass = Class.forName(SINGLE_EVENT);

        Method mInstance = vivoDataReportClass.getMethod("getInstance");
        mVivoDataReport = mInstance.invoke(null);

        Method method_init = vivoDataReportClass.getMethod("initBySDK", Context.class, String.class, String.class);
        method_init.invoke(mVivoDataReport, context, APPID, appKey);

        mSingleEvent = Class.forName(SINGLE_EVENT);
        mSingleEventConstructor = mSingleEvent.getConstructor(String.class, String.class,
                String.class, Map.class);
        mMethodOnSingleEvent =
                vivoDataReportClass.getMethod("onSingleDelayEventBySDK", String.class,
                        singleEventClass);
        mHasInit.set(true);
        return mHasInit.get();
    }

    @Override
    public void upload(String eventId, Map<String, String> params) {
        if (mHasInit.get()) {
            try {
                // Event arguments are the id, the current time in milliseconds as a string, "0",
                // and params, which may be null.
                Object singleEvent = mSingleEventConstructor
                        .newInstance(eventId, String.valueOf(System.currentTimeMillis()), "0",
                                params);
                mMethodOnSingleEvent.invoke(mVivoDataReport, APPID, singleEvent);
                LogUtil.d(TAG, "eventId: " + eventId + " params=" + (params == null ? null : params.toString()));
            } catch (Exception e) {
                LogUtil.e(TAG, "Tracker error ", e);
            }
        } else {
            LogUtil.w(TAG, "Tracker not init !!! ");
        }
    }
}
