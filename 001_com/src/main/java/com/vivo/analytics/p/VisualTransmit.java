/*
 * Forwards analytics data to another app's content provider, and only when Logger.DEBUG is set.
 * init starts a worker thread whose TransmitHandler first queries the provider for the target app
 * id. Tracker callbacks (codes 1002 and 1003) and JS events whose app id matches are then queued
 * as messages. The handler encrypts each payload and inserts it under an android, H5 or common
 * key. pendingMsg and dataSent make the common message go out once between pauses, with onAppPause
 * re-arming it.
 */
package com.vivo.analytics.p;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.security.SecurityCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据透传
 */
public class VisualTransmit implements GBC {
    private static final String TAG = "VisualTransmit";

    /**
     * Key under which init registers this object as a tracker callback.
     */
    private static final String APP_ID = "20000";

    /**
     * Message codes for the worker handler; each selects one branch in
     * TransmitHandler.handleMessage.
     */
    private static final int MSG_QUERY_APP_ID = 100;
    private static final int MSG_ANDROID_DATA = 101;
    private static final int MSG_H5_DATA = 102;
    private static final int MSG_COMMON_DATA = 103;

    private TransmitHandler transmitHandler;

    /**
     * Static and empty until the handler's provider query stores a value; while it is empty or
     * null, every isTargetApp call queues another query.
     */
    private static String targetAppId = "";

    /**
     * Last value seen per key in onIdsChange, used to report whether a value changed.
     */
    private final Map<String, Integer> idValues = new HashMap<>();
    /**
     * Holds the first message received with code 1003. It is never cleared, so it is re-sent as
     * common data after each pause.
     */
    private String pendingMsg = "";
    /**
     * Set when the common message is queued and cleared by onAppPause.
     */
    private volatile boolean dataSent = false;

    private VisualTransmit() {
    }

    /**
     * The holder class creates the singleton on first getInstance call; class initialization
     * guarantees a single instance.
     */
    public static class InstanceHolder {
        private static final VisualTransmit INSTANCE = new VisualTransmit();

        private InstanceHolder() {
        }

        public static VisualTransmit getInstance() {
            return INSTANCE;
        }
    }

    public static VisualTransmit getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Without Logger.DEBUG no handler is created: requestAppId does nothing, no callback is
     * registered, and onJsEvent only logs an error.
     */
    public void init(final Context context) {
        if (Logger.DEBUG) {
            // A dedicated thread runs the provider queries and inserts, off the caller's thread.
            final HandlerThread transmitThread = new HandlerThread("Transmit");
            transmitThread.start();
            transmitHandler = new TransmitHandler(transmitThread.getLooper(), context);
            // Registered under APP_ID so the tracker delivers results to onCallback.
            VivoSDKTracker.registerCallback(APP_ID, this);
            // Queues the first app-id query right after the handler exists.
            onAppResume();
            Logger.info(TAG, "init success");
        }
    }

    /**
     * 背景切换到前台
     */
    public void onAppResume() {
        Logger.info(TAG, "onAppResume: ");
        // Each resume re-queries the target app id, so a changed value in the provider is picked
        // up.
        requestAppId();
    }

    private void requestAppId() {
        // The handler is null before init or when Logger.DEBUG is off, and then nothing is queued.
        if (transmitHandler != null) {
            final Message message = transmitHandler.obtainMessage();
            message.what = MSG_QUERY_APP_ID;
            message.sendToTarget();
        }
    }

    /**
     * 背景切换到后台
     */
    public void onAppPause() {
        Logger.info(TAG, "onAppPause: ");
        // Re-arms sendPendingMsg so the stored common message goes out again on the next callback
        // or JS event.
        dataSent = false;
    }

    @Override
    public void onCallback(final RP callbackResult) {
        int code = callbackResult.getCode();
        // Checked first, so a result for another app neither fills pendingMsg nor sends anything;
        // it may still queue an app-id query.
        if (!isTargetApp(callbackResult.getAppId())) {
            return;
        }
        if (code == 1002) {
            // Queued before the event message, so the single handler thread inserts the common
            // data first.
            sendPendingMsg();

            final String eventJson = buildEventJson(callbackResult);
            final Message message = transmitHandler.obtainMessage();
            message.what = MSG_ANDROID_DATA;
            message.obj = eventJson;
            message.sendToTarget();
        } else if (code == 1003) {
            // Only the first 1003 message is kept; later ones are dropped.
            if (TextUtils.isEmpty(pendingMsg)) {
                pendingMsg = callbackResult.getMsg();
            }
            sendPendingMsg();
        }
    }

    /**
     * Parses the callback message as JSON and adds eventType and originType from the first event,
     * plus event_time, isJump and isIntercept for trace events. For example, {"a":1} from a jump
     * trace becomes {"a":1,"event_time":"<ms>","isJump":true,"isIntercept":false,...}. If parsing
     * fails, the original string is returned unchanged.
     */
    private String buildEventJson(final RP callbackResult) {
        String eventJson = callbackResult.getMsg();
        // An empty list makes get(0) throw IndexOutOfBoundsException, which the JSONException
        // catch does not cover.
        final Event event = callbackResult.getEvents().get(0);
        try {
            JSONObject jsonObject = new JSONObject(eventJson);

            // 101 为轨迹事件
            if (callbackResult.getEventType() == 101) {
                // The cast relies on type 101 meaning TraceEvent, which is the type TraceEvent
                // passes to its base constructor.
                final TraceEvent traceEvent = (TraceEvent) event;
                // event_time is stored as a string, while the two flags are stored as booleans.
                jsonObject.put("event_time", String.valueOf(event.getCreateTime()));
                jsonObject.put("isJump", traceEvent.isJump());
                jsonObject.put("isIntercept", traceEvent.isInterceptPierce());
            }
            jsonObject.put("eventType", event.getEventType());
            jsonObject.put("originType", event.getOriginType());

            eventJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    @Override
    public void onRespond(int i, String s, List<Event> list, String s1) {
    }

    @Override
    public boolean onIdsChange(String key, int newValue) {
        if (idValues.get(key) == null || newValue != idValues.get(key)) {
            idValues.put(key, newValue);
            return true;
        }
        return false;
    }

    /**
     * Reached from both the callback and JS paths. It sends at most once until onAppPause clears
     * dataSent, and does nothing before any 1003 message has arrived.
     */
    private void sendPendingMsg() {
        if (!dataSent && !TextUtils.isEmpty(pendingMsg)) {
            dataSent = true;
            final Message message = transmitHandler.obtainMessage();
            message.what = MSG_COMMON_DATA;
            message.obj = pendingMsg;
            message.sendToTarget();
        }
    }

    /**
     * 接收并处理来自JS的数据
     */
    public void onJsEvent(final String data) {
        if (transmitHandler != null) {
            sendPendingMsg();

            try {
                JSONObject object = new JSONObject(data);
                final String appId = object.getJSONObject("common").getString("appId");
                if (isTargetApp(appId)) {
                    if (Logger.LOG_DETAIL) {
                        Logger.info(TAG, "onJSEvent: " + data);
                    }

                    final Message message = transmitHandler.obtainMessage();
                    message.what = MSG_H5_DATA;
                    message.obj = data;
                    message.sendToTarget();
                }
            } catch (Exception e) {
                Logger.error(TAG, "parse failed1:", e);
            }
        } else {
            Logger.error(TAG, "error: js event before android SDK init!");
        }
    }

    /**
     * Called from the handler thread after a provider query; returns the value just stored.
     */
    public static String setTargetAppId(final String appId) {
        targetAppId = appId;
        return targetAppId;
    }

    /**
     * Compares against the cached target id. An empty or null cache also queues a fresh query, so
     * later calls may answer differently once that query finishes.
     */
    private boolean isTargetApp(final String appId) {
        if (Logger.LOG_DETAIL) {
            Logger.info(TAG, "isTargetAppId, targetAppId: " + targetAppId + ",appId:" + appId);
        }
        if (TextUtils.isEmpty(targetAppId)) {
            requestAppId();
        }
        // A null cache, which arises when the provider column is null, never matches.
        return targetAppId != null && targetAppId.equals(appId);
    }

    /**
     * Runs on the Transmit thread. It decrypts the two provider URIs once at construction, then
     * serves queued messages one at a time, so queries and inserts never overlap.
     */
    public static class TransmitHandler extends Handler {

        /**
         * Column names for the inserted ContentValues, one per message source.
         */
        private static final String ANDROID_KEY = "data_android";
        private static final String H5_KEY = "data_h5";
        private static final String COMMON_KEY = "data_common";

        private final Context context;
        private final SecurityCipher cipher;
        /**
         * Both stay null if decryption fails; insertData and queryAppId then catch the resulting
         * exception and log it.
         */
        private Uri appUri = null;
        private Uri dataUri = null;

        /**
         * Encrypted provider URIs, decrypted with SecurityCipher in the constructor.
         */
        private static final String APP_URI_CIPHER = "ADQAAAAATOesfwABJGpuaXNnbWFpbkBjb20udml2by5hbmFseXRpY3MuZXhhbXBsZQACBY5sWsBQT1iTbbJSECKPkonYZS3xn2KbdtOSHmPdJy1yZfF0Fh3xymk0C44yRxZoAmf9zszUC8i_BF5lSChK0Hs";
        private static final String DATA_URI_CIPHER   = "ADQAAAAATOesfwABJGpuaXNnbWFpbkBjb20udml2by5hbmFseXRpY3MuZXhhbXBsZQACBY5sWsBQT1iTbbJSECKPkonYZS3xn2KbdtOSHmPdJy1yah9kGfLb6na0Dj5FIC1Gd1eLm7s8LpWoWnys0aMLQLQ";

        public TransmitHandler(final Looper looper, final Context context) {
            super(looper);
            cipher = new SecurityCipher(context);
            this.context = context;
            try {
                String app = cipher.aesEncryptString(APP_URI_CIPHER);
                String data = cipher.aesEncryptString(DATA_URI_CIPHER);

                Logger.info(TAG, "TransmitHandler app: " + app);
                Logger.info(TAG, "TransmitHandler data: " + data);

                // The decrypted strings become appUri, which is queried for the target app id, and
                // dataUri, which receives inserts.
                app = cipher.aesDecryptString(APP_URI_CIPHER);
                data  = cipher.aesDecryptString(DATA_URI_CIPHER);

                appUri = Uri.parse(app);
                dataUri = Uri.parse(data);
            } catch (Exception e) {
                if (Logger.LOG_ERROR) {
                    Logger.error(TAG, "init error:" + e.toString());
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown message codes are ignored.
            switch (msg.what) {
                case MSG_QUERY_APP_ID:
                    queryAppId();
                    break;
                case MSG_ANDROID_DATA:
                    insertData(ANDROID_KEY, (String) msg.obj);
                    break;
                case MSG_H5_DATA:
                    insertData(H5_KEY, (String) msg.obj);
                    break;
                case MSG_COMMON_DATA:
                    insertData(COMMON_KEY, (String) msg.obj);
                    break;
            }
        }

        /**
         * Encodes the data as UTF-8, encrypts it with the cipher, Base64-encodes it without line
         * breaks, and inserts one row holding that string under the given key. Null data or an
         * insert failure is caught and logged.
         */
        private void insertData(final String key, final String data) {
            if (Logger.LOG_DETAIL) {
                Logger.info(TAG, "insertData: " + data);
            }
            try {
                final String encryptData = Base64.encodeToString(cipher.aesEncryptBinary(data.getBytes("UTF-8")), Base64.NO_WRAP);

                final ContentValues contentValues = new ContentValues();
                contentValues.put(key, encryptData);
                context.getContentResolver().insert(dataUri, contentValues);
            } catch (Exception e) {
                Logger.error(TAG, "insert error:", e);
            }
        }

        /**
         * Reads the first column of the first row as the target app id. A null or empty cursor
         * leaves the cached id unchanged, and the finally block closes any opened cursor.
         */
        private void queryAppId() {
            Logger.info(TAG, "queryAppId: ");
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(appUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final String appId = cursor.getString(0);
                    setTargetAppId(appId);
                }
            } catch (Exception e) {
                Logger.error(TAG, "queryAppId failed: " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
