/*
 * One chapter entry of a book directory. Order, title, chapter id and version come from the
 * directory JSON, while type, download state, byte positions and the fake and needUpdate flags are
 * set elsewhere through setters. It implements Serializable, so lists of entries can go through
 * Java serialization.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import java.io.Serializable;

public class NovelStoreDirItem implements Serializable {
    private String mTitle;

    private int mOrder;

    private String mChapterId;

    /**
     * Public as well as exposed by a getter and setter; parseDirectory fills it from the
     * chapterVersion field.
     */
    public String chapterVersion;

    /**
     * chapter type, 2 means local
     */
    private int type;

    private boolean isDownload;

    /**
     * Stored as an int, like the two offsets below, so each value is limited to Integer.MAX_VALUE
     * bytes.
     */
    private int contentByteLength;

    private int headerStartBytePosition;

    private int contentStartBytePosition;

    /**
     * Both this flag and needUpdate default to false, and the directory parser sets neither of
     * them.
     */
    private boolean fake;

    private boolean needUpdate;// 是否需要更新该章节

    /**
     * Only type 2 counts as local. Items built by parseDirectory keep type 0, so they are not
     * local.
     */
    public boolean isLocal() {
        return type == 2;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String mChapterId) {
        this.mChapterId = mChapterId;
    }

    public String getChapterVersion() {
        return chapterVersion;
    }

    public void setChapterVersion(String chapterVersion) {
        this.chapterVersion = chapterVersion;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getContentByteLength() {
        return contentByteLength;
    }

    public void setContentByteLength(int contentByteLength) {
        this.contentByteLength = contentByteLength;
    }

    public int getHeaderStartBytePosition() {
        return headerStartBytePosition;
    }

    public void setHeaderStartBytePosition(int headerStartBytePosition) {
        this.headerStartBytePosition = headerStartBytePosition;
    }

    public int getContentStartBytePosition() {
        return contentStartBytePosition;
    }

    public void setContentStartBytePosition(int contentStartBytePosition) {
        this.contentStartBytePosition = contentStartBytePosition;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    @Override
    public String toString() {
        // Leaves out version, type and the other flags, so two items can print the same yet still
        // differ.
        return  "NovelStoreDirItem {  mOrder = " + mOrder + ", mTitle = " + mTitle +
                ", mChapterId = " + mChapterId + " }";
    }

}
