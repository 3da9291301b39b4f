/*
 * Video list item model that adds exposure and reporting bookkeeping to UserAvatar: object tag,
 * item type, source, list position, attach, show and report-start times, report flags and an
 * exposure retry count. Each member is a plain field with a getter and setter that do no checks.
 * Int fields start at -1 and times start at 0.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.UserAvatar;

@Keep
public class BaseVideo extends UserAvatar {
    public String objectTag;
    public long attachedTime = 0;
    public long showTime = 0;
    public long startReportTime = 0;
    public boolean isCanReport = false;
    public boolean isReported = false;
    public int itemType = -1;
    public int from = -1;
    public int position = -1;
    /**
     * Only stored here; nothing in this class changes it by itself.
     */
    public int retryExposeCnt = 0;

    public void setObjectTag(String objectTag) {
        this.objectTag = objectTag;
    }

    public void setCanReport(boolean canReport) {
        isCanReport = canReport;
    }

    public boolean isCanReport() {
        return isCanReport;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setShowTime(long time) {
        showTime = time;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setStartReportTime(long startReportTime) {
        this.startReportTime = startReportTime;
    }

    public long getStartReportTime() {
        return startReportTime;
    }

    public String getObjectTag() {
        return objectTag;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setRetryExposeCnt(int retryExposeCnt) {
        this.retryExposeCnt = retryExposeCnt;
    }

    public int getRetryExposeCnt() {
        return retryExposeCnt;
    }

    public void setAttachedTime(long time) {
        attachedTime = time;
    }

    public long getAttachedTime() {
        return attachedTime;
    }
}
