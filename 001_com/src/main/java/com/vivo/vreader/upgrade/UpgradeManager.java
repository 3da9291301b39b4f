/*
 * Drives the upgrade library. init registers device identifiers, an install-start hook that
 * reports the active notifications, and download settings. checkUpgrade dispatches on checkType to
 * save, resume, query, run a launch-gated query or stop the upgrade flow. Static flags carry state
 * between calls: upgradeStateSaved links case 0 to case 1, and UpgradeQueryHandler reads and
 * clears queryStopped. Queries issued before init use the default vivoStyleDialog of false.
 */
package com.vivo.vreader.upgrade;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UpgradeManager {
    // 是否使用 vivo 风格的升级弹框
    public static boolean vivoStyleDialog = false;
    /**
     * Set by checkUpgrade case 0 and consumed, then reset, by case 1, so a resume only happens
     * after a successful save.
     */
    public static boolean upgradeStateSaved = false;
    /**
     * When true, the next UpgradeQueryHandler result stops the query instead of downloading, after
     * which the handler clears it.
     */
    public static boolean queryStopped = false;
    /**
     * Opened lazily on the first checkUpgrade call with a non-null context and reused afterwards.
     */
    public static SpStore upgradePrefs;
    public static void queryUpgrade(ExitListener exitListener,DialogHost dialogHost){
        UpgrageModleHelper.getInstance().getBuilder().setVivoStyleDialog(vivoStyleDialog);
        // The dialogHost is passed on to UpgradeQueryHandler; null makes that handler rely only on
        // queryStopped.
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(67108864),new UpgradeQueryHandler(dialogHost),new ExitApplicationForwarder(exitListener));
    }

    /**
     * Any NoClassDefFoundError, NameNotFoundException or other exception is logged and skips the
     * remaining setup, but vivoStyleDialog is still recomputed at the end.
     */
    public static void init(Application application){
        try {
            UpgrageModleHelper.getInstance().initialize(application, new Identifier() {
                @Override
                public String getImei() {
                    return DeviceInfo.getInstance().getImei();
                }

                @Override
                public String getVaid() {
                    return DeviceInfo.getInstance().getVaid(application);
                }
            });
            UpgrageModleHelper.getInstance().setOnInstallCallback(new OnInstallCallback() {
                @Override
                public void onInstallStart() {
                    // At install start, each active notification not filtered below is reported as
                    // a separate event.
                    NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager == null) {
                        return;
                    }
                    StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                    if (activeNotifications == null) {
                        return;
                    }

                    // Holds text+title keys so that duplicates can be skipped on Android 7.0/7.1.
                    Set<String> notificationSet = new HashSet<>();
                    for (StatusBarNotification activeNotification : activeNotifications) {
                        if (activeNotification == null) {
                            continue;
                        }
                        Notification notification = activeNotification.getNotification();
                        if (notification == null) {
                            continue;
                        }

                        // 忽略系统合并的通知组
                        if (TextUtils.equals(activeNotification.getTag(), "ranker_group")) {
                            continue;
                        }
                        long time = activeNotification.getPostTime();
                        String text = notification.extras.getString("android.text");
                        String title = notification.extras.getString("android.title");
                        // A null text or title is concatenated as the literal string "null", so
                        // two notifications both missing a title still compare by text alone.
                        String key = text + title;
                        // Android 7.0/7.1 上跳过 id 为负或重复的通知
                        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)
                                && (activeNotification.getId() < 0 || notificationSet.contains(key))) {
                            continue;
                        }
                        // The key is recorded even on other API levels, where it never filters
                        // anything.
                        notificationSet.add(key);

                        // 上报通知的时间、内容和标题
                        Map<String, String> map = new HashMap<>();
                        map.put("exp_time", time + "");
                        map.put("text", text);
                        map.put("title", title);
                        DataReportUtil.reportSingleDefault("00435|216",map);
                    }
                }
            });
            if(application != null && application.getPackageManager() != null){
                String packageName = application.getPackageName();
                // Throws NameNotFoundException if the package is not installed, which jumps to the
                // catch and skips the download path and night-mode settings.
                application.getPackageManager().getApplicationInfo(packageName, 0);
            }
            // Downloads go to a fixed folder under external storage's Download directory.
            UpgrageModleHelper.getInstance().getBuilder().setDownloadFilePath(Environment.getExternalStorageDirectory().getPath() +
                    "/Download/com.vivo.vreader.upgrade/");
            UpgrageModleHelper.getInstance().getBuilder().setNightMode(NightMode.NOT_SUPPORT_NIGHT_MODE);
        } catch (NoClassDefFoundError e) {
            VivoLog.info("VivoGame.VersionUpgradeManager","NoClassDefFoundError: " + e);
        } catch (PackageManager.NameNotFoundException e) {
            VivoLog.info("VivoGame.VersionUpgradeManager","NameNotFoundException: " + e);
        } catch (Exception e) {
            VivoLog.error("VivoGame.VersionUpgradeManager","Exception: "+e);
        }
        vivoStyleDialog = NovelUtils.checkFuntouchOs();
    }


    /**
     * Synchronized on the class, so concurrent calls run one at a time and the launch counter is
     * read and written without interleaving.
     */
    public synchronized static void checkUpgrade(Context context, int checkType, ExitListener exitListener){
        if(context == null){
            return;
        }
        if(upgradePrefs == null){
            upgradePrefs = SpFactory.openSp(context, "upgrade_pref", 1);
        }
        // Counter starts at 0 when the key is absent.
        int browserLaunchTimes = upgradePrefs.getInt("browser_launch_times_count", 0);
        // 如果用户启动浏览器的次数大于２，说明可以开始弹升级弹框了
        boolean needNotifyUpgrade = browserLaunchTimes >= 3;
        VivoLog.debug("VivoGame.VersionUpgradeManager","checkType = " + checkType);
        // Values outside 0..4 do nothing, but the prefs are still opened and the counter read.
        switch (checkType) {
            case 0 :
                // 判断是否要暂存并暂停升级流程
                upgradeStateSaved = UpgrageModleHelper.tryToSaveUpgradeState();
                break;
            case 1 :
                // 恢复已暂停的升级流程
                if (upgradeStateSaved) {
                    UpgrageModleHelper.tryToRecoveryUpgrade();
                    upgradeStateSaved = false;
                }
                break;
            case 2 :
                // 执行升级查询
                queryUpgrade(exitListener,null);
                break;
            // Launch-gated query: with stored counts 0, 1 and 2 the call only increments the
            // counter, and once it reaches 3 every later call queries and the counter stops
            // growing.
            case 3 :
                //查询是否需要下载提示
                if (needNotifyUpgrade) {
                    UpgrageModleHelper.getInstance().getBuilder().setVivoStyleDialog(vivoStyleDialog);
                    // Unlike case 2, this passes a null configure and the logging listener, which
                    // always downloads without checking queryStopped.
                    UpgrageModleHelper.getInstance().doQueryProgress(null,UpgradeQueryLogger.INSTANCE,new ExitApplicationAdapter(exitListener));
                } else {
                    upgradePrefs.putInt("browser_launch_times_count", browserLaunchTimes + 1);
                }
                break;
            // Stops an ongoing query; queryStopped is left untouched here.
            case 4 :
                // 执行升级查询停止
                UpgrageModleHelper.getInstance().doStopQuery();
                break;
            default :
                break;
        }
    }
}
