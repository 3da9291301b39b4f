/*
 * Caches every installed package's name, version code, version name and application info so that
 * install and version queries can skip PackageManager. initInThread registers a package
 * added/removed receiver, then builds the cache on a pool thread. Until mIsInited turns true,
 * queries go straight to PackageManager, and broadcasts are queued in mAddedPackages and
 * mRemovedPackages. init replays that queue after its scan. All map changes happen under LOCK.
 * onDestroy empties the map but leaves mIsInited set.
 */
package com.vivo.adsdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.thread.AdSdkThreadPool;
import com.vivo.adsdk.vivo.model.AppStatusItem;
import com.vivo.android.base.log.LogUtils;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSystemAppStatusManager {

    public static final String TAG = "AdSystemAppStatusManager";
    public static final AdSystemAppStatusManager mInstance = new AdSystemAppStatusManager();
    /**
     * Zero-length array used only as a monitor. It guards all three maps and the moment mIsInited
     * flips.
     */
    public static final byte[] LOCK = new byte[0];
    public ArrayMap<String, AppStatusItem> mPackagesArrayMap = new ArrayMap<>();
    // Package changes received before init() finishes, applied once the map is built
    public ArrayMap<String, String> mAddedPackages = new ArrayMap<>();
    /**
     * Keys and values are both the package name, so these two maps act as sets.
     */
    public ArrayMap<String, String> mRemovedPackages = new ArrayMap<>();
    /**
     * Volatile, and written last in init. A thread that reads true therefore sees the fully built
     * map.
     */
    public volatile boolean mIsInited = false;

    /**
     * The check runs again inside LOCK, so a second or concurrent call returns at once. Receiver
     * calls to add and remove also take LOCK, so during the scan they either wait or queue, and no
     * change is lost between the scan and the flag flip.
     */
    private void init() {
        synchronized (LOCK) {
            if (isInited()) {
                return;
            }

            final long startTime = SystemClock.elapsedRealtime();

            List<PackageInfo> packageList = AdSdk.getContext().getPackageManager()
                    .getInstalledPackages(0);

            mPackagesArrayMap.clear();

            for (PackageInfo packageInfo : packageList) {
                AppStatusItem appStatusItem = new AppStatusItem(packageInfo.packageName,
                        packageInfo.versionCode, packageInfo.versionName, packageInfo.applicationInfo);

                mPackagesArrayMap.put(packageInfo.packageName, appStatusItem);
            }
            // A queued removal drops the entry only if PackageManager no longer knows the package.
            // A package removed and installed again, as during an update, stays cached.
            for (String removedPackage : mRemovedPackages.values()) {
                if (mPackagesArrayMap.containsKey(removedPackage)) {
                    PackageInfo packageInfo = getPackageInfoFromPackageManager(removedPackage);
                    if (packageInfo == null) {
                        mPackagesArrayMap.remove(removedPackage);
                    }
                }
            }
            mRemovedPackages.clear();

            // Additions are re-queried after removals. A package still present gets a fresh entry,
            // and one gone since the broadcast is dropped.
            for (String addedPackage : mAddedPackages.values()) {
                PackageInfo packageInfo = getPackageInfoFromPackageManager(addedPackage);
                if (packageInfo != null) {
                    AppStatusItem appStatusItem = new AppStatusItem(packageInfo.packageName,
                            packageInfo.versionCode, packageInfo.versionName, packageInfo.applicationInfo);
                    mPackagesArrayMap.put(addedPackage, appStatusItem);
                } else {
                    mPackagesArrayMap.remove(addedPackage);
                }
            }
            mAddedPackages.clear();

            mIsInited = true;

            LogUtils.d(TAG, "mPackagesArrayMap init elapsedRealtime is " +
                    (SystemClock.elapsedRealtime() - startTime));
        }
    }

    public static AdSystemAppStatusManager getInstance() {
        return mInstance;
    }

    public boolean isInstalled(String packageName) {
        // Integer.MIN_VALUE lets any version code pass, so this is a pure presence check.
        return isInstalledAndOverTheVersion(packageName, Integer.MIN_VALUE);
    }

    /**
     * True only for a known package whose versionCode is at least the given value. An empty name
     * gives false. After init only the cache is consulted, so a package missing from it counts as
     * not installed.
     */
    public boolean isInstalledAndOverTheVersion(String packageName, int versionCode) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d(TAG, "packageName is empty");
            return false;
        }

        if (!isInited()) {
            PackageInfo packageInfo = getPackageInfoFromPackageManager(packageName);

            if (packageInfo != null && packageInfo.versionCode >= versionCode) {
                LogUtils.d(TAG, packageName + " is installed true");
                return true;
            }
        } else {
            AppStatusItem appStatusItem = getAppStatusItemFromMap(packageName);

            if (appStatusItem != null && appStatusItem.versionCode >= versionCode) {
                LogUtils.d(TAG, packageName + " is installed true");
                return true;
            }
        }

        LogUtils.d(TAG, packageName + " is installed false");
        return false;
    }

    /**
     * Returns -1 when the package is unknown. After init, a cache miss falls back to
     * PackageManager.
     */
    public int getAppVersionCode(String packageName) {
        if (!isInited()) {
            PackageInfo packageInfo = getPackageInfoFromPackageManager(packageName);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } else {
            // An empty cache after init, as after onDestroy, yields -1 without querying
            // PackageManager.
            if (mPackagesArrayMap.size() > 0) {
                AppStatusItem appStatusItem = getAppStatusItemFromMap(packageName);
                if (appStatusItem != null) {
                    return appStatusItem.versionCode;
                } else {
                    LogUtils.d(TAG, "mPackagesArrayMap is no the app ,so need query pms ! ");
                    PackageInfo packageInfo = getPackageInfoFromPackageManager(packageName);
                    if (packageInfo != null) {
                        return packageInfo.versionCode;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns "" when unknown. After init, a miss on a non-empty cache returns "" directly, and
     * only an empty cache falls back to PackageManager.
     */
    public String getAppVersionName(String packageName) {
        if (!isInited()) {
            PackageInfo packageInfo = getPackageInfoFromPackageManager(packageName);

            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } else {
            if (mPackagesArrayMap.size() > 0) {
                AppStatusItem appStatusItem = getAppStatusItemFromMap(packageName);
                if (appStatusItem != null) {
                    return appStatusItem.versionName;
                }
            } else {
                LogUtils.d(TAG, "mPackagesArrayMap is no the app ,so need query pms ! ");
                PackageInfo packageInfo = getPackageInfoFromPackageManager(packageName);
                if (packageInfo != null) {
                    return packageInfo.versionName;
                }
            }
        }

        return "";
    }

    private AppStatusItem getAppStatusItemFromMap(String packageName) {
        AppStatusItem appStatusItem;
        // ArrayMap is not thread-safe, so reads take the same lock as writers.
        synchronized (LOCK) {
            appStatusItem = mPackagesArrayMap.get(packageName);
        }
        return appStatusItem;
    }

    public boolean isInited() {
        return mIsInited;
    }

    private void putAppStatusItem(String packageName, AppStatusItem appStatusItem) {
        synchronized (LOCK) {
            mPackagesArrayMap.put(packageName, appStatusItem);
        }
    }

    /**
     * Clears only the map. mIsInited stays true, so later lookups use the empty cache.
     */
    private void clear() {
        synchronized (LOCK) {
            mPackagesArrayMap.clear();
        }
    }

    public static void onDestroy() {
        if (mInstance != null) {
            mInstance.clear();
        }
    }

    /**
     * Returns null when the package is not installed, after logging.
     */
    public PackageInfo getPackageInfoFromPackageManager(String packageName) {
        PackageManager packageManager = AdSdk.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(TAG, e.getMessage() + " not found");
        }
        return packageInfo;
    }

    public void add(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // After init, the package is re-read from PackageManager and its entry replaced. If the
        // package has already vanished, the exception is printed and the cache is left as it was.
        if (isInited()) {
            PackageManager packageManager = AdSdk.getContext().getPackageManager();

            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);

                AppStatusItem appStatusItem = new AppStatusItem(packageInfo.packageName,
                        packageInfo.versionCode, packageInfo.versionName, packageInfo.applicationInfo);

                putAppStatusItem(packageName, appStatusItem);
                LogUtils.d(TAG, "mPackagesArrayMap add " + packageName + ", map size is " + mPackagesArrayMap.size());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            synchronized (LOCK) {
                // init may finish between the unlocked check and taking LOCK. In that case, this
                // falls through to the recursive call, which takes the initialized branch.
                if (!isInited()) {
                    mAddedPackages.put(packageName, packageName);
                    return;
                }
            }
            add(packageName);
        }
    }

    public void remove(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The whole decision happens under LOCK, so a removal cannot slip between the queue replay
        // and the flag flip.
        synchronized (LOCK) {
            if (isInited()) {
                mPackagesArrayMap.remove(packageName);
                LogUtils.d(TAG, "mPackagesArrayMap remove " + packageName + ", map size is " + mPackagesArrayMap.size());
            } else {
                mRemovedPackages.put(packageName, packageName);
            }
        }
    }

    public void registerInstallReceiverOnApplicationCreate() {
        LogUtils.d(TAG, "registerReceiver AppInstallReceiver");
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a "package:" URI, so without this scheme the filter would match
        // none of them.
        localIntentFilter.addDataScheme("package");
        AdSdk.getContext().registerReceiver(new AppInstallRemoveReceiver(), localIntentFilter);
    }

    public void initInThread() {
        getInstance().registerInstallReceiverOnApplicationCreate();
        // The receiver is registered before the scan starts, so changes during the scan land in
        // the pending maps.
        AdSdkThreadPool.runOnThreadRunnable(this::init);
    }

    public class AppInstallRemoveReceiver extends BroadcastReceiver {
        private AppInstallRemoveReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                // For data "package:com.example.app" this yields "com.example.app".
                String packageName = intent.getData().getSchemeSpecificPart();
                getInstance().add(packageName);
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                getInstance().remove(packageName);
            }
        }
    }

    /**
     * Returns a JSON array of the non-system packages with their version codes.
     */
    public final String getInstalledPackagesAndVersion() {
        // Output looks like [{"packageName":"a.b","versionCode":3}]. Packages flagged FLAG_SYSTEM
        // are skipped, and that includes updated system apps.
        JSONArray appArray = new JSONArray();

        if (isInited()) {
            // LOCK is held for the whole loop so that add and remove cannot change the map
            // mid-iteration.
            synchronized (LOCK) {
                Collection<AppStatusItem> packageSet = mPackagesArrayMap.values();
                for (AppStatusItem appStatusItem : packageSet) {
                    if ((appStatusItem.applicationInfoFlags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        try {
                            JSONObject packageItem = new JSONObject();
                            packageItem.putOpt("packageName", appStatusItem.packageName);
                            packageItem.putOpt("versionCode", appStatusItem.versionCode);
                            appArray.put(packageItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Before init, this path does a fresh full PackageManager scan instead of waiting for
            // the cache.
            PackageManager packageManager = AdSdk.getContext().getPackageManager();
            List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageList) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    try {
                        JSONObject packageItem = new JSONObject();
                        packageItem.putOpt("packageName", packageInfo.packageName);
                        packageItem.putOpt("versionCode", packageInfo.versionCode);
                        appArray.put(packageItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        LogUtils.d(TAG, "getAllInstalledPackages size is " + appArray.length());

        return appArray.toString();
    }
}
