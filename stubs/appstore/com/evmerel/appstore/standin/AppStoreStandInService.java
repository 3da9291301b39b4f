package com.evmerel.appstore.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.IServiceInterfaceV2;
import com.evmerel.appstore.openinterface.PackageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app store's download service (AIDL IServiceInterfaceV2, bound with the action
 * "com.evmerel.appstore.openinterface.IServiceInterfaceV2"). It is not the store: it keeps the
 * packages the app asked it to download and answers their status and progress. A download runs
 * 10 seconds from 0 to 100 % (status 1, downloading) and then stays downloaded (status 3); nothing
 * is ever installed, and a package the app never asked for is unknown (status 0).
 * Queries: 4 support of silent download, 5 the packages being downloaded, 1 progress, 2 status.
 */
public class AppStoreStandInService extends Service {
    private static final String TAG = "AppStoreStandIn";
    private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IServiceInterfaceV2";
    private static final long DOWNLOAD_MILLIS = 10_000L;

    private static StandInBinder sBinder;

    /** The one binder of the stand-in (also for hosts that hand it to bindService themselves). */
    public static synchronized IBinder binder() {
        if (sBinder == null) {
            sBinder = new StandInBinder();
        }
        return sBinder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder();
    }

    static final class Download {
        final String packageName;
        final long startTime;

        Download(String packageName, long startTime) {
            this.packageName = packageName;
            this.startTime = startTime;
        }

        int progress() {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            return (int) Math.min(100, elapsed * 100 / DOWNLOAD_MILLIS);
        }

        int status() {
            return progress() < 100 ? 1 : 3;
        }
    }

    static final class StandInBinder extends IServiceInterfaceV2.Stub {
        private final Map<String, Download> downloads = new LinkedHashMap<>();
        private final Map<String, IClientInterface> statusListeners = new LinkedHashMap<>();
        private final Map<String, IDownloadCallback> progressListeners = new LinkedHashMap<>();

        StandInBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public synchronized void registerCallback(String key, IClientInterface callback, int flags) {
            if (flags == 0 && callback != null) {
                statusListeners.put(key, callback);
            } else {
                statusListeners.remove(key);
            }
        }

        @Override
        public synchronized void registerProgressCallback(String key, IDownloadCallback callback, int flags) {
            if (flags == 0 && callback != null) {
                progressListeners.put(key, callback);
            } else {
                progressListeners.remove(key);
            }
        }

        @Override
        public void registerStatusCallback(int type, String key, IDataCallback callback) throws RemoteException {
            String answer = answer(type, key);
            Log.i(TAG, "query type=" + type + " key=" + key + " -> " + answer);
            if (callback != null) {
                callback.onDataReceived(type, answer);
            }
        }

        @Override
        public int updatePackage(int updateType, PackageData data) throws RemoteException {
            if (data == null || TextUtils.isEmpty(data.packageName)) {
                return -1;
            }
            startDownload(data.packageName);
            return 0;
        }

        /** A download asked for, by the service or the store's detail page: recorded once, its listener told. */
        void startDownload(String packageName) throws RemoteException {
            IClientInterface listener;
            synchronized (this) {
                if (!downloads.containsKey(packageName)) {
                    downloads.put(packageName, new Download(packageName, SystemClock.elapsedRealtime()));
                }
                listener = statusListeners.get(packageName);
            }
            Log.i(TAG, "download requested: " + packageName);
            if (listener != null) {
                listener.syncPackageStatus(packageName, 1, "");
            }
        }

        /** The download's progress in %, or -1 for a package never asked for. */
        synchronized int progressOf(String packageName) {
            Download d = downloads.get(packageName);
            return d == null ? -1 : d.progress();
        }

        synchronized String answer(int type, String key) {
            JSONArray result = new JSONArray();
            try {
                switch (type) {
                    case 4:
                    case 6:
                        result.put(new JSONObject().put("isSupportSilentDownload", "1"));
                        break;
                    case 3:
                        result.put(new JSONObject().put("isVCardUser", "0"));
                        break;
                    case 5:
                        result.put(new JSONObject().put("packageNameList", TextUtils.join(",", downloads.keySet())));
                        break;
                    case 1:
                        for (String pkg : requestedPackages(key)) {
                            Download d = downloads.get(pkg);
                            result.put(new JSONObject().put("package_name", pkg)
                                    .put("down_progress", d == null ? 0 : d.progress()));
                        }
                        break;
                    case 2:
                        for (String pkg : requestedPackages(key)) {
                            Download d = downloads.get(pkg);
                            result.put(new JSONObject().put("package_name", pkg)
                                    .put("package_status", d == null ? 0 : d.status()));
                        }
                        break;
                    default:
                        return "";
                }
            } catch (JSONException e) {
                Log.e(TAG, "answer", e);
            }
            return result.toString();
        }

        /** Package names of a request {"info":{"value":[name | {"package_name":name}, ...]}}. */
        static java.util.List<String> requestedPackages(String key) {
            java.util.List<String> names = new java.util.ArrayList<>();
            if (TextUtils.isEmpty(key)) {
                return names;
            }
            try {
                JSONArray values = new JSONObject(key).getJSONObject("info").getJSONArray("value");
                for (int i = 0; i < values.length(); i++) {
                    Object v = values.get(i);
                    if (v instanceof JSONObject) {
                        names.add(((JSONObject) v).optString("package_name"));
                    } else {
                        names.add(String.valueOf(v));
                    }
                }
            } catch (JSONException e) {
                // A plain package name as the key.
                names.add(key);
            }
            return names;
        }
    }
}
