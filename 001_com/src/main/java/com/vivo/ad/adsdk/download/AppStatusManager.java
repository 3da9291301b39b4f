/*
 * Tracks which apps are installed, with their version codes, and which packages the ad buttons are
 * downloading. Until a refresh task fills mPackagesArrayMap and sets mInitialized, lookups go
 * straight to PackageManager, and install and remove broadcasts are parked in the pending maps.
 * After that, lookups read the map and broadcasts edit it directly. LOCK guards the map, the
 * pending maps and listener changes. The refresh holds LOCK for its whole run, so each change is
 * either queued before the refresh or applied after it. PackageChangeReceiver feeds changes in and
 * notifies the registered listeners.
 */
package com.vivo.ad.adsdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.vivo.model.AppStatusItem;
import com.vivo.vreader.common.VreaderCommonService;
import com.vivo.vreader.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStatusManager {
    /**
     * Shared instance; the package receiver writes its map changes here.
     */
    public static final AppStatusManager INSTANCE = new AppStatusManager();
    /**
     * Zero-length array used only as a monitor; the refresh task holds it for the whole of
     * initialization.
     */
    public static final byte[] LOCK = new byte[0];
    
    /**
     * Maps each package name to its cached status. After initialization it is the only source for
     * isInstalledWithVersion and the first source for getVersionCode.
     */
    public ArrayMap<String, AppStatusItem> mPackagesArrayMap = new ArrayMap<>();
    // 初始化完成前收到的安装/卸载变化
    public ArrayMap<String, String> mPendingAddMap = new ArrayMap<>();
    /**
     * Packages removed before initialization, with the name as both key and value; the refresh
     * task replays this map and then clears it.
     */
    public ArrayMap<String, String> mPendingRemoveMap = new ArrayMap<>();
    /**
     * Volatile because fast paths read it without LOCK; it only turns true, inside LOCK, at the
     * end of the refresh.
     */
    public volatile boolean mInitialized = false;
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot even if a listener adds or removes
     * itself while it is being called.
     */
    public List<AppStatusListener> mListeners = new CopyOnWriteArrayList<>();
    
    public void addPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // An installed package is no longer downloading.
        downloadingPackages.remove(packageName);
        
        // Unlocked fast path: once initialized, a fresh PackageManager entry goes straight into
        // the map.
        if (mInitialized) {
            PackageManager pm = AdSdkUtils.getCoreContext().getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                AppStatusItem item = new AppStatusItem(packageInfo.packageName, 
                    packageInfo.versionCode, packageInfo.versionName, packageInfo.applicationInfo);
                
                synchronized (LOCK) {
                    mPackagesArrayMap.put(packageName, item);
                }
                
                AdLog.d("AdSystemAppStatusManager", "mPackagesArrayMap add " + packageName +
                    ", map size is " + mPackagesArrayMap.size());
            } catch (PackageManager.NameNotFoundException e) {
                // A package that disappears again before the query is simply not added.
                e.printStackTrace();
            }
        } else {
            synchronized (LOCK) {
                // Rechecks under LOCK because the refresh may have finished since the unlocked
                // read. If it has not, the name is queued, and the refresh, which holds LOCK while
                // it runs, replays it.
                if (!mInitialized) {
                    mPendingAddMap.put(packageName, packageName);
                    return;
                }
            }
            // Initialization finished between the two checks, so the call is repeated to take the
            // initialized branch.
            addPackage(packageName);
        }
    }
    
    public final AppStatusItem getAppStatusItem(String packageName) {
        synchronized (LOCK) {
            return mPackagesArrayMap.get(packageName);
        }
    }
    
    /**
     * Returns -1 when no version can be found. Before initialization it asks PackageManager. After
     * it, the map is tried first with PackageManager as the fallback, but an empty map returns -1
     * without any query.
     */
    public int getVersionCode(String packageName) {
        if (!mInitialized) {
            PackageInfo packageInfo = getPackageInfo(packageName);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } else if (mPackagesArrayMap.size() > 0) {
            AppStatusItem item = getAppStatusItem(packageName);
            if (item != null) {
                return item.versionCode;
            }
            
            AdLog.d("AdSystemAppStatusManager", 
                "mPackagesArrayMap is no the app ,so need query pms ! ");
            PackageInfo packageInfo2 = getPackageInfo(packageName);
            if (packageInfo2 != null) {
                return packageInfo2.versionCode;
            }
        }
        return -1;
    }
    
    /**
     * Returns null when PackageManager doesn't know the package; the lookups here and the refresh
     * task treat null as not installed.
     */
    public PackageInfo getPackageInfo(String packageName) {
        PackageManager pm = AdSdkUtils.getCoreContext().getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AdLog.d("AdSystemAppStatusManager", e.getMessage() + " not found");
            return null;
        }
    }
    
    /** Packages whose download the ad buttons started and that are not finished yet. */
    public final java.util.Set<String> downloadingPackages = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /**
     * Passing true adds the name and false removes it; addPackage also removes it once the package
     * installs.
     */
    public void setDownloading(String packageName, boolean downloading) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (downloading) {
            downloadingPackages.add(packageName);
        } else {
            downloadingPackages.remove(packageName);
        }
    }

    public boolean isDownloading(String packageName) {
        return !TextUtils.isEmpty(packageName) && downloadingPackages.contains(packageName);
    }

    /**
     * Installed non-system packages with their version codes as a JSON array, e.g.
     * [{"packageName":"a.b","versionCode":3}], for H5 pages.
     */
    public String getInstalledNoSystemPackages() {
        org.json.JSONArray appArray = new org.json.JSONArray();
        ArrayList<AppStatusItem> items;
        // The values are copied under LOCK so the JSON can be built without holding the lock.
        synchronized (LOCK) {
            items = new ArrayList<>(mPackagesArrayMap.values());
        }
        for (AppStatusItem item : items) {
            // Items that carry ApplicationInfo.FLAG_SYSTEM are left out. Before the first refresh
            // the map has no entries, so the result is [].
            if ((item.applicationInfoFlags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
                try {
                    org.json.JSONObject packageItem = new org.json.JSONObject();
                    packageItem.putOpt("packageName", item.packageName);
                    packageItem.putOpt("versionCode", item.versionCode);
                    appArray.put(packageItem);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return appArray.toString();
    }

    /**
     * Passing Integer.MIN_VALUE as the floor accepts any version code.
     */
    public boolean isInstalled(String packageName) {
        return isInstalledWithVersion(packageName, Integer.MIN_VALUE);
    }
    
    /**
     * True only if the package is known and its version code is at least minVersionCode; for
     * example, a cached versionCode of 3 with minVersionCode 5 gives false.
     */
    public boolean isInstalledWithVersion(String packageName, int minVersionCode) {
        if (TextUtils.isEmpty(packageName)) {
            AdLog.d("AdSystemAppStatusManager", "packageName is empty");
            return false;
        }
        
        if (!mInitialized) {
            PackageInfo packageInfo = getPackageInfo(packageName);
            if (packageInfo != null && packageInfo.versionCode >= minVersionCode) {
                AdLog.d("AdSystemAppStatusManager", packageName + " is installed true");
                return true;
            }
        } else {
            // After initialization only the map is consulted, so a package missing from it counts
            // as not installed and PackageManager is not asked.
            AppStatusItem item = getAppStatusItem(packageName);
            if (item != null && item.versionCode >= minVersionCode) {
                AdLog.d("AdSystemAppStatusManager", packageName + " is installed true");
                return true;
            }
        }
        
        AdLog.d("AdSystemAppStatusManager", packageName + " is installed false");
        return false;
    }
    
    /**
     * Calls each non-null listener while holding LOCK.
     */
    public void notifyListeners(String packageName, boolean installed) {
        synchronized (LOCK) {
            for (AppStatusListener listener : mListeners) {
                if (listener != null) {
                    listener.onStatusChanged(packageName, installed);
                }
            }
        }
    }
    
    public void addListener(AppStatusListener listener) {
        synchronized (LOCK) {
            mListeners.add(listener);
        }
    }
    
    public void removeListener(AppStatusListener listener) {
        synchronized (LOCK) {
            mListeners.remove(listener);
        }
    }
    
    // 查询可启动应用
    public static List<PackageInfo> queryLaunchablePackages() {
        ArrayList<PackageInfo> packageInfos = new ArrayList<>();
        ArrayList<String> existsPackages = new ArrayList<>();
        PackageManager pm = AdSdkUtils.getCoreContext().getPackageManager();
        
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        
        // An app with several launcher activities yields several ResolveInfos; existsPackages
        // limits each package to one query and one entry.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // The app-list monitor is told of each query before the results are processed.
        VreaderCommonService.getInstance().appListMonitor.onAppListQueried();
        
        if (!CommonUtils.isListEmpty(resolveInfos)) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                try {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (!existsPackages.contains(packageName)) {
                        existsPackages.add(packageName);
                        PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            packageInfos.add(packageInfo);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return packageInfos;
    }
    
    /**
     * A non-static inner receiver, so it needs an enclosing AppStatusManager. Map changes go to
     * INSTANCE, while the listeners of the enclosing instance are notified.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                // For package broadcasts, the scheme-specific part of the data URI is the package
                // name.
                String packageName = intent.getData().getSchemeSpecificPart();
                AppStatusManager.INSTANCE.addPackage(packageName);
                // Listeners are notified even when addPackage only queued the name.
                AppStatusManager.this.notifyListeners(packageName, true);
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                AppStatusManager manager = AppStatusManager.INSTANCE;
                if (!TextUtils.isEmpty(packageName)) {
                    // The check and the write happen under one lock, so a removal is either queued
                    // for the refresh or applied to the finished map.
                    synchronized (LOCK) {
                        if (manager.mInitialized) {
                            manager.mPackagesArrayMap.remove(packageName);
                            AdLog.d("AdSystemAppStatusManager", "mPackagesArrayMap remove " + packageName +
                                ", map size is " + manager.mPackagesArrayMap.size());
                        } else {
                            manager.mPendingRemoveMap.put(packageName, packageName);
                        }
                    }
                }
                AppStatusManager.this.notifyListeners(packageName, false);
            }
        }
    }
    
    /**
     * Told of each install (true) or removal (false) that PackageChangeReceiver sees.
     */
    public interface AppStatusListener {
        void onStatusChanged(String packageName, boolean installed);
    }
}
