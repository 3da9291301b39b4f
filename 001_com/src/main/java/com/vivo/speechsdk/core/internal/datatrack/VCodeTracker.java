/*
 * Preferred tracker, bound by reflection to the library whose classes are named by TRACKER_CONFIG,
 * MODULE_INFO, SINGLE_EVENT and TRACKER. init registers this module through a static
 * initByComponent call. It passes a ModuleInfo built from MODULE_ID, the caller's appId and
 * appKey, the package name and TYPE_NET, then caches the SingleEvent constructor and the static
 * onSingleEvent method. upload uses those cached members to send each event, and works only after
 * init has set mHasInit.
 */
package com.vivo.speechsdk.core.internal.datatrack;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VCodeTracker implements IDataTracker {

    private static final String TAG = "VCode";

    private static final String TRACKER_CONFIG = "com.vivo.vcode.TrackerConfig";
    private static final String MODULE_INFO = "com.vivo.vcode.bean.ModuleInfo";
    private static final String SINGLE_EVENT = "com.vivo.vcode.bean.SingleEvent";
    private static final String TRACKER = "com.vivo.vcode.Tracker";

    private static final String SDK_PACKAGE_NAME = "com.vivo.speechsdk";
    private static final int TYPE_NET = 1;

    public static final String MODULE_ID = "S33";

    /**
     * Same keys as SDKTracker.EVENT_IDS, but each value is MODULE_ID, a bar, then a five-digit
     * code, e.g. "S33|10030" for EVENT_WEBSOCKET_START.
     */
    public static final SparseArray<String> EVENT_IDS = new SparseArray<>();

    static {
        EVENT_IDS.put(DataTracker.EVENT_TTS_START_SYNTHESIZE, MODULE_ID + "|10025");
        EVENT_IDS.put(DataTracker.EVENT_TTS_RESULT_SUCCESS, MODULE_ID + "|10011");
        EVENT_IDS.put(DataTracker.EVENT_WEBSOCKET_START, MODULE_ID + "|10030");
        EVENT_IDS.put(DataTracker.EVENT_WEBSOCKET_END, MODULE_ID + "|10031");
        EVENT_IDS.put(DataTracker.EVENT_WS_SUCCESS, MODULE_ID + "|10015");
    }

    public static class DataTrackerHolder {
        private final static VCodeTracker S_DATA_TRACKER = new VCodeTracker();

        private DataTrackerHolder() {
        }
    }

    private Method mMethodOnSingleEvent = null;
    private Class mSingleEvent = null;
    private Constructor mSingleEventConstructor = null;
    /**
     * Static and set last in init, so an exception at any earlier step leaves it false and init
     * can be retried.
     */
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    public static VCodeTracker getInstance() {
        return DataTrackerHolder.S_DATA_TRACKER;
    }

    @Override
    public boolean init(Context context, String appId, String appKey)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {

        Application application = null;
        // Only an Application context is accepted; for any other Context, init returns false
        // without throwing, even after a previous success, and DataTracker then tries SDKTracker.
        if (context instanceof Application) {
            application = (Application) context;
        }

        if (application == null)
            return false;

        if (mHasInit.get())
            return true;

        LogUtil.i(TAG, "VCodeTracker init");

        final Class<?> config = Class.forName(TRACKER_CONFIG);
        final Class<?> moduleInfo = Class.forName(MODULE_INFO);
        final Class<?> tracker = Class.forName(TRACKER);

        Constructor mModuleInfoConstructor =
                moduleInfo.getConstructor(String.class, String.class, String.class, String.class,
                        int.class);

        Method mInitByComponentMethod =
                config.getMethod("initByComponent", Application.class, boolean.class, moduleInfo);

        Object moduleInfoInstance = mModuleInfoConstructor.newInstance(
                MODULE_ID, appId, appKey,
                SDK_PACKAGE_NAME, TYPE_NET);

        // initByComponent is static, so no receiver is passed.
        mInitByComponentMethod.invoke(null, application, false, moduleInfoInstance);

        mSingleEvent = Class.forName(SINGLE_EVENT);
        mSingleEventConstructor = mSingleEvent
                .getConstructor(String.class, String.class, long.class, long.class, Map.class);
        mMethodOnSingleEvent = tracker.getMethod("onSingleEvent", mSingleEvent);

        mHasInit.set(true);

        return mHasInit.get();
    }

    @Override
    public void upload(String eventId, Map<String, String> params) {
        if (mHasInit.get()) {
            try {
                long eventTime = System.currentTimeMillis();
                // Arguments are MODULE_ID, the event id, the current time in milliseconds, 0 boxed
                // to Long for the second long parameter, and params, which may be null.
                Object singleEvent =
                        mSingleEventConstructor.newInstance(MODULE_ID, eventId, eventTime,
                                Long.valueOf(0), params);

                // onSingleEvent is static as well, so the receiver is null.
                mMethodOnSingleEvent.invoke(null, singleEvent);

                LogUtil.d(TAG, "eventId: " + eventId + " params=" +
                        (params == null ? null : params.toString()));
            } catch (Exception e) {
                // Exceptions from reflection or from the library are logged and not rethrown.
                LogUtil.e(TAG, "VCode error ", e);
            }
        } else {
            LogUtil.w(TAG, "VCode not init !!! ");
        }
    }
}
