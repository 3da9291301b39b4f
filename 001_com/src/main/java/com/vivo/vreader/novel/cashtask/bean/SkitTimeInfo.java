/*
 * Tracks watch-time progress for skit tasks: the gold to show, the current task and its index,
 * completed durations and parts, and totals and completion counts for the task type. Every setter
 * returns this so one chain can fill an instance, and toString gives a compact log line.
 */
package com.vivo.vreader.novel.cashtask.bean;

import androidx.annotation.Keep;

@Keep
public class SkitTimeInfo {

    private int obtainTaskGold;//本次阅读时长需要展示的金币
    private int completeTaskDuration;//当前task完成的时长
    private int prePartCompleteGold;//上一部分收益（即上个task）
    private int currentShowGold;//当前显示的金币数
    private int currentCashTaskIndex;//当前任务列表下标
    private int oneMinPartTime;//每分钟的部分时长
    /**
     * skitDuration is the only duration held as a long, while the other durations and gold amounts
     * are int.
     */
    private long skitDuration;//小剧的时长，任务完成的时长

    /**
     * completeParts, allTaskGold and allTaskDuration have no range check and read 0 until set.
     */
    private int completeParts;
    private int allTaskGold;
    private int allTaskDuration;
    // 完成该类任务的次数
    private int completeTaskTimes;
    // 该类任务总次数
    private int allTaskNum;
    // 是否得到了该类任务全部金币奖励
    private boolean hasGotAllTaskGold;
    /**
     * The current task is held by reference, since setCurrentTask does not copy it, so changes to
     * that CashTask show through getCurrentTask.
     */
    private CashTask currentTask;

    public int getObtainTaskGold() {
        return obtainTaskGold;
    }

    public int getCompleteTaskDuration() {
        return completeTaskDuration;
    }

    public int getPrePartCompleteGold() {
        return prePartCompleteGold;
    }

    public int getCurrentShowGold() {
        return currentShowGold;
    }

    public int getCurrentCashTaskIndex() {
        return currentCashTaskIndex;
    }

    public int getOneMinPartTime() {
        return oneMinPartTime;
    }

    public long getSkitDuration() {
        return skitDuration;
    }


    /**
     * Setters accept any value without checks, so keeping values consistent, such as
     * currentCashTaskIndex staying inside the task list, is left to the caller.
     */
    public SkitTimeInfo setObtainTaskGold(int obtainTaskGold) {
        this.obtainTaskGold = obtainTaskGold;
        return this;
    }

    public SkitTimeInfo setCompleteTaskDuration(int completeTaskDuration) {
        this.completeTaskDuration = completeTaskDuration;
        return this;
    }

    public SkitTimeInfo setPrePartCompleteGold(int prePartCompleteGold) {
        this.prePartCompleteGold = prePartCompleteGold;
        return this;
    }

    public SkitTimeInfo setCurrentShowGold(int currentShowGold) {
        this.currentShowGold = currentShowGold;
        return this;
    }

    public SkitTimeInfo setCurrentCashTaskIndex(int currentCashTaskIndex) {
        this.currentCashTaskIndex = currentCashTaskIndex;
        return this;
    }

    public SkitTimeInfo setOneMinPartTime(int oneMinPartTime) {
        this.oneMinPartTime = oneMinPartTime;
        return this;
    }

    public SkitTimeInfo setSkitDuration(long skitDuration) {
        this.skitDuration = skitDuration;
        return this;
    }

    public int getCompleteParts() {
        return completeParts;
    }

    public SkitTimeInfo setCompleteParts(int completeParts) {
        this.completeParts = completeParts;
        return this;
    }

    public SkitTimeInfo setCurrentTask(CashTask task) {
        this.currentTask = task;
        return this;
    }

    public CashTask getCurrentTask() {
        return currentTask;
    }

    public int getAllTaskGold() {
        return allTaskGold;
    }

    public SkitTimeInfo setAllTaskGold(int allTaskGold) {
        this.allTaskGold = allTaskGold;
        return this;
    }

    public int getAllTaskDuration() {
        return allTaskDuration;
    }

    public SkitTimeInfo setAllTaskDuration(int allTaskDuration) {
        this.allTaskDuration = allTaskDuration;
        return this;
    }

    public int getCompleteTaskTimes() {
        return completeTaskTimes;
    }

    public SkitTimeInfo setCompleteTaskTimes(int completeTaskTimes) {
        this.completeTaskTimes = completeTaskTimes;
        return this;
    }

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public SkitTimeInfo setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
        return this;
    }

    public boolean hasGotAllTaskGold() {
        return hasGotAllTaskGold;
    }

    public SkitTimeInfo setHasGotAllTaskGold(boolean hasGotAllTaskGold) {
        this.hasGotAllTaskGold = hasGotAllTaskGold;
        return this;
    }

    @Override
    public String toString() {
        // Prints only seven fields and labels two of them differently: prePartCompleteGold appears
        // as currentTaskPreGold and oneMinPartTime as oneMinPercent, while counts, totals,
        // completeParts, hasGotAllTaskGold and currentTask are left out.
        return "SkitTimeInfo{" +
                "obtainTaskGold=" + obtainTaskGold +
                ", completeTaskDuration=" + completeTaskDuration +
                ", currentTaskPreGold=" + prePartCompleteGold +
                ", currentShowGold=" + currentShowGold +
                ", currentCashTaskIndex=" + currentCashTaskIndex +
                ", oneMinPercent=" + oneMinPartTime +
                ", skitDuration=" + skitDuration +
                '}';
    }
}
