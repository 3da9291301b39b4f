/*
 * Client side of the store download service, shared by the task, connect-callback and runnable
 * classes in this package. Each public request first checks the shared DownloadServiceConnection
 * singleton. If its service is bound, the matching real* or register* method calls the remote
 * interface at once; otherwise connectService binds and a ConnectCallback wrapper repeats the call
 * when it gets a connect result. Replies arrive on AIDL stubs: IDataCallback for typed queries,
 * and IClientInterface and IDownloadCallback for per-package events, routed through the two
 * listener maps. When a remote call fails, callers get getDefaultResultInfo for the query type.
 */
package com.evmerel.appstore.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.core.DownloadListener;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.core.ServiceApi;
import com.evmerel.appstore.sdk.utils.SdkLog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * The Download service implementation.
 */
public class DownloadServerImpl implements ServiceApi {

    /**
     * Log tag, also used by the connect callbacks in this package.
     */
    static final String TAG = "DownloadServerImpl";
    /**
     * Status and error listeners keyed by package name. Each IClientInterface stub looks the
     * listener up here per event, so replacing or removing an entry also affects stubs registered
     * earlier.
     */
    public final ConcurrentHashMap<String, DownloadListener> statusCallbacks = new ConcurrentHashMap<>();
    /**
     * Progress listeners keyed by package name, read by each IDownloadCallback stub using the
     * packageName carried in the event data.
     */
    public final ConcurrentHashMap<String, DownloadListener> progressCallbacks = new ConcurrentHashMap<>();
    /**
     * Public and mutable; the request methods check it for null before binding and otherwise only
     * log.
     */
    public Context context;

    /**
     * Instantiates a new Download server.
     *
     * @param context the context
     */
    public DownloadServerImpl(Context context) {
        // Keeps the application context rather than the caller's, so a long-lived server does not
        // hold an Activity; a null context throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public void connectService(Context context, ConnectCallback connectCallback) {
        // Locking on the one shared connection makes the service check, the queueing and the retry
        // timestamp update atomic for concurrent callers.
        DownloadServiceConnection connection = DownloadServiceConnection.Holder.instance;
        synchronized (connection) {
            if (connection.service != null) {
                if (connectCallback != null) {
                    // The callback runs at once while the connection lock is still held.
                    connectCallback.onConnectResult(1, "success");
                }
            } else {
                if (connectCallback != null) {
                    // Queued even when the interval check below skips the rebind.
                    connection.pendingCallbacks.add(connectCallback);
                }
                long currentTimeMillis = System.currentTimeMillis();
                long lastConnectTime = connection.lastConnectTime;
                // only rebind once the retry interval has passed
                if (lastConnectTime == 0L
                        || Math.abs(currentTimeMillis - lastConnectTime) > connection.connectIntervalSeconds * 1000L) {
                    // The timestamp is set before binding, so a failed bind still holds off
                    // retries. Example: with an interval of 10, a call 4 s after an attempt does
                    // not rebind and one 11 s after does; 0 means no attempt yet, and abs copes
                    // with the clock moving backwards.
                    connection.lastConnectTime = currentTimeMillis;
                    try {
                        // Unbinding a connection that isn't bound throws IllegalArgumentException,
                        // which is caught and logged so the bind below still happens.
                        context.unbindService(connection);
                    } catch (Exception e) {
                        SdkLog.e("DownloadServiceConnection", "connectService unbindService", e);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
                    intent.setPackage("com.evmerel.appstore");
                    // Flag 1 is Context.BIND_AUTO_CREATE; the intent names the store package
                    // explicitly, as Android requires for service binding.
                    context.bindService(intent, connection, 1);
                }
            }
        }
    }

    @Override
    public boolean isServiceConnected() {
        DownloadServiceConnection connection = DownloadServiceConnection.Holder.instance;
        boolean connected;
        synchronized (connection) {
            // Read under the same lock connectService uses.
            connected = connection.service != null;
            SdkLog.i("DownloadServiceConnection", "serviceConnected connected:" + connected);
        }
        return connected;
    }

    /**
     * 支持下载
     */
    public final void supportDownload(Handler handler, ResultCallback callback) {
        // The check and the later remote call are not under one lock; if service is null by then,
        // the real* methods catch the exception and answer with the default.
        if (isServiceConnected()) {
            requestSupportDownload(callback);
        } else {
            if (context != null) {
                // The wrapper repeats requestSupportDownload on a connect result; when context is
                // null the caller's callback is never called.
                connectService(context, new SupportConnectCallback(this, handler, callback));
            } else {
                SdkLog.w(TAG, "supportDownload context is null");
            }
        }
    }

    /**
     * Replies reach callback on a binder thread through the IDataCallback stub, which passes the
     * service's type and text on unchanged.
     */
    public final void requestSupportDownload(final ResultCallback callback) {
        try {
            SdkLog.i(TAG, "requestSupportDownload start");
            // Query type 4 with an empty key. Any failure, including a null service, is logged
            // only when SdkLog.DEBUG is set, and callback gets the default result.
            DownloadServiceConnection.Holder.instance.service.registerStatusCallback(4,
                    "", new IDataCallback.Stub() {
                        @Override
                        public void onDataReceived(int dataType, String info) {
                            SdkLog.i(TAG, "onDataResponse dataType:" + dataType
                                    + ", queryValue:" + info + ", dataCallback is null:" + (callback == null));
                            if (callback != null) {
                                callback.onResult(dataType, info);
                            }
                        }
                    });
        } catch (Exception e) {
            if (SdkLog.DEBUG) {
                VLog.d("AppStoreSDK.DownloadServerImpl", "requestSupportDownload", e);
            }
            if (callback != null) {
                // The default for type 4 is [{"isSupportSilentDownload":"0"}].
                callback.onResult(4, getDefaultResultInfo(this, 4));
            }
        }
    }

    /**
     * 下载应用
     */
    public final int downloadApp(PackageData data, Handler handler) {
        // Returns 1 once the download is sent or a connect attempt has started, which does not
        // mean it succeeded, and 2 only when context is null.
        if (isServiceConnected()) {
            realDownloadApp(data);
            return 1;
        } else {
            if (context != null) {
                connectService(context, new DownloadAppConnectCallback(this, handler, data));
                return 1;
            } else {
                SdkLog.w(TAG, "downloadApp context is null");
                return 2;
            }
        }
    }

    /**
     * Status query for one package key, sent now when bound or repeated by StatusConnectCallback
     * after connecting.
     */
    @Override
    public final void requestDownloadStatus(String pkgName, Handler handler, ResultCallback callback) {
        if (isServiceConnected()) {
            realRequestDownloadStatus(pkgName, callback);
        } else {
            if (context != null) {
                connectService(context, new StatusConnectCallback(this, handler, pkgName, callback));
            } else {
                SdkLog.w(TAG, "requestDownloadStatus context is null");
            }
        }
    }

    /**
     * Progress query for one package key; on connect failure ProgressConnectCallback answers
     * directly even when a handler is given.
     */
    @Override
    public final void requestDownloadProgress(String pkgName, Handler handler, ResultCallback callback) {
        if (isServiceConnected()) {
            realRequestDownloadProgress(pkgName, callback);
        } else {
            if (context != null) {
                connectService(context, new ProgressConnectCallback(this, handler, pkgName, callback));
            } else {
                SdkLog.w(TAG, "requestDownloadProgress context is null");
            }
        }
    }

    /**
     * The key passed to the real query is always empty from this path.
     */
    @Override
    public final void requestAppStoreDownloadInfo(Handler handler, ResultCallback callback) {
        if (isServiceConnected()) {
            realRequestAppStoreDownloadInfo("", callback);
        } else {
            if (context != null) {
                connectService(context, new AppStoreInfoConnectCallback(this, handler, callback));
            } else {
                SdkLog.w(TAG, "requestAppStoreDownloadInfo context is null");
            }
        }
    }

    /**
     * Flag 0 adds callback for pkgName to both listener maps and any other value removes it; both
     * registrations get the same flag so the maps stay in step.
     */
    @Override
    public final void handleDownloadCallback(final String pkgName, DownloadListener callback, int flag, Handler handler) {
        if (isServiceConnected()) {
            // Status registration runs before progress; each catches its own remote error, so one
            // failing does not stop the other.
            registerDownloadStatusCallBack(pkgName, callback, flag);
            registerDownloadProgressCallback(pkgName, callback, flag);
        } else {
            if (context != null) {
                connectService(context, new RegisterCallbackConnectCallback(this, handler,
                        pkgName, callback, flag));
            } else {
                SdkLog.w(TAG, "handleDownloadCallback context is null");
            }
        }
    }

    public final void realRequestAppStoreDownloadInfo(String pkgName, final ResultCallback dataCallback) {
        try {
            SdkLog.i(TAG, "realRequestAppStoreDownloadInfo start:");
            // Query type 5 with the given key. Errors are logged and dataCallback gets the default
            // result.
            DownloadServiceConnection.Holder.instance.service.registerStatusCallback(5, pkgName,
                    new IDataCallback.Stub() {
                        @Override
                        public void onDataReceived(int dataType, String info) {
                            SdkLog.i(TAG, "realRequestAppStoreDownloadInfo onDataResponse dataType:"
                                    + dataType + ", queryValue:" + info + ", dataCallback is null:"
                                    + (dataCallback == null));
                            if (dataCallback != null) {
                                dataCallback.onResult(dataType, info);
                            }
                        }
                    });
        } catch (Exception e) {
            SdkLog.e(TAG, "realRequestAppStoreDownloadInfo", e);
            if (dataCallback != null) {
                // The default for type 5 is an empty string.
                dataCallback.onResult(5, getDefaultResultInfo(this, 5));
            }
        }
    }

    /**
     * Replies reach dataCallback on a binder thread, not on any handler the caller passed; only
     * the connect-result paths use the handler.
     */
    public final void realRequestDownloadStatus(String pkgName, final ResultCallback dataCallback) {
        try {
            SdkLog.i(TAG, "realRequestDownloadStatus start:");
            // Query type 2 for one package key. Errors are logged and dataCallback gets the default
            // result.
            DownloadServiceConnection.Holder.instance.service.registerStatusCallback(2, pkgName,
                    new IDataCallback.Stub() {
                        @Override
                        public void onDataReceived(int dataType, String info) {
                            SdkLog.i(TAG, "realRequestDownloadStatus onDataResponse dataType:"
                                    + dataType + ", queryValue:" + info + ", dataCallback is null:"
                                    + (dataCallback == null));
                            if (dataCallback != null) {
                                dataCallback.onResult(dataType, info);
                            }
                        }
                    });
        } catch (Exception e) {
            SdkLog.e(TAG, "realRequestDownloadStatus", e);
            if (dataCallback != null) {
                dataCallback.onResult(2, getDefaultResultInfo(this, 2));
            }
        }
    }

    public final void realRequestDownloadProgress(String pkgName, final ResultCallback dataCallback) {
        try {
            SdkLog.i(TAG, "realRequestDownloadProgress start:");
            // Query type 1 for one package key. Errors are logged and dataCallback gets the default
            // result.
            DownloadServiceConnection.Holder.instance.service.registerStatusCallback(1,
                    pkgName, new IDataCallback.Stub() {
                        @Override
                        public void onDataReceived(int dataType, String info) {
                            SdkLog.i(TAG, "realRequestDownloadProgress onDataResponse dataType:"
                                    + dataType + ", queryValue:" + info + ", dataCallback is null:"
                                    + (dataCallback == null));
                            if (dataCallback != null) {
                                dataCallback.onResult(dataType, info);
                            }
                        }
                    });
        } catch (Exception e) {
            SdkLog.e(TAG, "realRequestDownloadProgress", e);
            if (dataCallback != null) {
                // The default for type 1 is an empty string.
                dataCallback.onResult(1, getDefaultResultInfo(this, 1));
            }
        }
    }

    /**
     * Adds callback for pkgName when type is 0 and removes it otherwise, then registers a new
     * IClientInterface stub with the service under the same type. pkgName, and for type 0
     * callback, must be non-null: ConcurrentHashMap rejects nulls and this step is outside the
     * try.
     */
    public final void registerDownloadStatusCallBack(String pkgName, DownloadListener callback, int type) {
        if (type == 0) {
            statusCallbacks.put(pkgName, callback);
        } else {
            statusCallbacks.remove(pkgName);
        }
        SdkLog.i(TAG, "registerDownloadStatusCallBack flag:" + type + ", statusHashMap : "
                + statusCallbacks.size());
        try {
            // The stub does not capture callback; it looks the listener up by the event's
            // packageName, so events for a removed or unknown key are ignored.
            DownloadServiceConnection.Holder.instance.service
                    .registerCallback(pkgName, new IClientInterface.Stub() {
                        @Override
                        public void syncPackageStatus(String packageName, int status, String info) {
                            DownloadListener listener = statusCallbacks.get(packageName);
                            if (listener != null) {
                                listener.onPackageStatus(packageName, status, info);
                            }
                        }

                        @Override
                        public void syncPackageError(String packageName, int error) {
                            DownloadListener listener = statusCallbacks.get(packageName);
                            if (listener != null) {
                                listener.onPackageError(packageName, error);
                            }
                        }
                    }, type);
        } catch (Exception e) {
            SdkLog.e(TAG, "registerDownloadStatusCallBack ", e);
        }
    }

    /**
     * Same add-or-remove rule and null precondition as the status registration, applied to
     * progressCallbacks and a new IDownloadCallback stub.
     */
    public final void registerDownloadProgressCallback(String packageName, DownloadListener callback, int type) {
        if (type == 0) {
            progressCallbacks.put(packageName, callback);
        } else {
            progressCallbacks.remove(packageName);
        }
        SdkLog.i(TAG, "registerDownloadProgressCallback flag:" + type + ", progressHashMap : "
                + progressCallbacks.size());
        try {
            DownloadServiceConnection.Holder.instance.service
                    .registerProgressCallback(packageName, new IDownloadCallback.Stub() {
                        @Override
                        public void onPackageStatusChange(int eventId, DownloadPackageData data) {
                            // Events with null data, or for a package without a listener, are
                            // ignored.
                            DownloadListener listener = data == null ? null : progressCallbacks.get(data.packageName);
                            if (listener != null) {
                                listener.onPackageData(eventId, data);
                            }
                        }
                    }, type);
        } catch (Exception e) {
            SdkLog.e(TAG, "registerDownloadProgressCallback ", e);
        }
    }

    /**
     * Tags the package with is_open_sdk set to 1, then passes it to updatePackage with type 2.
     * Failures, including an unbound service, are only logged, so the caller of downloadApp is not
     * told.
     */
    public final void realDownloadApp(PackageData packageData) {
        try {
            SdkLog.i(TAG, "realDownloadApp start:");
            // An existing non-empty is_open_sdk value is kept; a null packageData skips tagging
            // and is still passed on.
            if (packageData != null && TextUtils.isEmpty(packageData.extras.get("is_open_sdk"))) {
                packageData.extras.put("is_open_sdk", "1");
            }
            DownloadServiceConnection.Holder.instance.service.updatePackage(2, packageData);
        } catch (Exception e) {
            SdkLog.e(TAG, "realDownloadApp", e);
        }
    }

    /**
     * Builds the default result handed back when the store service can't be reached.
     */
    public static String getDefaultResultInfo(DownloadServerImpl server, int dataType) {
        // Types 3, 4 and 6 yield a one-element JSON array holding a single "0" flag, so type 4
        // gives [{"isSupportSilentDownload":"0"}]; any other type, including 1, 2 and 5 used in
        // this package, yields an empty string.
        JSONObject result = new JSONObject();
        switch (dataType) {
            case 3:
                try {
                    result.put("isVCardUser", "0");
                } catch (Exception e) {
                    SdkLog.e(TAG, "getDefaultResultInfo dataType:" + dataType, e);
                }
                break;
            case 4:
            // Types 4 and 6 share the same default.
            case 6:
                try {
                    result.put("isSupportSilentDownload", "0");
                } catch (Exception e) {
                    SdkLog.e(TAG, "getDefaultResultInfo dataType:" + dataType, e);
                }
                break;
            default:
                break;
        }

        String defaultResult = "";
        // An empty object means the type has no default, so the method returns an empty string
        // rather than [{}].
        if (result.length() > 0) {
            JSONArray results = new JSONArray();
            results.put(result);
            defaultResult = results.toString();
        }
        SdkLog.w(TAG, "getDefaultResultInfo result:" + defaultResult);
        return defaultResult;
    }
}
