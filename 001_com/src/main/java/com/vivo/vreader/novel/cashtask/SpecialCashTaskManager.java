/*
 * Process-wide singleton, created through its holder class, that keeps special cash tasks in a map
 * keyed by task id, plus one ad object. findTaskById returns null for an empty id and for an id
 * not in the map.
 */
package com.vivo.vreader.novel.cashtask;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

import java.util.HashMap;
import java.util.Map;

public class SpecialCashTaskManager {

    public final Map<String, CashTask> taskMap = new HashMap<>();

    public AdObject adObject;

    private SpecialCashTaskManager() {

    }

    /**
     * 根据任务id查找任务
     */
    public CashTask findTaskById(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            VivoLog.debug("SpecialCashTaskManager", "findTaskById: taskId == null");
            return null;
        }
        CashTask task = taskMap.get(taskId);
        return task;
    }

    public static final class SpecialCashTaskManagerHolder {
        public static final SpecialCashTaskManager instance = new SpecialCashTaskManager();
    }
}
