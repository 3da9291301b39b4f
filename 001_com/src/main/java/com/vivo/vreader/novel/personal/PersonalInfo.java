/*
 * Serializable value object describing one kind of collected personal information: its name,
 * purpose, content, collection scene, how many days and how many times per day it was collected,
 * and a tag. It has only plain getters and setters with no validation.
 */
package com.vivo.vreader.novel.personal;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
    /**
     * 个人信息字段名称
     */
    private String name;
    private String purpose;
    /**
     * 个人信息字段内容
     */
    private String content;
    /**
     * 个人信息字段收集时机
     */
    private String scene;
    /**
     * 个人信息字段采集天数
     */
    private int collectDays;
    /**
     * 个人信息字段每日采集次数
     */
    private int collectDayUseCounts;

    private String tag;

    /**
     * A fixed serial version keeps serialized instances readable after compatible changes to the
     * class. Without it, the JVM computes one that changes with almost any edit.
     */
    private static final long serialVersionUID = -3954819845456672469L;

    public int getCollectDayUseCounts() {
        return collectDayUseCounts;
    }

    public int getCollectDays() {
        return collectDays;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getScene() {
        return scene;
    }

    public String getTag() {
        return tag;
    }

    public void setCollectDayUseCounts(int collectDayUseCounts) {
        this.collectDayUseCounts = collectDayUseCounts;
    }

    public void setCollectDays(int collectDays) {
        this.collectDays = collectDays;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
