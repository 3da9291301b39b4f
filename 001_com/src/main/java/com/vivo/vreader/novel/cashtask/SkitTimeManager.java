/*
 * Tracks how long the logged-in user has played episodes today and turns that time into progress
 * on a list of duration tasks. Playback positions enter through updateRealPlayDuration, which
 * feeds increaseDuration. That method grows skitDuration in milliseconds, reports tasks whose
 * threshold has been crossed and moves currentTask to the first unmet task. syncSkitTime reports
 * minutes to the server. Once no other report is pending, it adopts the server's total as
 * syncedDuration, raises local time to match and calls scheduleDurationSync. Both totals are
 * persisted as today's date joined to the value by an underscore, and calculateSkitTimeInfo
 * derives gold and progress figures from the current total.
 */
package com.vivo.vreader.novel.cashtask;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.SkitTimeInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.view.SkitCashFloatWidget;
import com.vivo.vreader.novel.utils.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkitTimeManager {

    /**
     * Holds tasks sorted by ascending requiredDuration (in minutes) after initTimeTasks succeeds.
     * increaseDuration, scheduleDurationSync and calculateSkitTimeInfo all rely on that order.
     */
    public final List<CashTask> taskList = new ArrayList<>();

    // 剧集播放时长
    public long skitDuration = CashTaskPrefs.getDailySkitDuration(
            CashTaskManager.getInstance().getOpenId(),
            CashTaskManager.getInstance().getTodayDate());
    // 已上报时长
    public long syncedDuration = 0;
    // 当前进行中的时长任务
    public CashTask currentTask;
    // 任务是否更新完毕
    public boolean timeTasksReady;
    // 时长上报服务端是否完成
    public boolean serverSynced;
    // 当前时长相关的网络请求个数
    public volatile int pendingRequestCount;

    // 正在播放的剧集id
    public String currentChapterId;
    // 正在播放的剧集实际播放时长
    public int currentRealPlayDuration;

    /**
     * Field initializers run before this body, so skitDuration already holds today's locally
     * cached time; the constructor then loads the server-reported total.
     */
    private SkitTimeManager() {
        // 从本地读取缓存的日期和时长信息
        String openId = CashTaskManager.getInstance().getOpenId();
        String todayDate = CashTaskManager.getInstance().getTodayDate();
        long duration = 0L;
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId);
            // The preference string is read only while cachedValue is null; later reads reuse the
            // in-memory copy.
            if (CashTaskPrefs.cachedValue == null) {
                CashTaskPrefs.cachedValue = ((SpImpl) CashTaskPrefHolder.prefs).preferences
                        .getString("key_daily_reported_skit_duration", "");
            }
            String taskInfo = CashTaskPrefs.cachedValue;
            if (!TextUtils.isEmpty(taskInfo)) {
                // The stored form is date_milliseconds. A value with other than two parts, from
                // another day, or that fails to parse leaves the reported total at 0.
                String[] infos = taskInfo.split("_");
                if (infos.length == 2 && TextUtils.equals(todayDate, infos[0])) {
                    try {
                        duration = Long.parseLong(infos[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Local time never starts below the acknowledged total. For example, local 120000 and
        // synced 180000 both start at 180000.
        syncedDuration = duration;
        // 取本地时长与已上报时长中的较大值
        if (syncedDuration > skitDuration) {
            skitDuration = syncedDuration;
        }
    }

    /**
     * 当前列表中是否有任务设置
     */
    public final boolean hasTasks() {
        return taskList.size() > 0;
    }

    /**
     * 初始化剧集时长任务
     * @param array 剧集任务列表
     */
    public void initTimeTasks(JSONArray array) {
        // Entries that are not JSON objects, or that fail to convert to CashTask, are skipped.
        List<CashTask> list = new LinkedList<>();
        CashTask cashTask;
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = JsonUtils.getJSONObjectAt(i, array);
            if (object != null) {
                cashTask = JsonUtils.fromJsonString(object.toString(), CashTask.class);
                if (cashTask != null) {
                    list.add(cashTask);
                }
            }
        }

        VivoLog.debug("NOVEL_SkitTimeManager", "initTimeTask");
        // The list is cleared and marked not ready first, so an empty or unparseable array leaves
        // no tasks, timeTasksReady false and nothing posted.
        timeTasksReady = false;
        taskList.clear();
        if (!CommonUtils.isListEmpty(list)) {
            taskList.addAll(list);
            // 按时长排序
            if (!CommonUtils.isListEmpty(taskList)) {
                // Ascending order lets increaseDuration stop at the first unmet threshold.
                Collections.sort(taskList, RequiredDurationComparator.INSTANCE);
                timeTasksReady = true;
            }

            // 任务列表重置后根据状态尝试一次时长上报
            scheduleDurationSync();

            // 通知界面更新
            if (timeTasksReady) {
                // A copy is posted on the event bus, so later clears of taskList do not change
                // what subscribers hold.
                ArrayList<CashTask> cashTasks = new ArrayList<>(taskList);
                if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(cashTasks)) {
                    SkitCashFloatWidget.CashTaskData cashTaskData = new SkitCashFloatWidget.CashTaskData();
                    cashTaskData.tasks = cashTasks;
                    org.greenrobot.eventbus.EventBus.getDefault().post(cashTaskData);
                }
            }
        }
    }

    /**
     * 根据剧集的实际播放进度增加时长
     * @param skitId 剧集id
     * @param playPos 当前对应剧集的进度
     */
    public void updateRealPlayDuration(String skitId, int playPos) {
        VivoLog.debug("NOVEL_SkitTimeManager", "increaseSkitRealPlayDuration, currentChapterId:" + skitId + ", currentRealPlayDuration:" + playPos);

        // Blank ids and non-positive positions are ignored and leave the stored baseline
        // unchanged.
        if (StreamUtils.isBlank(skitId) || playPos <= 0) {
            return;
        }

        // Within the same episode only forward movement counts. For example, 30000 then 45000 adds
        // 15000. A seek back to 10000 adds nothing but resets the baseline, so reaching 20000
        // afterwards adds 10000.
        if (TextUtils.equals(skitId, currentChapterId)) { // 同一剧集，只对增量追加时长
            int increaseDuration = playPos - currentRealPlayDuration;
            if (increaseDuration > 0) {
                increaseDuration(increaseDuration);
            }
        } else { // 剧集变化，记录新的剧集id，全量追加时长
            // A new episode counts its whole current position. For example, switching in at 45000
            // adds 45000.
            currentChapterId = skitId;
            increaseDuration(playPos);
        }
        // 记录该剧集的进度
        currentRealPlayDuration = playPos;
    }

    /**
     * 增加剧集播放时长
     * @param duration 毫秒
     */
    public void increaseDuration(long duration) {
        VivoLog.info("NOVEL_SkitTimeManager", "increaseDuration:" + duration);

        // Playback while logged out is dropped and not persisted.
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return;
        }

        // When refreshIfNewDay returns true, time accumulates. When it returns false, both totals
        // reset to zero and the incoming duration is discarded.
        if (CashTaskManager.getInstance().refreshIfNewDay()) {
            skitDuration += duration;
            if (hasTasks()) { // 上报已达到时长条件的任务
                for (CashTask cashTask : taskList) {
                    // Thresholds are minutes converted to milliseconds. With tasks of 5 and 10
                    // minutes and skitDuration 420000, the 5-minute task (300000) is reported if
                    // its flag is 0, and the 10-minute task (600000) becomes currentTask and ends
                    // the loop.
                    if (skitDuration < cashTask.getRequiredDuration() * 60000L) { // 无需上报，跳出循环
                        if (currentTask == null || !TextUtils.equals(currentTask.getTaskId(), cashTask.getTaskId())) {
                            currentTask = cashTask; // 首次进入播放或正好到达某一任务设定的阈值，更新当前任务
                        }
                        break;
                    }

                    if (cashTask.getCompleteFlag() == 0) { // 时长已经达到条件
                        // Tasks with any non-zero completeFlag are passed over without another
                        // report.
                        CashTaskUtils2.reportTaskComplete(cashTask, null, null);
                    }
                }
            }
        } else {
            // 重置时长
            skitDuration = 0;
            syncedDuration = 0;

            // 当前任务重置为第一个任务
            if (hasTasks()) {
                currentTask = taskList.get(0);
            }
            saveSyncedDuration();
        }

        // 记录本地剧集时长
        refreshSkitDurationSp();
    }

    /**
     * 同步剧集时长
     * @param duration 本次需要同步的时长，单位是分钟
     * @param syncRemain 本地时长多于服务端时长时，是否再次上报差值
     */
    public void syncSkitTime(final long duration, final boolean syncRemain) {
        // When logged out, no request is sent and no counter changes.
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return;
        }

        // serverSynced stays false until a reply is applied, which keeps scheduleDurationSync idle
        // in the meantime.
        serverSynced = false;
        syncedDuration += duration;

        // Counts in-flight reports; only the reply that brings the count back to zero applies the
        // server's result.
        pendingRequestCount++;

        final String openId = CashTaskManager.getInstance().getOpenId();
        final String token = CashTaskManager.getInstance().token;
        BaseNetResult listener = new BaseNetResult<JSONObject>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed request only releases its count.
                pendingRequestCount--;
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject data) {
                JSONObject object = data;
                pendingRequestCount--;
                // While newer reports are still outstanding, this reply is ignored.
                if (pendingRequestCount > 0) {
                    VivoLog.debug("NOVEL_SkitTimeManager", "request not finish, return");
                    return;
                }

                // A missing code reads as -1 and is treated as a failure.
                int errorCode = JsonUtils.getIntOrMinusOne(object, "code");
                if (errorCode != 0) { // 服务端处理失败
                    String errorMsg = JsonUtils.getString("msg", object);
                    VivoLog.warn("NOVEL_SkitTimeManager", "syncDayDuration failed, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                    return;
                }

                // 服务端处理成功，判断接口返回的duration
                JSONObject data1 = JsonUtils.getJSONObjectSafe("data", object);
                if (data1 == null) {
                    VivoLog.warn("NOVEL_SkitTimeManager", "syncDayDuration failed, data is null");
                    return;
                }

                // The server gives whole minutes; for example, 5 becomes 300000 ms and replaces
                // the local synced total.
                long syncedDuration = JsonUtils.getIntOrZero("duration", data1) * 60000L;
                // 更新本地保存的已上报时长
                SkitTimeManager.this.syncedDuration = syncedDuration;
                saveSyncedDuration();
                serverSynced = true;

                // If the server has at least the local time, local time is raised through
                // increaseDuration, which also reports newly reached tasks; an equal value adds 0.
                if (SkitTimeManager.this.syncedDuration >= skitDuration) { // 服务端时长不少于本地时长，补齐本地时长
                    increaseDuration(SkitTimeManager.this.syncedDuration - skitDuration);
                } else if (syncRemain) { // 本地时长多于服务端时长，将差值再上报一次
                    // The gap is sent in whole minutes. For example, local 450000 against server
                    // 300000 gives 2, and a gap under a minute is not sent. The follow-up passes
                    // syncRemain false, so it cannot start another.
                    long increaseSyncedDuration = (skitDuration - SkitTimeManager.this.syncedDuration) / 60000L;
                    if (increaseSyncedDuration > 0) {
                        syncSkitTime(increaseSyncedDuration, false); // 异常操作只处理一次
                    }
                }
                // After each applied reply, a top-up to the last server-completed task may follow.
                scheduleDurationSync();
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "syncSkitTime, duration:" + duration);
        JSONObject params = CashTaskUtils.buildCommonParams();
        // If adding the fields fails, the error is only logged and the request is still sent.
        try {
            params.put("openId", openId);
            params.put("token", token);
            params.put("duration", String.valueOf(duration));
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(params);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://reward.example/core/watch/skit/report.do";
        builder.body = body;
        // The callback above is attached here, before execute sends the body.
        builder.callback.callback = listener;
        builder.execute();
    }

    /**
     * 任务和服务端时长都就绪后，按最后一个完成标记为2的任务补齐本地时长
     */
    public void scheduleDurationSync() {
        // Requires the task list to be loaded, a server reply to have been applied, and a
        // logged-in user.
        if(timeTasksReady && serverSynced && CashTaskManager.getInstance().isLoggedIn()){ // 缓存时长上传完毕，才尝试新的时长上传
            // Scans from the longest task down, so the last task flagged 2 sets the target. For
            // example, flag-2 tasks at 5 and 10 minutes with skitDuration 420000 raise it by
            // 180000 to 600000.
            for (int i = taskList.size() - 1; i >= 0; --i) {
                CashTask task = taskList.get(i);
                if(task.getCompleteFlag() == 2){ // 本地时长不足该任务要求时补齐
                    long durationValue = task.getRequiredDuration() * 60000L;
                    if(durationValue > skitDuration){
                        increaseDuration(durationValue - skitDuration);
                    }
                    // Stops at the first flag-2 task found, whether or not a top-up was needed.
                    return;
                }
            }
        }
    }

    public SkitTimeInfo getCurrentSkitTimeInfo() {
        return calculateSkitTimeInfo(taskList);
    }

    /**
     * 计算剧集时长信息
     * @param cashTasks 时长任务列表
     */
    public SkitTimeInfo calculateSkitTimeInfo(List<CashTask> cashTasks) {
        // An empty list yields null instead of a result.
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(cashTasks)) {
            return null;
        }

        int obtainTaskGold = 0;
        int completeTaskDuration = 0;
        int allTaskGold = 0;
        int prePartCompleteGold = 0;
        int currentShowGold = 0;
        int completeTaskTimes = 0;
        int allTaskNum = 0;
        int curCashTaskIndex = -1;
        // 遍历到的最后一个任务的时长，单位是分钟
        int allTaskDuration = 0;
        int oneMinPartTime = 0; // 从0开始，到60*1000
        CashTask currentCashTask = null;
        long localDuration = skitDuration;
        // Walks the tasks in order until the first unmet threshold. Take A (5 min, 50 gold,
        // obtainedTimes 0), B (10 min, 100 gold) and 450000 ms. A is met, giving
        // completeTaskDuration 300000, obtainTaskGold 50 and completeTaskTimes 1, and B becomes
        // current. allTaskNum, allTaskGold and allTaskDuration stop at the current task, here 2,
        // 150 and 10.
        for (CashTask cashTask : cashTasks) {
            if (cashTask != null) {
                allTaskNum++;
                allTaskDuration = cashTask.getRequiredDuration();
                if (cashTask.getGoldNum() > 0) {
                    allTaskGold += cashTask.getGoldNum();
                }
                if (localDuration < cashTask.getRequiredDuration() * 60000L) {
                    currentCashTask = cashTask;
                    break;
                } else {
                    completeTaskDuration = (int) (cashTask.getRequiredDuration() * 60000L);
                    // Gold counts toward obtainTaskGold when the task has claims left or has none
                    // yet.
                    if (cashTask.getObtainedTimes() < cashTask.getCompleteTimes() || cashTask.getObtainedTimes() == 0) {
                        obtainTaskGold += cashTask.getGoldNum();
                    }
                    completeTaskTimes++;
                }
            }
        }
        // When every task is met, the index is -1 and the minute bar shows full whenever any time
        // exists.
        if (currentCashTask == null) { // 全部任务已完成
            curCashTaskIndex = -1;
            prePartCompleteGold = calcGoldForTask(cashTasks.size() - 1, cashTasks);
            currentShowGold = obtainTaskGold;
            oneMinPartTime = localDuration > 0 ? 60000 : 0;
        } else {
            curCashTaskIndex = cashTasks.indexOf(currentCashTask);
            // Time spent inside the current segment; for example, 450000 - 300000 = 150000.
            long halfMinPartTime = localDuration - completeTaskDuration;
            if (halfMinPartTime < 60000L) { // 不足一分钟
                // Under one minute into the segment, the first task shows no gold. Later tasks
                // show obtained gold plus the previous task's last-minute share from
                // calcGoldForTask.
                if (curCashTaskIndex == 0) {
                    prePartCompleteGold = 0;
                    currentShowGold = 0;
                } else {
                    prePartCompleteGold = calcGoldForTask(curCashTaskIndex - 1, cashTasks);
                    currentShowGold = obtainTaskGold;
                }
            } else {// 超过一分钟
                if (curCashTaskIndex == 0) {
                    // The first segment starts at 0 minutes, so the task's whole requiredDuration
                    // divides its gold.
                    prePartCompleteGold = currentCashTask.getGoldNum() / currentCashTask.getRequiredDuration();
                } else {
                    int duration = currentCashTask.getRequiredDuration() - cashTasks.get(curCashTaskIndex - 1).getRequiredDuration();
                    if (duration > 0) {
                        // Per-minute gold by integer division: B's 100 gold over 10 - 5 = 5
                        // minutes gives 20. A non-positive gap leaves it at 0.
                        prePartCompleteGold = currentCashTask.getGoldNum() / duration;
                    }
                }
                // Whole minutes are taken first: 150000 / 60000 = 2, so the result is 2 × 20 + 50
                // = 90.
                currentShowGold +=  (int)(halfMinPartTime / 60000L * prePartCompleteGold) + obtainTaskGold;
            }
            // Milliseconds into the current minute, with an exact boundary shown as a full 60000.
            // For example, 450000 gives 30000, 120000 gives 60000 and 0 gives 0.
            oneMinPartTime = localDuration == 0 ? 0 : (int) (localDuration % 60000L == 0 ? 60000L : localDuration % 60000L);
        }
        // completeParts is whole minutes capped at allTaskDuration, for example min(7, 10) = 7.
        // hasGotAllTaskGold also requires completeTaskTimes to equal allTaskNum, which only
        // happens when no task is current.
        SkitTimeInfo info = new SkitTimeInfo().setObtainTaskGold(obtainTaskGold).setCompleteTaskDuration(completeTaskDuration).
                setAllTaskGold(allTaskGold).setAllTaskDuration((int) (allTaskDuration * 60000L)).
                setPrePartCompleteGold(prePartCompleteGold).
                setCurrentShowGold(currentShowGold).setCompleteTaskTimes(completeTaskTimes).
                setAllTaskNum(allTaskNum).setCurrentCashTaskIndex(curCashTaskIndex).
                setOneMinPartTime(oneMinPartTime).setCurrentTask(currentCashTask).setSkitDuration(localDuration).
                setCompleteParts((int) (localDuration / 60000L > allTaskDuration ? allTaskDuration : localDuration / 60000L)).
                setHasGotAllTaskGold(obtainTaskGold == 0 && completeTaskTimes == allTaskNum);
        VivoLog.debug("NOVEL_SkitTimeManager", "getCurrentSkitTimeInfo:" + info);
        return info;
    }

    /**
     * Gold for the last minute of the segment at index, computed as the segment's gold minus one
     * per-minute share for each earlier minute, so rounding leftovers land there. For example, 100
     * gold over 3 minutes gives 33 per minute and 100 - 2×33 = 34. An index past the end, a zero
     * requiredDuration or a non-positive gap gives 0.
     */
    public final int calcGoldForTask(int index, List<CashTask> cashTasks) {
        if (index >= cashTasks.size()) {
            return 0;
        }
        CashTask cashTask = cashTasks.get(index);
        CashTask previous = null;
        if (cashTask.getRequiredDuration() == 0) {
            return 0;
        }
        if (index >= 1) {
            previous = cashTasks.get(index - 1);
        }
        int duration = cashTask.getRequiredDuration() - (previous == null ? 0 : previous.getRequiredDuration());
        if (duration <= 0) {
            return 0;
        }
        int gold = cashTask.getGoldNum() - (duration - 1) * (cashTask.getGoldNum() / duration);
         // A non-positive remainder falls back to the plain per-minute share.
         return gold <= 0 ? cashTask.getGoldNum() / duration : gold;
    }

    /**
     * 重置时长信息和任务状态，并刷新本地存储
     */
    public void reset() {
        // Clears both totals and each task's state; currentTask stays null until increaseDuration
        // assigns one.
        skitDuration = 0;
        syncedDuration = 0;
        if (!CommonUtils.isListEmpty(taskList)) {
            for (CashTask task : taskList) {
                task.reset();
            }
        }
        currentTask = null;

        // 刷新本地存储的时长
        refreshSkitDurationSp();
        saveSyncedDuration();
    }

    public final void refreshSkitDurationSp() {
        VivoLog.info("NOVEL_SkitTimeManager", "refreshSkitDurationSp, mSkitDuration:" + skitDuration);
        String openId = CashTaskManager.getInstance().getOpenId();
        String todayDate = CashTaskManager.getInstance().getTodayDate();
        long durationSp = CashTaskPrefs.getDailySkitDuration(openId, todayDate);
        // Writes only when the stored value differs from skitDuration by at least 10000 ms, which
        // limits preference writes during playback. For example, stored 50000 against 58000 writes
        // nothing.
        if (Math.abs(durationSp - skitDuration) >= 10000L) {
            // Without an open id, nothing is written.
            if (!TextUtils.isEmpty(openId)) {
                CashTaskPrefs.syncOpenId(openId);
                CashTaskPrefs.dailySkitInfo = todayDate + "_" + skitDuration;
                ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit()
                        .putString("key_daily_skit_duration", CashTaskPrefs.dailySkitInfo).apply();
            }
        }
    }

    /**
     * Unlike refreshSkitDurationSp, this writes on every call, in the date_milliseconds form that
     * the constructor parses back.
     */
    public final void saveSyncedDuration() {
        String openId = CashTaskManager.getInstance().getOpenId();
        String todayDate = CashTaskManager.getInstance().getTodayDate();
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId);
            CashTaskPrefs.cachedValue = todayDate + "_" + syncedDuration;
            ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit()
                    .putString("key_daily_reported_skit_duration", CashTaskPrefs.cachedValue).apply();
        }
    }

    /**
     * Holder idiom: the JVM creates the single instance the first time instance is read, and class
     * initialization guarantees that creation happens once.
     */
    public static final class SkitTimeManagerHolder {
        public static final SkitTimeManager instance = new SkitTimeManager();
    }
}
