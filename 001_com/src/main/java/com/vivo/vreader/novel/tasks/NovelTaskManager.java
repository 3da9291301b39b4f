/*
 * Singleton that keeps the novel tasks keyed by task id and refreshes them from a server task
 * query. When that query fails it falls back to the finished flags saved locally. Fetched task
 * lists are posted to a handler, while the local fallback list goes through initTask: known ids
 * update the stored task's info in place, and other ids are built by a factory that only knows
 * types "0" to "4". The singleton also asks the server whether the user is new, gated by
 * judgeNewUser, and sends delete requests for task and new-user data. The task map is created
 * lazily, so fetchTask returns null until a non-empty list has been applied.
 */
package com.vivo.vreader.novel.tasks;

import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.PreferenceWrapper;
import com.vivo.content.base.network.ok.OkRequestCenter;
import com.vivo.content.base.network.ok.callback.JsonOkCallback;
import com.vivo.content.base.utils.DeviceInfoUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.JsonParserUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfPrefs;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSpUtils;
import com.vivo.vreader.novel.reader.model.local.LocalReaderModel;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;
import com.vivo.vreader.novel.readermode.utils.ReaderModeUtils;
import com.vivo.vreader.novel.tasks.sp.TaskPrefs;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum NovelTaskManager {
    INSTANCE;

    public static final String TAG = "NOVEL_NovelTaskManager";
    /**
     * Task types used for the local fallback, "0" to "4" in order. These are exactly the ids
     * commonNovelTaskFactory can build.
     */
    public List<String> mTaskTypeList;
    /**
     * Created lazily by getTaskMap. fetchTask reads the field directly and sees null until
     * initTask first touches the map.
     */
    public ConcurrentHashMap<String, NovelTask> mTaskMap;

    NovelTaskManager() {
        mTaskTypeList = new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4"));
    }

    public void gotoQueryNovelTask() {
    }

    /**
     * Rebuilds the task list without the server. Each type in mTaskTypeList gets a TaskInfo whose
     * finished flag is read back from OcpcHelper, where initTask saves it when updating an
     * existing task.
     */
    private void initLocalTask() {
        List<TaskInfo> taskInfos = new ArrayList<>();
        for (String taskType : mTaskTypeList) {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.taskId = taskType;
            taskInfo.finished = OcpcHelper.getTaskFinished(taskType);
            taskInfos.add(taskInfo);
        }
        initTask(taskInfos);
    }

    /**
     * Null or empty input only logs and leaves existing tasks as they are. For each info whose id
     * already has a stored task, that task's own TaskInfo is updated in place and its finished
     * flag saved through OcpcHelper. A null id, or an id with no stored task, goes to
     * generateTask, which drops empty and unknown ids. Finished flags of newly created tasks are
     * not saved here.
     */
    final void initTask(List<TaskInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            LogUtils.d(TAG, "Novel task initTask list NULL, clear TaskMap");
        } else {
            LogUtils.d(TAG, "Novel task  initTask taskSize: " + infoList.size());
            for (TaskInfo info : infoList) {
                NovelTask novelTask = info.taskId == null ? null : getTaskMap().get(info.taskId);
                if (novelTask != null) {
                    TaskInfo ti = ((BaseNovelTask) novelTask).taskInfo;
                    ti.taskId = info.taskId;
                    ti.finished = info.isFinished();
                    OcpcHelper.saveTaskFinished(info.taskId, info.isFinished());
                } else {
                    generateTask(info);
                }
            }
        }
    }

    /**
     * Example: id "3" yields a TaskType3Impl stored under "3"; id "9" yields null, so nothing is
     * stored.
     */
    private void generateTask(TaskInfo info) {
        if (TextUtils.isEmpty(info.taskId)) {
            return;
        }

        NovelTask novelTask = commonNovelTaskFactory(info);
        // Unknown task types have no implementation and cannot be stored in the map
        if (novelTask != null) {
            getTaskMap().put(info.taskId, novelTask);
        }
    }

    /**
     * Creates the map on first use, whether that use is the lookup in initTask or the put in
     * generateTask.
     */
    private ConcurrentHashMap<String, NovelTask> getTaskMap() {
        if (mTaskMap == null) {
            mTaskMap = new ConcurrentHashMap<>();
        }
        return mTaskMap;
    }

    /**
     * Posts the common params plus the device IMEI. If adding the IMEI throws, the request is
     * still sent without it. When the response code is "0" it reads data.newUser; only a true
     * answer is stored, so a false reply leaves the saved new-user flag untouched.
     */
    public void queryNewUser(){
        LogUtils.d(TAG, "queryNewUser");
        JSONObject data = OcpcHelper.getCommonParams();
        try {
            data.put("imei", DeviceInfoUtils.getInstance().getImei());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkRequestCenter.getInstance().requestPost("https://novel-api.example/book/is/new/user.do", data.toString(), new JsonOkCallback(){
            @Override
            public void onSuccess(Object response) {
                JSONObject jo = (JSONObject)response;
                LogUtils.i("BaseOkCallback", "queryNovelNewUser result " + jo);
                if (TextUtils.equals(JsonParserUtils.getString("code", jo), "0")) {
                    JSONObject jsonObject = JsonParserUtils.getObject("data", jo);
                    boolean newUser = JsonParserUtils.getBoolean("newUser", jsonObject);
                    if (newUser) {
                        OcpcHelper.setNewUser(newUser);
                    }
                }
            }
        });
    }

    public void queryNovelTask(final boolean isNewUser) {
        LogUtils.d(TAG, "queryNovelTask");
        JSONObject data = OcpcHelper.getCommonParams();
        try {
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            data.put("newUser", isNewUser ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkRequestCenter.getInstance().requestPost("https://novel-api.example/book/task/query.do", data.toString(), new JsonOkCallback(){
            @Override
            public void onError(IOException e) {
                LogUtils.d("BaseOkCallback", "Novel task queryNovelTask --> onErrorResponse: " + e);
                DownloadNotifyManager.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initLocalTask();
                    }
                }, 0L);
            }

            @Override
            public void onSuccess(Object response) {
                JSONObject jo = (JSONObject)response;
                LogUtils.i("BaseOkCallback", "queryNovelTask result " + jo);
                if (TextUtils.equals(JsonParserUtils.getString("code", jo), "0")) {
                    final JSONObject jsonObject = JsonParserUtils.getObject("data", jo);

                    // An expired response turns tasks off, disables the task request switch and
                    // marks the new-user check as done. The task lists below are still parsed and
                    // posted.
                    if (JsonParserUtils.getBoolean("expired", jsonObject)) {
                        OcpcHelper.setTaskEnabled(false);
                        ((PreferenceWrapper) TaskPrefs.sp).putBoolean("key_task_request_switch", false);
                        OcpcHelper.setNewUserJudged(true);
                    }

                    final List<TaskInfo> infoList = new ArrayList<>();
                    JSONObject signTask = JsonParserUtils.getObject("signTask", jsonObject);
                    // The sign task is added only when it has a taskId, and a missing finished
                    // value defaults to false. Any nonzero finishedTimes also marks the new-user
                    // check as done.
                    if (signTask != null) {
                        String taskId = JsonParserUtils.getString("taskId", signTask);
                        if (JsonParserUtils.getInt("finishedTimes", signTask, 0) != 0) {
                            OcpcHelper.setNewUserJudged(true);
                        }
                        boolean finished = JsonParserUtils.getBoolean("finished", signTask, false);
                        if (taskId != null) {
                            TaskInfo info = new TaskInfo();
                            info.taskId = taskId;
                            info.finished = finished;
                            infoList.add(info);
                        }
                    }
                    JSONArray jsonArray = JsonParserUtils.getJSONArray("otherTasks", jsonObject);
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        // Other tasks are added even without a taskId; initTask and generateTask
                        // drop such entries later. A malformed entry throws JSONException, which
                        // is logged, and only that entry is skipped.
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject jo1 = jsonArray.getJSONObject(i);
                                TaskInfo taskInfo = new TaskInfo();
                                taskInfo.taskId = JsonParserUtils.getString("taskId", jo1);
                                taskInfo.finished = JsonParserUtils.getBoolean("finished", jo1, false);
                                infoList.add(taskInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Posted whether or not otherTasks is present, so a response with only signTask
                    // still posts it.
                    DownloadNotifyManager.getInstance().handler.postDelayed(new InitTaskRunnable(this, infoList), 0L);
                }
            }
        });
    }

    /**
     * The task id doubles as the task type. Any id outside "0" to "4" returns null.
     */
    private NovelTask commonNovelTaskFactory(TaskInfo info) {
        if (TextUtils.isEmpty(info.taskId)) {
            return null;
        }

        switch (info.taskId) {
            case "0":
                return new TaskType0Impl(info);
            case "1":
                return new TaskType1Impl(info);
            case "2":
                return new TaskType2Impl(info);
            case "3":
                return new TaskType3Impl(info);
            case "4":
                return new TaskType4Impl(info);
        }
        return null;
    }

    /**
     * A null id logs and returns null. The result is cast unchecked to the caller's T, so asking
     * for the wrong subclass throws ClassCastException where the value is assigned.
     */
    public <T extends BaseNovelTask> T fetchTask(String taskId) {
        if (taskId == null) {
            LogUtils.d(TAG, "taskId cannot NULL !");
            return null;
        }
        return mTaskMap != null ? (T) mTaskMap.get(taskId) : null;
    }

    public void judgeNewUser() {
        // Here && binds tighter than ||. The check is true when reader mode is on, when the local
        // reader is forward, or when the saved last-tab key exists with value "1", "2" or "17".
        // Example: a saved last tab of "17" makes judgeNewUser true, so the method returns without
        // a request.
        boolean judgeNewUser = ReaderModeUtils.isReaderMode() || LocalReaderModel.getInstance().isForward()
                || ((PreferenceWrapper) BookshelfPrefs.sp).preferences.contains("key_last_novel_tab_page")
                        && ("1".equals(BookshelfSpUtils.getLastTabPage())
                        || "2".equals(BookshelfSpUtils.getLastTabPage()) || "17".equals(BookshelfSpUtils.getLastTabPage()));
        // Also skips the request when the new-user request switch pref is true; the pref defaults
        // to false when absent.
        if (judgeNewUser
                || ((PreferenceWrapper) TaskPrefs.sp).preferences.getBoolean("key_new_user_request_switch", false)) {
            return;
        }

        // The user is marked as judged before the request is sent, so the mark stays even if
        // queryNewUser gets no answer.
        OcpcHelper.setNewUserJudged(true);
        queryNewUser();
    }

    /**
     * 清除所有任务
     */
    public void cleanTask() {
        LogUtils.d(TAG, "clean Task");

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", DeviceInfoUtils.getInstance().getImei());
        paramsMap.put("onlyCache", "false");
        // Sends imei and onlyCache=false as query parameters on a GET request. The callback logs
        // the reply and changes no task state.
        String deltaUrl = NovelUtils.appendParams("https://task-api.example/book/task/delete.do?", paramsMap);
        OkRequestCenter.getInstance().requestGet(deltaUrl, new JsonOkCallback(){
            @Override
            public void onSuccess(Object response) {
                JSONObject jo = (JSONObject)response;
                LogUtils.i("BaseOkCallback", "queryNovelNewUser result " + jo);
                if (TextUtils.equals(JsonParserUtils.getString("code", jo), "0")) {
                    JSONObject jsonObject = JsonParserUtils.getObject("data", jo);
                }
            }
        });

    }

    /**
     * 清除新用户
     */
    public void cleanNewUser() {
        LogUtils.d(TAG, "clean new user");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", DeviceInfoUtils.getInstance().getImei());

        // Follows the same request pattern as cleanTask, with the IMEI as the only parameter. No
        // local new-user flag is reset by this method.
        String deltaUrl = NovelUtils.appendParams("https://novel-api.example//book/delete/new/user/data.do?", paramsMap);
        OkRequestCenter.getInstance().requestGet(deltaUrl, new JsonOkCallback(){
            @Override
            public void onSuccess(Object response) {
                JSONObject jo = (JSONObject)response;
                LogUtils.i("BaseOkCallback", "queryNovelNewUser result " + jo);
                if (TextUtils.equals(JsonParserUtils.getString("code", jo), "0")) {
                    JSONObject jsonObject = JsonParserUtils.getObject("data", jo);
                }
            }
        });
    }
}
