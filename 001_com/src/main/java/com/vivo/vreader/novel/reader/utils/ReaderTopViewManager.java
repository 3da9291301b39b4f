/*
 * Holds reader top-view state for the whole process: coin count, gold-style and vertical-view
 * flags, and the gold-slide animation schedule. getInstance creates the singleton, the main-thread
 * Handler and the taskListener registration with ReadingTimeManager, so it must run before
 * goldSlideRunnable is posted. When a cash task starts, taskListener restyles every live
 * ReaderTopView in topViews and pushes the current coin count to it. Visibility changes are passed
 * to ThreadManager as TopViewVisibilityTask objects.
 */
package com.vivo.vreader.novel.reader.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.ui.view.ReaderTopView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReaderTopViewManager {

    private static final String TAG = "ReaderTopViewManager";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile ReaderTopViewManager instance;
    public static Handler mainHandler;
    /**
     * Weak references let registered top views be collected without unregistering, and
     * taskListener skips cleared entries; the copy-on-write list allows iteration while views are
     * added or removed.
     */
    public static final List<WeakReference<ReaderTopView>> topViews = new CopyOnWriteArrayList<>();
    public boolean goldStyleEnabled = false;

    public boolean verticalViewEnabled = true;
    public int coinStatus = -1;
    /**
     * -1 means no count is set, and taskListener then leaves each view's count unchanged.
     */
    public int coinNum = -1;// 展示的金币数目
    // 当前无金币可领；阅读器退出后置 released
    public boolean noGold;
    public boolean released;
    /**
     * The play count is stored in BookshelfSp, so the three-play limit carries across reader
     * sessions.
     */
    public int goldSlideLottieNum = BookshelfSp.SP.getInt("key_top_gold_slide_lottie_num", 0);
    public boolean goldSlideShown = false;
    public LottieAnimationView goldSlideLottieView;
    public Runnable goldSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run counts as one play and saves the count, even when goldSlideLottieView.isAnimating()
            // skips the animation.
            if (goldSlideLottieNum < 3 && goldSlideLottieView != null) {
                goldSlideLottieNum ++;
                if (!goldSlideLottieView.isAnimating()) {
                    goldSlideLottieView.setVisibility(View.VISIBLE);
                    goldSlideLottieView.setAnimation("gold_slide_lottie.json");
                    goldSlideLottieView.setRepeatCount(0);
                    goldSlideLottieView.addAnimatorListener(new HideOnAnimationEndListener(ReaderTopViewManager.this, goldSlideLottieView));// 隐藏
                    goldSlideLottieView.playAnimation();
                }
                BookshelfSp.SP.putInt("key_top_gold_slide_lottie_num", goldSlideLottieNum);
                // Below 3 the runnable posts itself again 30 s later; from a stored count of 1 it
                // runs twice, reaching 3, and then stops.
                if (goldSlideLottieNum < 3) {
                    mainHandler.postDelayed(this, 30 * 1000);// 继续下一次
                }
            }
        }
    };

    public static ReaderTopViewManager getInstance() {
        // The check outside the lock avoids synchronizing on every call once the instance exists.
        if (instance == null) {
            synchronized (ReaderTopViewManager.class) {
                if (instance == null) {
                    instance = new ReaderTopViewManager();
                }
            }
            mainHandler = new Handler(Looper.getMainLooper());
            ReadingTimeManager.getInstance().taskCompleteListeners.add(taskListener);
        }
        return instance;
    }

    public static final OnTaskActionListener taskListener = new OnTaskActionListener() {
        @Override
        public void onTaskStarted(CashTask cashTask) {
            if (cashTask != null && NovelBookshelfPrefs.isNewGoldStyleEnabled()) {
                VivoLog.info(TAG, "onTaskObtainedTimesChanged:" + cashTask.getTaskTitle());
                // Task type 4 sets "key_gold_style_has_show", which turns off the style changes in
                // ReaderTopStyleHelper.onTransStart.
                if (cashTask.getTaskType() == 4) {
                    BookshelfSp.SP.putBoolean2("key_gold_style_has_show", true);
                }
                for (WeakReference<ReaderTopView> reference : topViews) {
                    ReaderTopView topView = reference.get();
                    if (topView != null) {
                        topView.style.progressStyle = ReaderTopView.ProgressStyle.RECT;

                        // A ready reward or goldStyleEnabled picks the obtained-highlight
                        // resources; otherwise each coin resource field is set to -1.
                        if (ReadingTimeManager.getInstance().hasRewardReady() || ReaderTopViewManager.getInstance().goldStyleEnabled) {
                            topView.style.coinLayerBg = R.drawable.novel_reader_top_progressbar_rect_obtained_highlight_bg;
                            topView.style.coinTextColor = R.color.module_novel_reader_gold_text_color_obtained_highlight;
                            topView.style.coinArrowIcon = R.drawable.novel_reader_top_view_obtained_highlight_arrow;
                            topView.style.staticIconBg = R.drawable.ic_reader_top_week_task_complete_coin;
                        } else {
                            topView.style.coinLayerBg = -1;
                            topView.style.coinLayerBgDefault = -1;
                            topView.style.staticIconBg = -1;
                            topView.style.coinArrowIcon = -1;
                            topView.style.coinTextColor = -1;
                            topView.style.rectProgressDrawable = -1;
                        }

                        // The manager's coinNum is pushed only when it is not -1, and refreshSkin
                        // is called after all style fields have changed.
                        int coinNum = ReaderTopViewManager.getInstance().coinNum;
                        if (coinNum != -1) {
                            topView.setCoinNum(coinNum);
                        }
                        topView.refreshSkin();
                    }
                }
            }
        }

        @Override
        public void onTaskRewarded(CashTask cashTask) {

        }

        @Override
        public void onTaskCompleted(CashTask cashTask) {

        }
    };

    /**
     * 金币滑过是否可视
     *
     * @param readerType    阅读器类型
     * @param taskListShown 任务列表是否展开
     */
    public boolean isGoldSlideVisible(int readerType, boolean taskListShown) {
        // Precedence: (timeTask present, unfinished time tasks and task list shown) OR
        // QCrashUtils.isListEmpty(durationTasks) false, combined with the setting, readerType 1 and
        // verticalViewEnabled.
        return ReaderSettings.getInstance().isShowGoldCoinKey() && readerType == 1
                && (ReadingTimeManager.getInstance().timerTask != null && ReadingTimeManager.getInstance().hasDurationTasks() && taskListShown
                || !QCrashUtils.isListEmpty(ReadingTimeManager.getInstance().durationTasks))
                && verticalViewEnabled;
    }

    public void setVerticalViewEnabled(boolean verticalViewEnabled) {
        this.verticalViewEnabled = verticalViewEnabled;
        // Disabling posts a GONE task to the main thread; enabling only sets the flag, which
        // isGoldSlideVisible reads.
        if (!verticalViewEnabled) {// 关闭时投递到主线程处理
            ThreadManager.getInstance().postToMainThread(new TopViewVisibilityTask(this, View.GONE));
        }
    }

    public void setVerticalViewVisibility(int type) {
        VivoLog.debug(TAG, "setVerticalViewVisibility");
        // Only page-turn style 3 changes visibility; other styles return with no task posted, and
        // this path uses runOnMainThread rather than postToMainThread.
        if (ReaderSettings.getInstance().getPageTurnStyle() != 3) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(new TopViewVisibilityTask(this, type));
    }

}
