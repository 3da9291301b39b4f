/*
 * Countdown that spends the remaining listen time held by ListenTimerManager. Each tick writes the
 * remaining milliseconds back to the manager, persists them at most about every 30 seconds and
 * notifies the manager's listeners. Finishing zeroes and saves the time and notifies listeners.
 * Unless ads are suppressed, it then queues the default ad text on DeclaimManager while a chapter
 * is current.
 */
package com.vivo.vreader.novel.listen.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.declaim.control.DeclaimManager;
import com.vivo.vreader.declaim.control.SetTagTask;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.utils.GeneralUtils;

/**
 * 听书计时器
 */
public class ListenCountDownTimer extends CountDownTimer {
    public final ListenTimerManager manager;

    public ListenCountDownTimer(ListenTimerManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        // timerRunning is cleared so startTimer can create a new timer once time is added, while
        // the timer field itself is left set.
        manager.leftListenTime = 0L;
        manager.saveLeftTime();
        manager.timerRunning = false;
        if (!GeneralUtils.isListEmpty(manager.listeners)) {
            for (ListenTimerManager.ListenTimerListener listener : manager.listeners) {
                listener.onListenFinished();
            }
        }

        //倒计时结束，追加广告文案
        if (!manager.isAdSuppressed()) {
            ListenManager listenManager = ListenManager.getInstance();
            String declaimText = SkinHelper.getString(R.string.novel_listen_default_ad_text);
            if (TextUtils.isEmpty(declaimText)) {
                VivoLog.warn("NOVEL_DeclaimNovelManager", "adText is empty");
            } else {
                ListenChapterInfo chapterInfo = listenManager.getCurrentChapter();
                if (chapterInfo == null) {
                    VivoLog.warn("NOVEL_DeclaimNovelManager", "addExtraAdText error by cur declaim is null");
                } else {
                    VivoLog.info("NOVEL_DeclaimNovelManager", "addExtraAdText => " + chapterInfo);
                    DeclaimManager declaimManager = DeclaimManager.getInstance();
                    declaimManager.runOffMainThread(new SetTagTask(declaimManager, declaimText));
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long now = TimeSource.INSTANCE.now();
        // A save happens once 30,000 ms have passed since lastSyncTime, for example synced at
        // 100,000 and ticking at 130,000. The saved value is the previous tick's, since
        // leftListenTime is updated just below.
        if (now - manager.lastSyncTime >= 30 * 1000) {
            manager.saveLeftTime();
        }

        manager.leftListenTime = millisUntilFinished;
        if (!GeneralUtils.isListEmpty(manager.listeners)) {
            for (ListenTimerManager.ListenTimerListener listener : manager.listeners) {
                listener.onTick(millisUntilFinished);
            }
        }
    }
}
