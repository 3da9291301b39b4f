/*
 * Holds one reward task parsed from JSON, along with the checks built on it. getTask puts a login
 * check in front of getTaskNotCheckLogin, which parses the string and accepts the result only when
 * it has a task id and a positive gold reward. The experienceComplete overloads decide whether an
 * app's use time for today meets the task's required seconds. They work either directly from a
 * time value or asynchronously through AppUsageHelper and TaskCompleteCallback.
 */
package com.vivo.vreader.novel.ad.activation;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.util.Consumer;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.AppPackageHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.utils.AppUsageHelper;

import java.io.Serializable;

@Keep
public class TaskBean implements Serializable {

    /**
     * 开关：
     * 0 - 关
     * 1 - 开
     */
    public static final int SWITCH_CLOSE = 0;
    public static final int SWITCH_OPEN = 1;

    /**
     * 文案
     */
    public String taskTitle;

    /**
     * 完成奖励
     */
    public int goldNum;

    /**
     * 当前进度
     */
    public int obtainedTimes;

    /**
     * 任务进度目标
     */
    public int requiredTimes;

    /**
     * 开关
     */
    public int switchStatus = SWITCH_OPEN;

    /**
     * 任务类型
     */
    public int taskType;

    /**
     * 体验时长要求，单位秒
     */
    public int experienceTimes;
    /**
     * 完成后按钮上的文案
     */
    public String completeButtonTitle;
    /**
     * 任务id
     */
    public String taskId;

    /**
     * 拓展字段
     */
    public Extend extend;

    /**
     * 是否达到任务上限
     */
    public boolean ifLimit;

    /**
     * 按钮文案
     */
    public String buttonTitle;

    /**
     * 路由
     */
    public String router;

    @Keep
    public static class Extend implements Serializable {
        public int notShowDays;

        public int showNum;
    }

    /**
     * Marked transient, so Java serialization of the task leaves the ad out.
     */
    public transient SerializableAd mAd;

    public static TaskBean getTask(String taskJson) {
        if (!AccountManager.getInstance().isLogin() || AccountManager.getInstance().loginInfo == null) {
            return null;
        }
        return getTaskNotCheckLogin(taskJson);
    }

    public static TaskBean getTaskNotCheckLogin(String taskJson) {
        if (TextUtils.isEmpty(taskJson)) {
            return null;
        }

        // Empty input, a parse exception, a null result and an invalid bean all yield null.
        try {
            TaskBean bean = JsonUtils.fromJsonString(taskJson,TaskBean.class);
            if (bean != null && bean.isValid()) {
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isTaskComplete() {
        // For example, 3 obtained of 3 required is complete, and with requiredTimes 0 any progress
        // counts as complete.
        return obtainedTimes >= requiredTimes;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(taskId) && goldNum > 0;
    }

    public void experienceComplete(String appName, Consumer<Boolean> action) {
        AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTimeAsync(AdSdkUtils.getCoreContext(), appName, new
                TaskCompleteCallback(this, action));
    }

    public boolean experienceComplete(AppPackageHelper.AppUseTimeInfo timeInfo) {
        return experienceComplete(timeInfo.getTodayRuntime());
    }

    /**
     * The time is compared in milliseconds against experienceTimes seconds, widened with 1000L so
     * the product cannot overflow int. With experienceTimes 30, a time of 29999 fails and 30000
     * passes, and a time of 0 never passes.
     */
    public boolean experienceComplete(long experienceTime) {
        return experienceTime != 0 && (experienceTime >= experienceTimes * 1000L);
    }
}
