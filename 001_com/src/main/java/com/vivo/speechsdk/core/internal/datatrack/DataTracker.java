/*
 * Sends analytics events through one of two reflection-backed trackers chosen at init:
 * VCodeTracker first, and SDKTracker only if that one does not come up. The chosen tracker is kept
 * in mDataTracker, and DATA_PLATFORM tells getEventId which event-id table to read. Before a
 * successful init, uploads do nothing.
 */
package com.vivo.speechsdk.core.internal.datatrack;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public class DataTracker {

    private static final String TAG = "DataTracker";

    /**
     * VCode平台
     */
    public final static int PLATFORM_VCODE = 0;

    /**
     * 信云平台
     */
    public final static int PLATFORM_XINYUN = 1;

    /**
     * 开始一轮合成
     */
    public final static int EVENT_TTS_START_SYNTHESIZE = 0;
    /**
     * 合成成功
     */
    public final static int EVENT_TTS_RESULT_SUCCESS = 1;
    /**
     * 开始连接WebSocket
     */
    public final static int EVENT_WEBSOCKET_START = 3;
    /**
     * WebSocket连接成功
     */
    public final static int EVENT_WS_SUCCESS = 4;
    /**
     * WebSocket连接结束
     */
    public final static int EVENT_WEBSOCKET_END = 5;

    /**
     * 数据平台
     * 默认 VCode 平台
     */
    public static int DATA_PLATFORM = PLATFORM_VCODE;

    /**
     * 默认使用VCODE平台，VCODE不可用时再使用信云平台
     */
    private volatile IDataTracker mDataTracker;

    /**
     * Holder idiom: sManager is built when this class is first loaded, on the first getInstance
     * call, giving one instance without locking.
     */
    public static class TrackerManagerHolder {
        private final static DataTracker sManager = new DataTracker();

        private TrackerManagerHolder() {
        }
    }

    /**
     * For EVENT_TTS_RESULT_SUCCESS (1) this yields "S33|10011" under PLATFORM_VCODE and
     * "00002|177" after the fallback; an unmapped type such as 2 yields null.
     */
    private String getEventId(@EventId int eventType) {
        SparseArray<String> eventIds = DATA_PLATFORM == PLATFORM_VCODE ? VCodeTracker.EVENT_IDS : SDKTracker.EVENT_IDS;
        return eventIds.get(eventType);
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface EventId {
    }

    public static DataTracker getInstance() {
        return TrackerManagerHolder.sManager;
    }

    /**
     * Synchronized so concurrent callers cannot interleave the selection. A false result, a
     * ClassNotFoundException or any other Throwable from the first tracker leads to trying the
     * second.
     */
    public synchronized boolean init(Context context, String appId, String appKey) {
        boolean hasInit = false;
        try {
            hasInit = VCodeTracker.getInstance().init(context, appId, appKey);
            if (hasInit) {
                LogUtil.i(TAG, "VCode module init success");
                mDataTracker = VCodeTracker.getInstance();
            }
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "VCode module not found");
        } catch (Throwable e) {
            LogUtil.e(TAG, "VCode error ", e);
        }

        if (hasInit) {
            // 一级 VCode平台初始化成功
            return true;
        }

        try {
            // VCode 模块不可用时使用信云平台
            hasInit = SDKTracker.getInstance().init(context, appId, appKey);
            if (hasInit) {
                LogUtil.i(TAG, "sdk tracker module init success");
                // Set together with mDataTracker so getEventId reads the fallback's table.
                DATA_PLATFORM = PLATFORM_XINYUN;
                mDataTracker = SDKTracker.getInstance();
            }
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "Tracker module not found");
        } catch (Throwable e) {
            LogUtil.e(TAG, "Tracker error ", e);
        }
        return hasInit;
    }

    public void upload(@EventId int eventType, Map<String, String> params) {
        // Reads the volatile field once so the null check and the call see the same tracker.
        IDataTracker tracker = mDataTracker;
        if (tracker != null) {
            tracker.upload(getEventId(eventType), params);
        }
    }

    /**
     * No table lookup here: eventId must already be in the active platform's format.
     */
    public void upload(String eventId, Map<String, String> params) {
        if (mDataTracker != null) {
            mDataTracker.upload(eventId, params);
        }
    }

}
