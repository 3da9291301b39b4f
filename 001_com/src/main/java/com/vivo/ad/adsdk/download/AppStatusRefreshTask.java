/*
 * A Runnable that performs AppStatusManager's one-time initialization. It fills the package map
 * from the launchable packages, replays the install and removal changes queued in the meantime,
 * and then sets mInitialized. Everything runs inside AppStatusManager.LOCK, so no change can be
 * queued or applied midway, and a second run does nothing.
 */
package com.vivo.ad.adsdk.download;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.vivo.model.AppStatusItem;

import java.util.List;

public final class AppStatusRefreshTask implements Runnable {
    public final AppStatusManager statusManager;
    
    @Override
    public final void run() {
        AppStatusManager statusManager = this.statusManager;
        synchronized (AppStatusManager.LOCK) {
            // Only the first run does any work; later runs find mInitialized already true.
            if (!statusManager.mInitialized) {
                final long start = SystemClock.elapsedRealtime();
                List<PackageInfo> packageInfos = AppStatusManager.queryLaunchablePackages();
                statusManager.mPackagesArrayMap.clear();
                for (PackageInfo packageInfo : packageInfos) {
                    statusManager.mPackagesArrayMap.put(packageInfo.packageName,
                        new AppStatusItem(packageInfo.packageName, packageInfo.versionCode,
                            packageInfo.versionName, packageInfo.applicationInfo));
                }
                
                // 处理待删除列表
                for (String pkg : statusManager.mPendingRemoveMap.values()) {
                    // A queued removal takes effect only if PackageManager no longer knows the
                    // package; for example, an app removed and reinstalled before this run keeps
                    // its entry.
                    if (statusManager.mPackagesArrayMap.containsKey(pkg)) {
                        PackageInfo packageInfo = statusManager.getPackageInfo(pkg);
                        if (packageInfo == null) {
                            statusManager.mPackagesArrayMap.remove(pkg);
                        }
                    }
                }
                statusManager.mPendingRemoveMap.clear();
                
                // 处理待添加列表
                for (String pkg : statusManager.mPendingAddMap.values()) {
                    // Queued installs are queried again: present ones get a fresh item and
                    // vanished ones are taken out. Adds run after removes, so a reinstalled
                    // package ends up with a fresh item.
                    PackageInfo packageInfo = statusManager.getPackageInfo(pkg);
                    if (packageInfo != null) {
                        statusManager.mPackagesArrayMap.put(pkg,
                            new AppStatusItem(packageInfo.packageName, packageInfo.versionCode,
                                packageInfo.versionName, packageInfo.applicationInfo));
                    } else {
                        statusManager.mPackagesArrayMap.remove(pkg);
                    }
                }
                statusManager.mPendingAddMap.clear();
                
                // Set last and inside the lock, so any code that sees true finds the map already
                // complete.
                statusManager.mInitialized = true;
                AdLog.d("AdSystemAppStatusManager", "mPackagesArrayMap init elapsedRealtime is " +
                    (SystemClock.elapsedRealtime() - start));
            }
        }
    }

    public AppStatusRefreshTask(AppStatusManager statusManager) {
        this.statusManager = statusManager;
    }
}
