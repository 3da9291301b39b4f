/*
 * Describes one reward task as parsed from server JSON, together with its local progress. Gson
 * fills fields whose names match the JSON keys. Id, type, trigger way, requirements and reward
 * come from the server. completeFlag, completeTimes, reportTimes and obtainedTimes change as the
 * task runs and are cleared by reset. ReportTasksRunnable replays and zeroes reportTimes.
 */
package com.vivo.vreader.novel.cashtask.bean;

import java.io.Serializable;
import java.util.List;

public class CashTask implements Serializable {
    private String taskId;
    private String taskTitle;
    /**
     * 任务类型
     */
    private int taskType;
    /**
     * 任务是否完成，0：未完成，1完成
     */
    private int completeFlag;
    /**
     * 任务已完成次数
     */
    private int completeTimes;
    /**
     * 任务触发方式项：0：插屏广告定时任务，1：静默触发
     */
    private int triggerWay;
    /**
     * 每天需要完成几次
     */
    private int requiredTimes;
    /**
     * 此任务已经完成几次
     */
    private int obtainedTimes;
    /**
     * 此任务需要定时多少时间
     */
    private int requiredDuration;
    // 任务奖励金币数
    private int goldNum;
    // 任务点击跳转地址
    private String router;
    // 任务完成上报接口中 对应后台接口的字段 completeTaskType
    private int completeTaskType;
    // 任务完成后待上报的次数
    private int reportTimes;
    // 任务埋点id
    private String buriedPointId;
    private List<Condition> conditions;

    public String getBuriedPointId() {
        return buriedPointId;
    }

    public void setBuriedPointId(String buriedPointId) {
        this.buriedPointId = buriedPointId;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Types 2 and 97 count as incentive-ad tasks. TaskListParser sends these to
     * SpecialCashTaskManager instead of the main task list.
     */
    public boolean isIncentiveAdTask() {
        return taskType == 2 || taskType == 97;
    }

    public void setTaskId(String str) {
        this.taskId = str;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String str) {
        this.taskTitle = str;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setTaskType(int i) {
        this.taskType = i;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    public int getRequiredTimes() {
        return this.requiredTimes;
    }

    public void setRequiredTimes(int i) {
        this.requiredTimes = i;
    }

    public int getCompleteTimes() {
        return this.completeTimes;
    }

    public void setCompleteTimes(int i) {
        this.completeTimes = i;
    }

    public int getTriggerWay() {
        return this.triggerWay;
    }

    public void setTriggerWay(int i) {
        this.triggerWay = i;
    }

    /**
     * Clears only progress: the four counters return to 0, while id, type, requirements, reward
     * and links stay.
     */
    public void reset() {
        this.completeFlag = 0;
        this.completeTimes = 0;
        this.reportTimes = 0;
        this.obtainedTimes = 0;
    }

    // 上报次数+1
    public int reportAddOnce() {
        return ++this.reportTimes;
    }
    // 上报次数-1
    public int reportSubOnce() {
        // Returns the decreased count; nothing here stops it from going below zero.
        return --this.reportTimes;
    }

    //本地完成次数属性+1
    public int completeOnce() {
        // Returns the new count; nothing here checks it against requiredTimes.
        return ++this.completeTimes;
    }

    //设置上报次数
    public void setReportTimes(int reportTimes) {
        this.reportTimes = reportTimes;
    }

    public int getReportTimes() {
        return this.reportTimes;
    }

    public int getObtainedTimes() {
        return obtainedTimes;
    }

    public void setObtainedTimes(int i) {
        this.obtainedTimes = i;
    }

    public int getRequiredDuration() {
        return requiredDuration;
    }

    public void setRequiredDuration(int requiredDuration) {
        this.requiredDuration = requiredDuration;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int i) {
        this.goldNum = i;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String str) {
        this.router = str;
    }

    public int getCompleteTaskType() {
        return completeTaskType;
    }

    public void setCompleteTaskType(int completeTaskType) {
        this.completeTaskType = completeTaskType;
    }

    public boolean isNotCompletedLocal() {
        // True only when completeFlag is 1 and completeTimes is still below requiredTimes. Flag 1
        // with 2 of 3 done gives true; flag 0, or 3 of 3 done, gives false.
        return this.completeFlag == 1 && this.completeTimes < this.requiredTimes;
    }
}
