/*
 * Mutable description of one chapter of a skit, including its neighbours, how many chapters
 * remain, its video and its like state. The setters return this, so a caller can fill several
 * fields in one chained expression. The copy constructor lets HuoshanSkitChapterRecord start from
 * an existing chapter info.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class HuoshanSkitChapterInfo {
    public String chapterId;
    public String skitId;
    public String skitName;
    public String chapterTitle;

    public int order;

    public String coverImage;

    public String preChapterId;
    public String nextChapterId;

    /**
     * Number of chapters left, as supplied by whoever fills it; this class does not compute it.
     */
    public int leftCount;

    public String videoId;
    public HuoshanSkitVideoDetail videoDetail;

    public int likeNum;
    public boolean myLike;
    public String likeUserId;

    public HuoshanSkitChapterInfo() {
    }

    /**
     * Returns this so calls can be chained, for example new
     * HuoshanSkitChapterInfo().setChapterId(a).setSkitId(b).
     */
    public HuoshanSkitChapterInfo setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public HuoshanSkitChapterInfo setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
        return this;
    }

    public HuoshanSkitChapterInfo setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public HuoshanSkitChapterInfo setLeftCount(int leftCount) {
        this.leftCount = leftCount;
        return this;
    }

    public HuoshanSkitChapterInfo setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
        return this;
    }

    public HuoshanSkitChapterInfo setPreChapterId(String preChapterId) {
        this.preChapterId = preChapterId;
        return this;
    }

    public HuoshanSkitChapterInfo setSkitId(String skitId) {
        this.skitId = skitId;
        return this;
    }

    public HuoshanSkitChapterInfo setSkitName(String skitName) {
        this.skitName = skitName;
        return this;
    }

    public HuoshanSkitChapterInfo setVideoDetail(HuoshanSkitVideoDetail videoDetail) {
        this.videoDetail = videoDetail;
        return this;
    }

    public HuoshanSkitChapterInfo setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    /**
     * Field-by-field copy of every field except videoDetail, which stays null in the copy.
     * References such as strings are shared, not duplicated. A null info throws
     * NullPointerException.
     */
    public HuoshanSkitChapterInfo(HuoshanSkitChapterInfo info) {
        this.chapterId = info.chapterId;
        this.skitId = info.skitId;
        this.skitName = info.skitName;
        this.chapterTitle = info.chapterTitle;
        this.order = info.order;
        this.coverImage = info.coverImage;
        this.preChapterId = info.preChapterId;
        this.nextChapterId = info.nextChapterId;
        this.leftCount = info.leftCount;
        this.videoId = info.videoId;
        this.likeNum = info.likeNum;
        this.myLike = info.myLike;
        this.likeUserId = info.likeUserId;
    }
}
