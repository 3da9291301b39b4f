/*
 * Rebuilds the manager's task list and task map from a server array of cards. Cards of type 5 hand
 * their configs to SkitTimeManager as timing tasks. Configs on other cards are parsed with Gson,
 * filtered, and placed either in SpecialCashTaskManager's map or in this manager's list and map.
 */
package com.vivo.vreader.novel.cashtask;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.utils.CashTaskTypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListParser implements Runnable {
    public final JSONArray taskListJson;
    public final CashTaskManager manager;

    public TaskListParser(CashTaskManager cashTaskManager, JSONArray taskArray) {
        this.manager = cashTaskManager;
        this.taskListJson = taskArray;
    }

    @Override
    public void run() {
        // Cleared before the null check, so a null or empty array leaves the manager with no
        // tasks.
        manager.taskMap.clear();
        manager.taskList.clear();
        // This first notice is posted right after clearing; a second one follows only if parsing
        // completes.
        ThreadManager.getInstance().postToMainThread(new NotifyTaskInitRunnable(manager));
        if (taskListJson != null && taskListJson.length() != 0) {
            try {
                boolean hasTimeTasks = false;
                for (int i = 0; i < taskListJson.length(); i++) {
                    JSONObject cardObject = taskListJson.getJSONObject(i);
                    int cardType = JsonUtils.getIntOrZero("cardType", cardObject);
                    JSONArray jsonArray = JsonUtils.getJSONArray("taskSettingConfigs", cardObject);
                    if (jsonArray != null && jsonArray.length() != 0) {
                        // Timing cards are passed on whole; their configs never enter this
                        // manager's list or map.
                        if (cardType == 5) {
                            hasTimeTasks = true;
                            SkitTimeManager.SkitTimeManagerHolder.instance.initTimeTasks(jsonArray);
                        } else {
                            for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                                JSONObject taskObject = jsonArray.getJSONObject(i2);
                                // Set from any config with taskType 5 before filtering, so it is
                                // kept even when that task is dropped. If several configs qualify,
                                // the last one wins.
                                if (JsonUtils.getIntOrZero("taskType", taskObject) == 5) {
                                    manager.placeholderText = JsonUtils.getString("taskId", taskObject);
                                }
                                CashTask jsonParam2CashTask = null;
                                if (taskObject != null) {
                                    CashTask parsedTask = new Gson().fromJson(taskObject.toString(),
                                            new CashTaskTypeToken().getType());
                                    // 只保留有任务id、埋点id且静默触发的任务
                                    if (parsedTask != null && !TextUtils.isEmpty(parsedTask.getTaskId())
                                            && !TextUtils.isEmpty(parsedTask.getBuriedPointId())
                                            && parsedTask.getTriggerWay() == 1) {
                                        jsonParam2CashTask = parsedTask;
                                    }
                                }
                                if (jsonParam2CashTask != null) {
                                    // Task types 2 and 97 go only to SpecialCashTaskManager, and
                                    // this method does not clear that map.
                                    if (jsonParam2CashTask.isIncentiveAdTask()) {
                                        SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.taskMap.put(jsonParam2CashTask.getTaskId(), jsonParam2CashTask);
                                    } else {
                                        // A repeated taskId adds a second list entry, but the map
                                        // keeps only the last task.
                                        manager.taskList.add(jsonParam2CashTask);
                                        manager.taskMap.put(jsonParam2CashTask.getTaskId(), jsonParam2CashTask);
                                    }
                                }
                            }
                        }
                    }
                }
                // Without any type-5 card, the skit timing list is emptied so old timing tasks do
                // not linger.
                if (!hasTimeTasks) {
                    SkitTimeManager.SkitTimeManagerHolder.instance.taskList.clear();
                }
                ThreadManager.getInstance().postToMainThread(new NotifyTaskInitRunnable(manager));
            } catch (Exception e) {
                VivoLog.error("NOVEL_CashTaskManager", "parse task list error", e);
            }
        }
    }
}
