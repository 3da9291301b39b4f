/*
 * Handles the reply to the activation task query. For each task type that was asked for, it takes
 * the first task listed under that type in the reply's taskInfoMap and records the account that
 * fetched it in ActivationTaskCache.taskCache. For types 75 and 76 it also parses that task into
 * NovelUtils.firstTask or secondTask. The listener is told once at the end, with null, whatever
 * the reply held.
 */
package com.vivo.vreader.novel.utils;

import android.util.Pair;

import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.novel.ad.activation.ActivationResultListener;
import com.vivo.vreader.novel.ad.activation.TaskBean;

import org.json.JSONObject;

public class ActivationTaskCallback implements ActivationResultListener {

    public final String openId;
    public final String token;
    public final StringBuilder taskTypesBuilder;
    public final ResultCallback listener;

    public ActivationTaskCallback(String openId, String token, StringBuilder taskTypesBuilder, ResultCallback listener) {
        this.openId = openId;
        this.token = token;
        this.taskTypesBuilder = taskTypesBuilder;
        this.listener = listener;
    }

    public void handleTaskInfo(JSONObject res) {
        // 当前使用的账户
        String currentOpenId = openId;
        String currentToken = token;
        // The builder holds the types with a trailing comma, e.g. "75,76,"; String.split drops the
        // trailing empty piece and gives ["75","76"]. A piece that cannot be parsed falls back to
        // 0, which matches neither case below.
        String[] taskTypes = taskTypesBuilder.toString().split(",");
        for (String taskTypeStr : taskTypes) {
            int taskType = CommonUtils.parseIntOrDefault(taskTypeStr, 0);
            // 获取任务列表
            JSONObject taskInfoMap = JsonUtils.getJSONObjectSafe("taskInfoMap", res);
            // 获取任务
            JSONObject task = JsonUtils.getJSONObjectAt(0, JsonUtils.getJSONArray(String.valueOf(taskType), taskInfoMap));
            // 记录获取到任务时的账户
            if (task != null) {
                // This entry lets InstallToastAccountListener skip the type while the same openId
                // and token stay logged in. A type with no task gets no entry, so it is asked for
                // again next time.
                ActivationTaskCache.taskCache.put(taskType, new Pair<>(currentOpenId, currentToken));
            }
            // Only 75 and 76 are kept as task beans; other types with a task only get the cache
            // entry above.
            switch (taskType) {
                case 75: {
                    if (task != null) {
                        com.vivo.vreader.common.utils.NovelUtils.firstTask = TaskBean.getTask(task.toString());
                    }
                    break;
                }
                case 76: {
                    if (task != null) {
                        com.vivo.vreader.common.utils.NovelUtils.secondTask = TaskBean.getTask(task.toString());
                    }
                    break;
                }
            }
        }
        if (listener != null) {
            listener.onResult(null);
        }
    }
}
