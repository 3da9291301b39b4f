/*
 * Manages the end of an ad-free period. check runs an AdFreeExpireTask immediately, which either
 * ends an expired period or calls startRecord. startRecord saves the source flag and posts endTask
 * on a ThreadHandlerManager handler keyed by this object's hashCode. endTask clears the ad-free
 * flag, turns ads back on, shows a toast unless the app is in the background and reports the end.
 * isRecording stops a second post until endTask resets it. reportEndAdFree derives the reported
 * start, duration and source from the stored values.
 */
package com.vivo.vreader.novel.ad;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description:倒计时类
 *
 */
public class CountDownUtils {
    private static final String TAG = "NOVEL_CountDownUtils";

    public static CountDownUtils instance;

    /**
     * Set by startRecord and cleared by endTask; while true, further startRecord calls return at
     * once.
     */
    public boolean isRecording;

    public Runnable endTask = new Runnable() {
        @Override
        public void run() {
            VivoLog.info(TAG, "start task");
            //清除无广告状态
            BookshelfSp.SP.putBoolean2("is_advertising_free", false);
            ReaderAdUtils.adEnabled = true;
            if (!isAppInBackground(AdSdkUtils.getCoreContext())) {
                ToastUtils.showToastResId(R.string.end_of_advertising_free_privilege);
            }
            isRecording = false;
            reportEndAdFree();
        }
    };

    /**
     * 单例
     */
    public static CountDownUtils getInstance() {
        if (instance == null) {
            synchronized (CountDownUtils.class) {
                if (instance == null) {
                    instance = new CountDownUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 上报结束免广服务
     */
    public void reportEndAdFree() {
        HashMap<String, String> params = new HashMap<>();
        SpStore sp = BookshelfSp.SP;
        // 开始时间
        long startTime = sp.getLong("start_advertising_free_time", 0);
        // 持续时间
        long durationTime = sp.getLong("key_advertising_free_time", 0);
        // 开始时间：开始免广时间-持续时间
        long reportTime = startTime - durationTime;
        params.put("start_time", String.valueOf(reportTime));
        // Integer division gives whole minutes: 1,800,000 ms gives 30, and 90,000 ms gives 1.
        params.put("duration", String.valueOf(durationTime / (60 * 1000)));
        boolean isFromIncentive = sp.getBoolean("key_advertising_free_from_incentive", true);
        // The flag defaults to true, so a missing value reports source 1.
        if (isFromIncentive) {
            params.put("src", "1");
        } else {
            params.put("src", "2");
        }
        VivoLog.debug(TAG, " EndAdFree");
        // The same event id and parameters go to both the data report and the cash-task report.
        DataReportUtil.reportSingleDefault("00459|216", params);
        NovelReaderUtils.reportToCashTask("00459|216", params);
    }

    /**
     * 阅读页启动时检查免广状态: still ad-free -> ads stay off and the end task is scheduled
     * (unless one is already pending); period over -> the flag is cleared, ads come back and the
     * end is reported. Runs at once on the caller's thread so the reader sees the right ad state.
     */
    public void check() {
        new AdFreeExpireTask(this).run();
    }

    /**
     * 在消息队列中加入结束免广服务
     */
    public void startRecord(boolean time) {
        VivoLog.info(TAG, "startRecord");
        if (isRecording) {
            return;
        }
        isRecording = true;
        SpStore sp = BookshelfSp.SP;
        // Persisting the flag lets reportEndAdFree and later checks report the same source.
        sp.putBoolean2("key_advertising_free_from_incentive", time);
        long startTime = sp.getLong("start_advertising_free_time", 0);
        // The delay is the stored end minus now. An end 5 minutes ahead posts endTask after
        // 300,000 ms.
        ThreadHandlerManager.getInstance().postDelayedToHandler(
                endTask, String.valueOf(hashCode()), startTime - TimeSource.INSTANCE.now());
    }

    // 本应用进程是否处于后台
    private static boolean isAppInBackground(Context context) {
        // Only the entry whose process name equals the package name is checked, and only
        // IMPORTANCE_BACKGROUND counts. Any other importance, no list or no matching entry, returns
        // false.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (Iterator<RunningAppProcessInfo> iterator = appProcesses.iterator(); iterator.hasNext(); ) {
            RunningAppProcessInfo info = iterator.next();
            String packageName = info.processName;
            if (!packageName.equals(context.getPackageName())) {
                continue;
            }
            VivoLog.info(TAG, info.processName);
            if (info.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                return true;
            }
        }
        return false;
    }

}
