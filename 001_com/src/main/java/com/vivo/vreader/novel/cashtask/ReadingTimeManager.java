/*
 * Tracks today's reading time for the logged-in user, orders the time-based cash tasks and keeps
 * the total in step with the server. increaseDuration adds read milliseconds, picks the current
 * duration task and its progress, saves the total and posts a progress event; reportDuration and
 * syncReadingTime send whole unreported minutes, and the server's reply can raise the local total
 * or send one more report. The singleton registers with CashTaskManager when built, so reloaded
 * task lists rebuild durationTasks and status events for its own tasks reach the main thread. Both
 * totals restart at zero when CashTaskManager reports a new day.
 */
package com.vivo.vreader.novel.cashtask;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskListLoadedListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskProgressListener;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.ReadingTimeRecorder;
import com.vivo.vreader.novel.utils.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadingTimeManager {
    private static final String TAG = "NOVEL_ReadingTimeManager";
    /**
     * Book whose reading is being counted; restored from today's saved record, and when it
     * changes, the unreported minutes are first sent under the previous book.
     */
    public String readingBookId;
    /** 时长任务列表，时长从小到大排序 */
    public final List<CashTask> durationTasks = new ArrayList<>();
    /**
     * The type-3 task from the latest list; if several exist the last one wins, and it is null
     * when there are none.
     */
    public CashTask timerTask;
    /**
     * Milliseconds read today, seeded from the stored daily duration; this initializer runs before
     * the constructor body, which then raises it to reportedDuration when that is larger.
     */
    public long localDuration = CashTaskPrefs.getDailyReadingDuration(CashTaskManager.getInstance().getOpenId(),
            CashTaskManager.getInstance().getTodayDate());
    /** 已经上报给服务器的数据时长，单位毫秒 */
    public long reportedDuration;

    public final List<OnTaskProgressListener> durationListeners = new CopyOnWriteArrayList<>();
    public final Set<OnTaskActionListener> taskCompleteListeners = new CopyOnWriteArraySet<>();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    public static volatile ReadingTimeManager instance;
    /**
     * False from the moment a report is sent until a success reply arrives; reportPendingDuration
     * does nothing while it is false, including the call made during construction.
     */
    public boolean dayDurationSynced;
    /**
     * Set by initTimeTasks only when at least one type-4 task was found.
     */
    public boolean hasTasks; // 任务列表是否有数据
    /**
     * Number of duration reports awaiting a reply; changed only under the manager's lock, and only
     * a success reply that brings it to zero or below applies the server total.
     */
    public volatile int pendingRequests;
    /**
     * Duration task the progress values refer to; when increaseDuration moves past it, completion
     * is announced for the old one.
     */
    public CashTask currentTask;

    /**
     * Rebuilds the duration and timer tasks whenever CashTaskManager delivers a reloaded list; the
     * constructor registers it.
     */
    public final OnTaskListLoadedListener taskInitListener = new OnTaskListLoadedListener() {
        @Override
        public void onTaskListLoaded(List<CashTask> taskList) {
            initTimeTasks(taskList);
        }
    };

    /**
     * Forwards start, completion and reward events only for this manager's tasks, each by posting
     * a notifier to the main thread; the notifier gets this holder, whose manager field leads back
     * here.
     */
    public final OnTaskActionListener taskListener = new ReadingTimeHolder() {
        @Override
        public void onTaskStarted(CashTask task) {
            // timerTask is matched by identity, durationTasks through contains, which uses equals.
            if (task != timerTask && !durationTasks.contains(task)) {
                return;
            }
            // run on main thread
            ThreadManager.getInstance().postToMainThread(new TaskStartNotifier(this, task));
        }

        @Override
        public void onTaskCompleted(CashTask task) {
            if (task != timerTask && !durationTasks.contains(task)) {
                return;
            }
            // run on main thread
            ThreadManager.getInstance().postToMainThread(new TaskFinishNotifier(this, task));
        }

        @Override
        public void onTaskRewarded(CashTask task) {
            if (task != timerTask && !durationTasks.contains(task)) {
                return;
            }
            // run on main thread
            ThreadManager.getInstance().postToMainThread(new TaskUpdateNotifier(this, task));
        }
    };
    // 当前30s周期内的进度
    public float stepProgress;
    // 当前时长任务的完成进度
    public float taskProgress;

    /**
     * Returns the gold of the shortest duration task (first after sorting), not of currentTask,
     * and 0 when there are none.
     */
    public int getCurrentGoldNum() {
        if (!CommonUtils.isListEmpty(durationTasks)) {
            return durationTasks.get(0).getGoldNum();
        }
        return 0;
    }

    /**
     * Restores today's reportedDuration and readingBookId from the saved record, then builds the
     * tasks from CashTaskManager's current list and registers taskInitListener and taskListener
     * unless they are already present.
     */
    public ReadingTimeManager() {
        String openId = CashTaskManager.getInstance().getOpenId();
        String todayDate = CashTaskManager.getInstance().getTodayDate();
        String durationInfo = null;
        // Without an open id nothing is restored, so reportedDuration stays 0 and readingBookId
        // stays null.
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId);
            String durationRecordInfo = ((SpImpl) CashTaskPrefHolder.prefs).preferences
                    .getString("key_daily_reading_duration_other_info", "");
            if (!TextUtils.isEmpty(durationRecordInfo)) {
                // 保存格式：日期_时长信息
                int position = durationRecordInfo.indexOf("_");
                // The record is split only at the first underscore, so the JSON part may contain
                // underscores itself; a record without one, or dated another day, is ignored.
                if (position != -1) {
                    String[] strings = {durationRecordInfo.substring(0, position),
                            durationRecordInfo.substring(position + 1)};
                    if (TextUtils.equals(todayDate, strings[0])) {
                        durationInfo = strings[1];
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(durationInfo)) {
            JSONObject readInfoJson = JsonUtils.parseJSONObject(durationInfo);
            if (readInfoJson != null) {
                this.reportedDuration = JsonUtils.getIntOrZero("reportedDuration", readInfoJson);
                this.readingBookId = JsonUtils.getString("readingBookId", readInfoJson);
            }
        }
        // The larger value wins, so local progress never shows less than the server already
        // counted; e.g. stored local 90,000 ms and reported 120,000 ms give 120,000 ms.
        this.localDuration = Math.max(this.reportedDuration, this.localDuration);
        initTimeTasks(new ArrayList<>(CashTaskManager.getInstance().taskList));
        CashTaskManager manager = CashTaskManager.getInstance();
        // Registration is checked first so an event is not delivered twice to the same listener.
        if (!manager.completeListeners.contains(taskInitListener)) {
            manager.completeListeners.add(taskInitListener);
        }
        CashTaskManager statusManager = CashTaskManager.getInstance();
        if (!statusManager.statusListeners.contains(taskListener)) {
            statusManager.statusListeners.add(taskListener);
        }
    }

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock stops two threads from both building one.
     */
    public static ReadingTimeManager getInstance() {
        if (instance == null) {
            synchronized (ReadingTimeManager.class) {
                if (instance == null) {
                    instance = new ReadingTimeManager();
                }
            }
        }
        return instance;
    }

    /** 把本地时长补齐到已完成的最大时长任务所需的时长 */
    public void reportPendingDuration() {
        // Runs only with tasks loaded, a day total confirmed by the server and a logged-in user;
        // initTimeTasks and every successful sync call it.
        if (!hasTasks) {
            return;
        }
        if (!dayDurationSynced) {
            return;
        }
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return;
        }
        // 倒序，从后面开始找完成的任务
        for (int i = durationTasks.size() - 1; i >= 0; i--) {
            CashTask task = durationTasks.get(i);
            // 考虑特殊情况，最后一个阅读时长都完成了
            if (task.getCompleteFlag() == 2) {
                long durationMs = task.getRequiredDuration() * 60 * 1000L;
                // An exact match still calls increaseDuration with 0, which recomputes progress
                // and posts an event.
                if (durationMs >= localDuration) {
                    increaseDuration(durationMs - localDuration, readingBookId);
                }
                break;
            }
        }
    }

    /**
     * Returns today's local milliseconds, or 0 when logged out or on a new day; on a new day it
     * also zeroes both totals, saves them and points currentTask back at the shortest task.
     */
    public long syncDurationRecord() {
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return 0;
        }
        boolean sameDay = CashTaskManager.getInstance().refreshIfNewDay();
        if (sameDay) {
            return localDuration;
        } else {
            // 跨天了
            localDuration = 0;
            reportedDuration = 0;
            saveDuration();
            saveDurationInfo();
            taskProgress = 0;
            stepProgress = 0;
            if (hasDurationTasks()) {
                currentTask = durationTasks.get(0);
            }
        }
        return 0;
    }

    /**
     * Builds the JSON part of the saved record that the constructor reads back; with a null
     * readingBookId, JSONObject.put removes the key, so the book id is simply absent.
     */
    public final String buildDurationInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reportedDuration", reportedDuration);
            jsonObject.put("readingBookId", readingBookId);
        } catch (JSONException e) {
            VivoLog.error(TAG, "getReadDurationInfo");
        }
        return jsonObject.toString();
    }

    public final boolean hasDurationTasks() {
        return durationTasks.size() > 0;
    }

    /**
     * 有可领取的时长任务
     */
    public boolean hasRewardReady() {
        for (CashTask task : durationTasks) {
            if (task.getCompleteFlag() == 2 || task.getCompleteFlag() == 1) {
                // Flag 2 needs obtainedTimes strictly below completeTimes while flag 1 allows
                // equality; e.g. 1 obtained of 1 counts with flag 1 but not with flag 2. Tasks
                // without gold never count.
                if ((task.getCompleteFlag() == 2 && task.getObtainedTimes() < task.getCompleteTimes())
                        || (task.getCompleteFlag() == 1 && task.getObtainedTimes() <= task.getCompleteTimes())) {
                    if (task.getGoldNum() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Synchronized so the background sync reply and other callers cannot interleave updates to the
     * totals and progress. On a new day msDuration is dropped and everything restarts at zero.
     */
    public synchronized void increaseDuration(long msDuration, String bookId) {
        VivoLog.info(TAG, "increaseDuration:" + msDuration);
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return;
        }
        boolean saveExtra = true;
        boolean sameDay = CashTaskManager.getInstance().refreshIfNewDay();
        if (sameDay) {
            // 先上报，再更新本地的，以便上报之前的

            if (!TextUtils.isEmpty(readingBookId) && !TextUtils.isEmpty(bookId)) {
                // The previous book's unreported minutes are sent before this time is added, so
                // they are computed from the totals as they stood while reading that book.
                if (!TextUtils.equals(readingBookId, bookId)) {
                    // 需要上报之前阅读的book
                    reportDuration(true, readingBookId);
                }
            }
            localDuration += msDuration;
            if (hasDurationTasks()) {
                boolean found = false;
                // Holds the required milliseconds of the last task skipped, which is where the
                // current task's span starts.
                long tmpSum = 0;
                for (CashTask task : durationTasks) {
                    // A task is skipped when its flag is non-zero or the total already reaches its
                    // requirement; the first remaining task becomes current.
                    if (task.getCompleteFlag() != 0
                            || localDuration >= task.getRequiredDuration() * 60 * 1000L) {
                        tmpSum = task.getRequiredDuration() * 60 * 1000L;
                        continue;
                    }
                    // Moving to a new task announces completion of the previous one; with
                    // currentTask null nothing is posted.
                    if (currentTask != task) {
                        notifyTaskComplete(currentTask);
                        currentTask = task;
                    }
                    // tmpSum到本min耗时。 本地耗时-tmpSum/当前task耗时- tmpSum
                    taskProgress = (localDuration - tmpSum) * 1F / (task.getRequiredDuration()
                            * 60 * 1000L - tmpSum);
                    if (task.getRequiredDuration() == 0) {
                        stepProgress = 1;
                    } else if ((localDuration - tmpSum) * 1F == 0) {
                        // No time yet in the current span shows an empty step rather than a full
                        // one.
                        stepProgress = 0;
                    } else {
                        // A remainder of 0 means a completed 30 s step, shown full. E.g. tasks of
                        // 10 and 30 minutes with localDuration 900,000 ms: tmpSum 600,000,
                        // taskProgress 300,000 / 1,200,000 = 0.25, and 300,000 % 30,000 = 0, so
                        // stepProgress becomes 1.
                        stepProgress = ((localDuration - tmpSum) * 1F % 30000F) == 0
                                ? 30000F : ((localDuration - tmpSum) * 1F % 30000F);
                        stepProgress = stepProgress / 30000F;
                    }
                    found = true;
                    break;
                }
                // No incomplete task is left: the first time, currentTask is announced complete
                // and both progress values are filled; later calls only keep them at 1 and
                // reassign currentTask.
                if (!found) {
                    if (currentTask != null && taskProgress < 1F) {
                        // 时长任务都完成了，特殊处理下，补全
                        notifyTaskComplete(currentTask);
                        taskProgress = 1F;
                        stepProgress = 1F;
                        VivoLog.info(TAG, "all daily task complete");
                    } else if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(durationTasks)) {
                        taskProgress = 1F;
                        stepProgress = 1F;
                        currentTask = (CashTask) com.android.tools.r8.a_2.A(durationTasks, 1);
                    }
                }
            }
            // A same-day update saves the extra info only if the book changes below.
            saveExtra = false;
        } else {
            // 跨天了
            localDuration = 0;
            reportedDuration = 0;
            taskProgress = 0;
            stepProgress = 0;
            if (hasDurationTasks()) {
                currentTask = durationTasks.get(0);
            }
        }
        if (!TextUtils.isEmpty(bookId)) {
            if (!TextUtils.equals(readingBookId, bookId)) {
                // 切换阅读的book
                this.readingBookId = bookId;
                saveExtra = true;
            }
        }
        saveDuration(); // 时长变化达到10s才保存
        if (saveExtra) {
            saveDurationInfo();
        }
        // Posted after every update, new-day resets included, so progress views can refresh.
        EventBus.getDefault().post(new ReadingTimeRecorder.HandlerCallbackHolder(new ProgressMessageHandler(this)));
    }

    /**
     * Rebuilds durationTasks (type 4) and timerTask (type 3) from scratch; a null or empty list
     * leaves neither and hasTasks false, and null entries are skipped.
     */
    public final void initTimeTasks(List<CashTask> taskList) {
        VivoLog.debug(TAG, "initTimeTask");
        // 清空
        hasTasks = false;
        durationTasks.clear();
        timerTask = null;
        if (CommonUtils.isListEmpty(taskList)) {
            return;
        }
        for (CashTask task : taskList) {
            if (task == null) {
                continue;
            }
            if (task.getTaskType() == 4) {
                durationTasks.add(task);
            } else if (task.getTaskType() == 3) {
                timerTask = task;
            }
        }
        // 根据所需时长升序排列
        if (!CommonUtils.isListEmpty(durationTasks)) {
            Collections.sort(durationTasks, new Comparator<CashTask>() {
                @Override
                public int compare(CashTask o1, CashTask o2) {
                    // Orders by required minutes ascending; Collections.sort is stable, so equal
                    // requirements keep their list order.
                    return o1.getRequiredDuration() - o2.getRequiredDuration();
                }
            });
            hasTasks = true;
        }
        // 重新设定列表后，去上报一下
        reportPendingDuration();
    }

    /**
     * True only when a timer task exists and its flag is 0.
     */
    public boolean isTimerTaskIncomplete() {
        return timerTask != null && timerTask.getCompleteFlag() == 0;
    }

    /**
     * Null is ignored; otherwise a ReadingTaskNotifier is posted so listeners are told on the main
     * thread.
     */
    public final void notifyTaskComplete(CashTask task) {
        if (task == null) {
            return;
        }
        VivoLog.info(TAG, com.android.tools.r8.a_2.newStringBuilder("notifyTaskComplete, taskId:")
                .append(task.getTaskId()).toString());
        ThreadManager.getInstance().postToMainThread(new ReadingTaskNotifier(this, task));
    }

    /**
     * Saves buildDurationInfo's JSON with today's date for the current open id; the constructor
     * restores it only when the date matches.
     */
    public final void saveDurationInfo() {
        String openId = CashTaskManager.getInstance().getOpenId();
        String date = CashTaskManager.getInstance().getTodayDate();
        CashTaskPrefs.setDailyReadingDurationOtherInfo(openId, buildDurationInfo(), date);
    }

    public final void saveDuration() {
        final String openId = CashTaskManager.getInstance().getOpenId();
        final String date = CashTaskManager.getInstance().getTodayDate();
        long oldDuration = CashTaskPrefs.getDailyReadingDuration(openId, date);
        // E.g. stored 50,000 ms with local 58,000 skips the write and local 60,000 writes it;
        // reset() after only 5,000 ms of reading leaves the stored 5,000 in place.
        if (Math.abs(oldDuration - localDuration) >= 10000L) {
            CashTaskPrefs.setDailyReadingDuration(openId, localDuration, date);
        }
    }

    /**
     * 清空当天的阅读时长记录并保存
     */
    public void reset() {
        localDuration = 0;
        reportedDuration = 0;
        taskProgress = 0;
        stepProgress = 0;
        saveDuration();
        saveDurationInfo();
    }

    /**
     * 上报阅读时长，minute单位为分钟
     */
    public void syncReadingTime(long minute, final boolean needSync, final String bookId) {
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return;
        }
        // Marks the day total as unconfirmed until a success reply, which blocks
        // reportPendingDuration meanwhile.
        dayDurationSynced = false;
        // Counted before the request is sent, so a report computed in the meantime does not resend
        // these minutes; an error reply leaves this in place, and a success reply replaces it with
        // the server's total.
        reportedDuration += minute * 60 * 1000L;
        synchronized (this) {
            // Counted under the manager's lock, matching the decrements in both callbacks.
            pendingRequests++;
        }
        final String openId = CashTaskManager.getInstance().getOpenId();
        final String token = CashTaskManager.getInstance().token;
        BaseNetResult readDurationCallback = new BaseNetResult<JSONObject>() {
            @Override
            public void onError(int errorNo, String errorMsg) {
                synchronized (ReadingTimeManager.this) {
                    pendingRequests--;
                }
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject response) {
                JSONObject responseJsonObject = response;
                final int remaining;
                synchronized (ReadingTimeManager.this) {
                    remaining = --pendingRequests;
                }
                if (remaining > 0) {
                    // 有并发排队的请求，本次结束
                    VivoLog.debug(TAG, "request not finish, return");
                    return;
                }
                int errorCode = JsonUtils.getIntOrMinusOne(responseJsonObject, "code");
                if (errorCode != 0) {
                    String errorMsg = JsonUtils.getString("msg", responseJsonObject);
                    VivoLog.warn(TAG, "syncDayDuration failed, errorCode:"
                            + errorCode + ", errorMsg:" + errorMsg);
                    return;
                }
                JSONObject dataJsonObject = JsonUtils.getJSONObjectSafe("data", responseJsonObject);
                if (dataJsonObject == null) {
                    VivoLog.warn(TAG, "syncDayDuration failed, data is null");
                    return;
                }
                // 服务器返回的当天已阅读时长，单位:分钟
                long successDuration = JsonUtils.getIntOrZero("duration", dataJsonObject);
                // The server's minutes replace the figure added up front; e.g. duration 12 sets
                // reportedDuration to 720,000 ms.
                reportedDuration = successDuration * 60 * 1000L;
                dayDurationSynced = true;
                saveDurationInfo();
                synchronized (ReadingTimeManager.this) {
                    // If the server counts more, local catches up through increaseDuration: server
                    // 720,000 ms and local 600,000 ms add 120,000. If less, with needSync the
                    // whole minutes still missing are sent once more with needSync false, so that
                    // follow-up cannot chain further.
                    if (reportedDuration >= localDuration) {
                        // 服务器时长大于等于本地，使用服务器的
                        increaseDuration(reportedDuration - localDuration, bookId);
                    } else {
                        // 服务器小于本地的，并且支持合并
                        if (needSync) {
                            long remainingDuration = (localDuration - reportedDuration) / 60 / 1000;
                            if (remainingDuration > 0) {
                                syncReadingTime(remainingDuration, false, bookId);
                            }
                        }
                    }
                }
                // The day total is confirmed now, so a finished task can top up local time here.
                reportPendingDuration();
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "syncReadingTime, duration:" + minute);
        JSONObject params = CashTaskUtils.buildCommonParams();
        try {
            params.put("openId", openId);
            params.put("token", token);
            params.put("bookId", bookId);
            params.put("duration", String.valueOf(minute));
        } catch (Exception e) {
            // Only logged; the request still goes out with whatever parameters were added.
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(params);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://api.example/core/read/duration/report.do";
        builder.body = body;
        // Replies arrive in readDurationCallback, whose onSuccess is bound to a background thread.
        builder.callback.callback = readDurationCallback;
        builder.execute();
    }

    /**
     * Sends only whole unreported minutes; e.g. localDuration 200,000 and reportedDuration 60,000
     * give 2 minutes, and the remaining 20,000 ms wait for a later call.
     */
    public void reportDuration(boolean needSync, String bookId) {
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return;
        }
        long minutes = (localDuration - reportedDuration) / 60 / 1000;
        if (minutes > 0) {
            syncReadingTime(minutes, needSync, bookId);
        }
    }

    /** Task status listener of this manager; the notifiers reach the manager through it. */
    public abstract class ReadingTimeHolder implements OnTaskActionListener {
        public final ReadingTimeManager manager = ReadingTimeManager.this;
    }
}
