/*
 * Tracks whether the app is in the foreground by watching every activity's lifecycle through
 * Application.ActivityLifecycleCallbacks. The first start after a background period flips the
 * state and may prompt once for usage-access permission. It then notifies every registered
 * AppLifecycleListener. A stop schedules a 100 ms delayed check that declares the app backgrounded
 * only if no started activity remains. Destroys are counted through weak references, and listeners
 * hear when none are left. Dispatch always goes over a snapshot array, so listeners may change the
 * set while being called.
 */
package com.vivo.vreader.novel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.UsageAccessSettingsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BrowserAppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance. It must be registered with the Application for any callbacks
     * to arrive.
     */
    public static BrowserAppLifecycleManager instance;
    // 是否在前台
    public boolean inForeground = false;
    // 已启动的Activity
    public List<Activity> startedActivities = new ArrayList<>();
    // 前后台变化的监听器
    public final Set<AppLifecycleListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Weak references to created but not yet destroyed activities. Its size, not
     * createdActivityCount, decides when onAllActivitiesDestroyed fires.
     */
    public List<WeakReference<Activity>> createdActivityRefs = new ArrayList<>();
    public List<WeakReference<Activity>> startedActivityRefs = new ArrayList<>();
    // 记录活动的数量
    public int createdActivityCount = 0;

    public static BrowserAppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (BrowserAppLifecycleManager.class) {
                if (instance == null) {
                    instance = new BrowserAppLifecycleManager();
                }
            }
        }

        return instance;
    }

    public interface AppLifecycleListener {
        void onAppForeground();
        void onAppBackground();
        // 增加所有的Activity销毁的回调
        void onAllActivitiesDestroyed();
    }

    /* 方案：
     * 使用写入时复制集合 （通过创建集合的修改的副本解决并发的问题）
     * 遍历时使用更少的锁 来减少锁竞争
     */
    public final Object[] snapshotListeners() {
        // toArray copies the current members, so a listener added or removed during a dispatch
        // loop does not change that loop. Null is returned when there are no listeners, and every
        // caller checks for null before iterating.
        synchronized (listeners) {
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    // 获取当前的活动
    public Activity getCurrentActivity() {
        // The last entry is the most recently started activity that has not yet stopped.
        if (!this.startedActivities.isEmpty()) {
            return this.startedActivities.get(this.startedActivities.size() - 1);
        }
        return null;
    }

    // 获取最后启动的活动
    public Activity getLastStartedActivity() {
        // Returns null if the list is empty or the newest activity has already been
        // garbage-collected.
        if (startedActivityRefs.isEmpty()) {
            return null;
        }

        int size = startedActivityRefs.size();
        WeakReference<Activity> ref = startedActivityRefs.get(size - 1);
        return ref != null ? ref.get() : null;
    }

    /***
     * 从列表中移除对应的Activity
     */
    public final void removeActivity(List<WeakReference<Activity>> refList, Activity activity, String prefix) {
        // Removes only the first matching entry. Cleared references found before the match are
        // pruned on the way, and those after it are left in place.
        if (refList == null || refList.size() <= 0) {
            return;
        }
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = refList.iterator();

        // 遍历并删除对应的Activity
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            Activity refActivity = ref.get();

            // 如果这个Activity被回收，则移除弱引用
            if (refActivity == null) {
                iterator.remove();
                continue;
            }

            if (refActivity == activity) {
                VivoLog.info("BrowserAppLifecycleManager",prefix + " removeActivity : " + activity.getLocalClassName());
                iterator.remove();
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only a weak reference is kept here, so this list does not keep destroyed activities
        // alive.
        createdActivityCount++;
        createdActivityRefs.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the transition from background runs the permission check and the onAppForeground
        // dispatch. Later starts only append to the tracking lists.
        if (!inForeground) {
            inForeground = true;
            AppUsageHelper usageHelper = AppUsageHelper.InstanceHolder.INSTANCE;
            // ready is cleared just below whether or not the dialog is shown. So the check runs at
            // most once each time AppUsageHelper sets ready again.
            if (usageHelper.ready && AdSdkUtils.isActivityValid(activity)) {
                // 检查是否缺少使用情况访问权限
                boolean needPermission = true;
                // Below API 26 no prompt is shown. MODE_DEFAULT counts as granted only when the
                // usage stats permission itself is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Context context = AdSdkUtils.getCoreContext();
                    // checkOpNoThrow returns the app-op mode without throwing. The permission is
                    // treated as held when the mode is MODE_ALLOWED, or when it is MODE_DEFAULT
                    // and PACKAGE_USAGE_STATS is granted.
                    int mode = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                            .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                                    context.getPackageName());
                    VivoLog.debug("NOVEL_AppUsageHelper", "AppOpsManager get_usage_stats mode = " + mode);
                    if (mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT
                            && context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS")
                            == PackageManager.PERMISSION_GRANTED)) {
                        needPermission = false;
                    }
                } else {
                    needPermission = false;
                }
                if (needPermission) {
                    // 弹窗引导用户开启权限
                    BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(activity);
                    builder.titleRes(R.string.novel_app_usage_permission_dialog_title);
                    builder.messageRes(R.string.novel_app_usage_permission_dialog_msg);
                    DialogParams params = builder.params;
                    params.negativeStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
                    params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;
                    builder.negativeButtonRes(R.string.novel_app_usage_neg_btn_title, null);
                    // The positive button passes the activity to UsageAccessSettingsListener, and
                    // the negative button only dismisses the dialog.
                    builder.positiveButtonRes(R.string.novel_app_usage_pos_btn_title, new UsageAccessSettingsListener(activity));
                    AlertDialog dialog = builder.create();
                    // Touching outside the dialog does not close it, so the user has to pick one
                    // of the two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
            usageHelper.ready = false;
            Object[] listenersCopy = snapshotListeners();
            if (listenersCopy != null) {
                for (Object l : listenersCopy) {
                    ((AppLifecycleListener) l).onAppForeground();
                }
            }
        }
        // The activity is added after onAppForeground has run, so getCurrentActivity inside that
        // callback does not yet return it.
        startedActivities.add(activity);
        startedActivityRefs.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the weak start list is pruned here; the strong list is updated just below.
        removeActivity(startedActivityRefs, activity, "ActivityStopped");
        List<WeakReference<Activity>> refs = startedActivityRefs;
        if (refs != null) {
            refs.size();
        }
        // 通过计数判断应用是否在前台
        startedActivities.remove(activity);
        // 使用防抖机制判断是否进入后台
        ThreadManager.getInstance().removeCallbacks(backgroundCheckTask);
        // Debounce: any pending check is cancelled and a new one is posted 100 ms later. If
        // another activity starts within that window, for example a stop and restart during a
        // transition, the list is non-empty when the check runs and no background event fires.
        ThreadManager.getInstance().postDelayed(backgroundCheckTask, 100L);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This counter is only kept in step with the lists; the decision below uses the size of
        // the weak list.
        createdActivityCount--;
        removeActivity(createdActivityRefs, activity, "ActivityDestroyed");
        int createdCount = createdActivityRefs != null ? createdActivityRefs.size() : 0;
        VivoLog.info("BrowserAppLifecycleManager", "createdActivityCount: " + createdCount);
        // Zero means every tracked activity is destroyed or has been collected. Listeners are told
        // each time this happens after a destroy.
        if (createdCount == 0) {
            Object[] listenersCopy = snapshotListeners();
            if (listenersCopy != null) {
                for (Object l : listenersCopy) {
                    ((AppLifecycleListener) l).onAllActivitiesDestroyed();
                }
            }
        }
    }

    /**
     * 延迟检查应用是否进入后台
     */
    public Runnable backgroundCheckTask = new Runnable() {
        @Override
        public void run() {
            // This runs on whatever thread ThreadManager posts to, 100 ms after the last stop.
            if (startedActivities.size() == 0) {
                inForeground = false;
                // The usage-helper cache is cleared before listeners hear onAppBackground.
                AppUsageHelper.InstanceHolder.INSTANCE.cache.clear();
                Object[] listenersCopy = snapshotListeners();
                if (listenersCopy != null) {
                    for (Object l : listenersCopy) {
                        ((AppLifecycleListener) l).onAppBackground();
                    }
                }
            } else {
                // A start during the delay leaves inForeground true; this line just sets it again.
                inForeground = true;
            }
        }
    };


}
