/*
 * Configuration for an activity dialog: image, jump link, time window and the pages it may appear
 * on. The two position checks test only the positions list. The single position field and the
 * start and end times are not checked here.
 */
package com.vivo.vreader.novel.cashtask.bean;

import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.Serializable;
import java.util.List;

public class CashTaskActionDialogConfig implements Serializable {
    // 图片地址
    private String image;
    // 跳转地址
    private String jumpLink;
    // 位置
    private String position;
    // 活动开始时间
    private long startTime;
    // 活动结束时间
    private long endTime;
    // 展示位置，list
    private List<String> positions;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<String> getPositions() {
        return positions;
    }

    public void setPositions(List<String> positions) {
        this.positions = positions;
    }

    /**
     * 此配置是否用于书籍商店弹窗
     */
    public boolean isShowDialogAtBookStore() {
        // When isListEmpty reports the list empty, contains is not called and the result is false.
        // For positions [book, shelf], both this check and the shelf check return true.
        return !GeneralUtils.isListEmpty(positions) && positions.contains("book");
    }
    /**
     * 此配置是否用于书架
     */
    public boolean isShowDialogAtBookShelf() {
        // Matches the exact string shelf, case included.
        return !GeneralUtils.isListEmpty(positions) && positions.contains("shelf");
    }
}
