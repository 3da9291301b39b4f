/*
 * A mutable data holder for one report event. It carries string identifiers, an order, a paid
 * flag, and start and current progress values as percent and duration. Every setter returns the
 * same instance, so a caller can build a full event in one chained expression. Each getter returns
 * the stored field unchanged.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class ReportEventBean {
    private String categoryName;
    private String chapterId;
    private int duration;
    private String groupId;
    /**
     * Stored as an int, not a boolean, so it is written out as a number.
     */
    private int isPaid;
    private int order;
    private int percent;
    private int progressDuration;
    private String reqId;
    private String skitSource;
    private int startPercent;
    private int startProgressDuration;
    /**
     * Marked transient, so Java serialization leaves it out, and so does any serializer that
     * honours the modifier. It still travels with the object in memory, so callers can read it
     * through getVideoDuration.
     */
    private transient int videoDuration;

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public int getIsPaid() {
        return this.isPaid;
    }

    public int getOrder() {
        return this.order;
    }

    public int getPercent() {
        return this.percent;
    }

    public int getProgressDuration() {
        return this.progressDuration;
    }

    public String getReqId() {
        return this.reqId;
    }

    public String getSkitSource() {
        return this.skitSource;
    }

    public int getStartPercent() {
        return this.startPercent;
    }

    public int getStartProgressDuration() {
        return this.startProgressDuration;
    }

    public int getVideoDuration() {
        return this.videoDuration;
    }

    /**
     * Each setter assigns its field and returns this, which lets calls be chained. Nothing is
     * validated, so null strings and negative ints are stored as given.
     */
    public ReportEventBean setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public ReportEventBean setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public ReportEventBean setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ReportEventBean setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public ReportEventBean setIsPaid(int isPaid) {
        this.isPaid = isPaid;
        return this;
    }

    public ReportEventBean setOrder(int order) {
        this.order = order;
        return this;
    }

    public ReportEventBean setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public ReportEventBean setProgressDuration(int progressDuration) {
        this.progressDuration = progressDuration;
        return this;
    }

    public ReportEventBean setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public ReportEventBean setSkitSource(String skitSource) {
        this.skitSource = skitSource;
        return this;
    }

    public ReportEventBean setStartPercent(int startPercent) {
        this.startPercent = startPercent;
        return this;
    }

    public ReportEventBean setStartProgressDuration(int startProgressDuration) {
        this.startProgressDuration = startProgressDuration;
        return this;
    }

    public ReportEventBean setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
        return this;
    }
}
