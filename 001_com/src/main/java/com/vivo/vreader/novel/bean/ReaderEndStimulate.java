package com.vivo.vreader.novel.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class ReaderEndStimulate {
    /**
     * A task type of 75 marks a CPC task, as noted on TaskInfo.taskType.
     */
    public static final int TASK_TYPE_CPC_AD = 75;
    public static final int TASK_TYPE_INVALID = -1;
    /**
     * Both ad position ids start as empty strings, not null.
     */
    public String positionId = ""; // 广告posId
    public String popPositionId = ""; // 弹窗使用的广告posId
    public String taskId; // taskId 任务id
    public String taskTitle; // taskTitle 随配置下发的任务说明
    public String activityTitle; // activityTitle 活动名称
    public int times; // times 本阶段任务完成所需的次数
    /**
     * This is null if the task has no ad tasks.
     */
    public TaskInfo[] taskInfoVOList; // taskInfoVOList 一个任务对应的多个广告任务
    public int start; // start 起始次数
    public int interval; // interval 再次显示的间隔
    public String advertisementSource; // advertisementSource 广告来源
    public int requiredTimes; // 当前阶段需要看的广告次数
    public int experienceTimes; // 当前阶段需要广告体验时长

    /**
     * 当前阶段已曝光次数
     */
    public int showNums;

    /**
     * cpc任务信息
     */
    @Keep
    public static class TaskInfo {
        public int taskType; // taskType 任务类型 75为CPC任务
        public String taskId; // taskId 当前广告任务id
        public String taskTitle; // taskTitle 当前广告任务说明

        /**
         * 比较任务信息是否相等
         * @param info1 比较对象1
         * @param info2 比较对象2
         * @return 两者相同或各字段相等时为true
         */
        public static boolean compare(TaskInfo info1, TaskInfo info2) {
            // Returns true for the same reference, including both null, and false if only one is
            // null. Otherwise taskId, taskType and taskTitle must all match. TextUtils.equals
            // counts two null strings as equal.
            return info1 == info2
                    || (info1 != null && info2 != null
                    && TextUtils.equals(info1.taskId, info2.taskId)
                    && info1.taskType == info2.taskType
                    && TextUtils.equals(info1.taskTitle, info2.taskTitle));
        }
    }
}
