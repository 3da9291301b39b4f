/*
 * Plain data holder for one skit's metadata, such as name, cover, status, chapter count and
 * counters. HuoshanSkitBeanDao fills it either through the 16-argument constructor or through the
 * setters. The @Keep annotation stops code shrinking from removing or renaming its members, and
 * the public fields and no-argument constructor let it be built by JSON mapping as well.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class HuoshanSkitBean {
    /**
     * Values for status; other integers are stored and returned unchanged.
     */
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_WRITING = 0;

    // ID of skit
    public String skitId;

    // group id of skit
    public String groupId;

    // Skit Name
    public String skitName;

    // Cover Image of Skit
    public String coverUrl;

    // RGB color value
    public String rgb;

    // status, 0: writing, 1: finished
    public int status;

    // update status
    public int updateStatus;

    // Number of chapters in the skit
    public int chapterCount;

    // Skit Intro
    public String brief;

    // Skit Category
    public String category;

    // Skit Keywords
    public String keywords;

    // From which chapter onwards, skits require payment
    public String startChargeChapter;

    // Skit Target Gender
    public int gender;

    // Read Count
    public int readCount;

    // Source of data acquisition
    public String source;

    // Collection Count
    public int collectNum;

    /**
     * Parameter order matches the column ordinals 0 to 15 in HuoshanSkitBeanDao.Properties, and
     * readEntity passes cursor values positionally, so reordering parameters silently shifts the
     * data.
     */
    public HuoshanSkitBean(String skitId, String groupId, String skitName, String coverUrl,
                           String rgb, int status, int updateStatus, int chapterCount, String brief,
                           String category, String keywords, String startChargeChapter, int gender,
                           int readCount, String source, int collectNum) {
        this.skitId = skitId;
        this.groupId = groupId;
        this.skitName = skitName;
        this.coverUrl = coverUrl;
        this.rgb = rgb;
        this.status = status;
        this.updateStatus = updateStatus;
        this.chapterCount = chapterCount;
        this.brief = brief;
        this.category = category;
        this.keywords = keywords;
        this.startChargeChapter = startChargeChapter;
        this.gender = gender;
        this.readCount = readCount;
        this.source = source;
        this.collectNum = collectNum;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategory() {
        return category;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getRgb() {
        return rgb;
    }

    /**
     * The skit id is the primary key used by HuoshanSkitBeanDao.getKey and hasKey, and it is the
     * column the history join matches against.
     */
    public String getSkitId() {
        return skitId;
    }

    public String getSkitName() {
        return skitName;
    }

    public String getSource() {
        return source;
    }

    public String getStartChargeChapter() {
        return startChargeChapter;
    }

    /**
     * Compare against STATUS_FINISH and STATUS_WRITING; a bean built with the no-argument
     * constructor reports 0, the same as STATUS_WRITING.
     */
    public int getStatus() {
        return status;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    /**
     * Changing the id of a bean already in the DAO's identity scope changes which row it maps to
     * on the next update.
     */
    public void setSkitId(String skitId) {
        this.skitId = skitId;
    }

    public void setSkitName(String skitName) {
        this.skitName = skitName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartChargeChapter(String startChargeChapter) {
        this.startChargeChapter = startChargeChapter;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    /**
     * Leaves every String null and every int 0; used when fields are filled afterwards, as in the
     * in-place readEntity.
     */
    public HuoshanSkitBean() {
    }
}
