/*
 * Keeps the remaining listen time in milliseconds, persists it in BookshelfSp and drives a
 * ListenCountDownTimer over it. The constructor restores the time and the last free grant, and
 * checks the device id against a JSON ad black list. grantFreeTimeIfNewDay and
 * onIncentiveVideoFinished cancel any running timer before adding minutes, so startTimer must be
 * called again afterwards to resume counting. Listeners hear about ticks, the end of the time and
 * incentive results.
 */
package com.vivo.vreader.novel.listen.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ListenTimerManager 管理听书剩余时长和倒计时
 */
public class ListenTimerManager {
    private static final String TAG = "NOVEL_ListenTimerManager";
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so listeners may be added or removed while a
     * notification loop runs.
     */
    public final CopyOnWriteArrayList<ListenTimerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * freeMinutes and incentiveMinutes start at 0 here and are multiplied by 60,000 to get
     * milliseconds.
     */
    public int freeMinutes;            // 每次发放的免费时长（分钟）
    public int incentiveMinutes;       // 每次激励视频给的时长（分钟）
    /**
     * Time of the last save of leftListenTime; ListenCountDownTimer compares it against now to
     * save at most about every 30 seconds.
     */
    public long lastSyncTime;
    public long leftListenTime;    // 剩余听书时长(ms)
    public boolean timerRunning;   // 倒计时中
    //广告黑名单
    public boolean blackListed;
    //最后一次发放免费时长的时间
    public long lastFreeTime;
    //视频广告是否正在播放
    public boolean videoPlaying;

    public CountDownTimer timer;
    public static volatile ListenTimerManager instance;

    public static ListenTimerManager getInstance() {
        if (instance == null) {
            synchronized (ListenTimerManager.class) {
                if (instance == null) {
                    instance = new ListenTimerManager();
                }
            }
        }
        return instance;
    }

    public ListenTimerManager() {
        lastFreeTime = BookshelfSp.SP.getLong("key_last_free_time", 0L);

        leftListenTime = BookshelfSp.SP.getLong("key_left_listen_time", 0L);
        VivoLog.info(TAG, "KEY_LEFT_LISTEN_TIME " + leftListenTime);

        //广告黑名单
        String blackList = BookshelfSp.SP.getString("key_listen_ad_black", "");
        // A null or empty parsed array leaves blackListed false, and an entry that throws
        // JSONException is skipped while the scan goes on.
        if (!TextUtils.isEmpty(blackList)) {
            JSONArray array = JsonUtils.parseJSONArray(blackList);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        String id = array.getString(i);
                        if (!TextUtils.isEmpty(id) &&
                                TextUtils.equals(DeviceInfo.getInstance().getDeviceId(), id)) {
                            blackListed = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 屏蔽广告
     *
     * @return true - 屏蔽；false - 不屏蔽
     */
    public boolean isAdSuppressed() {
        return videoPlaying || blackListed;
    }

    /**
     * 剩余时长是否小于等于0
     */
    public boolean isTimeUp() {
        return leftListenTime <= 0;
    }

    /**
     * 每天首次调用时发放一次免费时长
     */
    public boolean grantFreeTimeIfNewDay() {
        // A blacklisted device never gets free time and returns false without touching any state.
        if (blackListed) {
            return false;
        }

        boolean newDay = false;
        if (lastFreeTime != 0) {
            long now = TimeSource.INSTANCE.now();
            // Days are compared as yyyy-MM-dd strings in the default time zone. A last grant at
            // 23:50 and now at 00:10 the next day differ, so 30 free minutes add 1,800,000 ms. A
            // clock set earlier than lastFreeTime gives no grant.
            newDay = now > lastFreeTime && !TextUtils.equals(new SimpleDateFormat("yyyy-MM-dd").format(now),
                    new SimpleDateFormat("yyyy-MM-dd").format(lastFreeTime));
        } else {
            newDay = true;
        }

        if (newDay) {
            //每天给一次免费时长
            cancelTimer();

            leftListenTime += freeMinutes * 60000L;
            lastFreeTime = TimeSource.INSTANCE.now();

            BookshelfSp.SP.edit()
                    .putLong("key_left_listen_time", leftListenTime)
                    .putLong("key_last_free_time", lastFreeTime)
                    .apply();
            lastSyncTime = TimeSource.INSTANCE.now();
        }

        return newDay;
    }

    /**
     * 激励视频播完
     *
     * @param complete true 表示视频已看完
     */
    public void onIncentiveVideoFinished(boolean complete) {
        VivoLog.info(TAG, "onFinishIncentiveVideo:" + complete);
        cancelTimer();

        // Only a completed video adds time, so 15 incentive minutes add 900,000 ms. Listeners are
        // told either way, with the current remaining time.
        if (complete) {
            leftListenTime += incentiveMinutes * 60000L;
            saveLeftTime();
            ListenManager.getInstance().refreshNotification();
        }
        if (!GeneralUtils.isListEmpty(listeners)) {
            for (ListenTimerListener listener : listeners) {
                listener.onIncentiveResult(complete, leftListenTime);
            }
        }
    }

    /**
     * 记录视频广告的播放状态
     */
    public void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
        // The notification is refreshed only when playback starts, not when it ends.
        if (playing) {
            ListenManager.getInstance().refreshNotification();
        }
    }

    /**
     * 开始倒计时: while listening, the time left counts down (ListenCountDownTimer, a tick a
     * second); none runs with no time left, or while ads are suppressed.
     */
    public void startTimer() {
        if (timerRunning || leftListenTime <= 0 || isAdSuppressed()) {
            return;
        }
        // start() returns the timer itself, so the field holds the running instance that
        // cancelTimer later stops.
        timer = new ListenCountDownTimer(this, leftListenTime, 1000L).start();
        timerRunning = true;
    }

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerRunning = false;
        }
        //更新倒计时到SP
        BookshelfSp.SP.putLong2("key_left_listen_time", leftListenTime);
        int state = leftListenTime < 0L ? -1 : leftListenTime == 0L ? 0 : 1;
    }

    /**
     * 保存剩余时长到SP
     */
    public final void saveLeftTime() {
        if (blackListed) {
            return;
        }

        BookshelfSp.SP.putLong2("key_left_listen_time", leftListenTime);
        // lastSyncTime moves only when a save really happens, so a blacklisted device leaves it
        // unchanged.
        lastSyncTime = TimeSource.INSTANCE.now();
    }

    public interface ListenTimerListener {
        void onListenFinished();

        void onIncentiveResult(boolean success, long leftListenTime);

        void onTick(long leftTime);
    }
}
