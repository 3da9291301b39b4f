/*
 * Describes one pending report: its priority level, type, target URL, row id and timestamp, plus
 * many click, playback, download and view attributes that callers fill in through setters. Records
 * sort by level through compareTo. A listener can be attached and is held only weakly, so
 * notifyPlatformAdShowSuc reaches it only if setOnPlatformAdShowReportSucListener was called first
 * and the listener is still reachable elsewhere.
 */
package com.vivo.adsdk.common.model;

import com.android.tools.r8.a_2;

import java.lang.ref.WeakReference;

public class ReporterInfo implements Comparable<ReporterInfo> {
    public static final String TOPVIEW_INFO_STREAM = "2";
    public static final String TOPVIEW_SCREEN = "1";
    private int actionButtonType;
    private float adLeftTopX;
    private float adLeftTopY;
    private float adRightBottomX;
    private float adRightBottomY;
    private int adStyle;
    private int btnStatus;
    private int clickArea;
    /**
     * Defaults to the string "0" rather than null.
     */
    private String deeplinkResult;
    /**
     * Defaults to "" so its getter returns a non-null String until set; mainToken is given the
     * same default.
     */
    private String dislike;
    private int downloadSource;
    private int downloadStatus;
    private int isUsingDefaultActionButton;
    private int lockscrnst;
    /**
     * Held weakly so that this record does not keep the listener alive; once the listener is
     * garbage-collected, notification silently does nothing.
     */
    private WeakReference<OnPlatformAdShowReportSucListener> mListenerRef;
    /**
     * Sole key used by compareTo; lower values sort first.
     */
    private int mLevel;
    private String mainToken;
    private String materialId;
    /**
     * Set by the constructors, either to the caller's value or to the clock reading at
     * construction time.
     */
    private long mReportTimeStamp;
    private String mReportUrl;
    private int mReportUrlRowID;
    /**
     * Starts at 0 and changes only through setRetryTime.
     */
    private int mRetryTime;
    private int mScene;
    private float mTouchX;
    private float mTouchY;
    private int mType;
    /**
     * The constructor defaults this to 1, unlike the other int attributes, which start at 0.
     */
    private int order;
    private int playDuration;
    private int playMode;
    private int playProgress;
    private float realX;
    private float realY;
    private int scenes;
    private int scrStatus;
    private String subPuuid;
    private String topViewPart;
    private String vd;
    private int ve;
    private String vf;
    private int vg;
    private int viewStatus;
    private int vx;

    public interface OnPlatformAdShowReportSucListener {
        void onPlatformAdShowReportSuc();
    }

    /**
     * Stamps the record with System.currentTimeMillis() at the moment of construction, then
     * delegates to the five-argument constructor.
     */
    public ReporterInfo(int level, int type, String reportUrl, int reportUrlRowID) {
        this(level, type, reportUrl, reportUrlRowID, System.currentTimeMillis());
    }

    public int getActionButtonType() {
        return this.actionButtonType;
    }

    public float getAdLeftTopX() {
        return this.adLeftTopX;
    }

    public float getAdLeftTopY() {
        return this.adLeftTopY;
    }

    public float getAdRightBottomX() {
        return this.adRightBottomX;
    }

    public float getAdRightBottomY() {
        return this.adRightBottomY;
    }

    public int getAdStyle() {
        return this.adStyle;
    }

    public int getBtnStatus() {
        return this.btnStatus;
    }

    public int getClickArea() {
        return this.clickArea;
    }

    public String getDeeplinkResult() {
        return this.deeplinkResult;
    }

    public String getDislike() {
        return this.dislike;
    }

    public int getDownloadSource() {
        return this.downloadSource;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public int getLevel() {
        return this.mLevel;
    }

    public int getLockscrnst() {
        return this.lockscrnst;
    }

    public String getMainToken() {
        return this.mainToken;
    }

    public String getMaterialId() {
        return this.materialId;
    }

    public int getOrder() {
        return this.order;
    }

    public int getPlayDuration() {
        return this.playDuration;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public int getPlayProgress() {
        return this.playProgress;
    }

    public float getRealX() {
        return this.realX;
    }

    public float getRealY() {
        return this.realY;
    }

    public long getReportTimeStamp() {
        return this.mReportTimeStamp;
    }

    public String getReportUrl() {
        return this.mReportUrl;
    }

    public int getReportUrlRowID() {
        return this.mReportUrlRowID;
    }

    public int getRetryTime() {
        return this.mRetryTime;
    }

    public int getScene() {
        return this.mScene;
    }

    public int getScenes() {
        return this.scenes;
    }

    public int getScrStatus() {
        return this.scrStatus;
    }

    public String getSubPuuid() {
        return this.subPuuid;
    }

    public String getTopViewPart() {
        return this.topViewPart;
    }

    public float getTouchX() {
        return this.mTouchX;
    }

    public float getTouchY() {
        return this.mTouchY;
    }

    public int getType() {
        return this.mType;
    }

    public String getVd() {
        return this.vd;
    }

    public int getVe() {
        return this.ve;
    }

    public String getVf() {
        return this.vf;
    }

    public int getVg() {
        return this.vg;
    }

    public int getViewStatus() {
        return this.viewStatus;
    }

    public int getVx() {
        return this.vx;
    }

    /**
     * Returns an int flag, not a boolean; the matching setter is setUsingDefaultActionButton.
     */
    public int isUsingDefaultActionButton() {
        return this.isUsingDefaultActionButton;
    }

    /**
     * Reads the field once and calls get() once, so a null reference (no listener ever set) and a
     * cleared reference (listener collected) both return quietly, and the listener cannot vanish
     * between the check and the call.
     */
    public void notifyPlatformAdShowSuc() {
        OnPlatformAdShowReportSucListener listener;
        WeakReference<OnPlatformAdShowReportSucListener> listenerRef = this.mListenerRef;
        if (listenerRef != null && (listener = listenerRef.get()) != null) {
            listener.onPlatformAdShowReportSuc();
        }
    }

    public void setActionButtonType(int actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

    public void setAdLeftTopX(float adLeftTopX) {
        this.adLeftTopX = adLeftTopX;
    }

    public void setAdLeftTopY(float adLeftTopY) {
        this.adLeftTopY = adLeftTopY;
    }

    public void setAdRightBottomX(float adRightBottomX) {
        this.adRightBottomX = adRightBottomX;
    }

    public void setAdRightBottomY(float adRightBottomY) {
        this.adRightBottomY = adRightBottomY;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public void setDeeplinkResult(String deeplinkResult) {
        this.deeplinkResult = deeplinkResult;
    }

    public void setDislike(String dislike) {
        this.dislike = dislike;
    }

    public void setDownloadSource(int downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setLockscrnst(int lockscrnst) {
        this.lockscrnst = lockscrnst;
    }

    public void setMainToken(String mainToken) {
        this.mainToken = mainToken;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * Wraps the listener in a new WeakReference, replacing any earlier one; the caller must keep
     * its own strong reference, or the callback may never fire. Passing null makes later
     * notifications do nothing.
     */
    public void setOnPlatformAdShowReportSucListener(OnPlatformAdShowReportSucListener listener) {
        this.mListenerRef = new WeakReference<>(listener);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setRealX(float realX) {
        this.realX = realX;
    }

    public void setRealY(float realY) {
        this.realY = realY;
    }

    public void setReportTimeStamp(long reportTimeStamp) {
        this.mReportTimeStamp = reportTimeStamp;
    }

    public void setReportUrl(String reportUrl) {
        this.mReportUrl = reportUrl;
    }

    public void setReportUrlRowID(int reportUrlRowID) {
        this.mReportUrlRowID = reportUrlRowID;
    }

    public void setRetryTime(int retryTime) {
        this.mRetryTime = retryTime;
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }

    public void setScenes(int scenes) {
        this.scenes = scenes;
    }

    public void setScrStatus(int scrStatus) {
        this.scrStatus = scrStatus;
    }

    public void setSubPuuid(String subPuuid) {
        this.subPuuid = subPuuid;
    }

    public void setTopViewPart(String topViewPart) {
        this.topViewPart = topViewPart;
    }

    public void setTouchX(float touchX) {
        this.mTouchX = touchX;
    }

    public void setTouchY(float touchY) {
        this.mTouchY = touchY;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUsingDefaultActionButton(int isUsingDefaultActionButton) {
        this.isUsingDefaultActionButton = isUsingDefaultActionButton;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    public void setVe(int ve) {
        this.ve = ve;
    }

    public void setVf(String vf) {
        this.vf = vf;
    }

    public void setVg(int vg) {
        this.vg = vg;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public void setVx(int vx) {
        this.vx = vx;
    }

    /**
     * Prints only level, type, URL, row id, timestamp, retry count and touch coordinates; the
     * other attributes are left out of the log string.
     */
    @Override
    public String toString() {
        StringBuilder builder = a_2.S0("ReporterInfo{mLevel=");
        builder.append(this.mLevel);
        builder.append(", mType=");
        builder.append(this.mType);
        builder.append(", mReportUrl='");
        a_2.D(builder, this.mReportUrl, '\'', ", mReportUrlRowID=");
        builder.append(this.mReportUrlRowID);
        builder.append(", mReportTimeStamp=");
        builder.append(this.mReportTimeStamp);
        builder.append(", mRetryTime=");
        builder.append(this.mRetryTime);
        builder.append(", mTouchX=");
        builder.append(this.mTouchX);
        builder.append(", mTouchY=");
        builder.append(this.mTouchY);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Fills every attribute with its default first and assigns the five parameters last. For
     * example, new ReporterInfo(2, 1, "u", 7, 1000L) yields level 2, type 1, order 1,
     * deeplinkResult "0", retry count 0 and timestamp 1000.
     */
    public ReporterInfo(int level, int type, String reportUrl, int reportUrlRowID, long reportTimeStamp) {
        this.mReportTimeStamp = 0;
        this.mRetryTime = 0;
        this.mTouchX = 0.0f;
        this.mTouchY = 0.0f;
        this.adLeftTopX = 0.0f;
        this.adLeftTopY = 0.0f;
        this.adRightBottomX = 0.0f;
        this.adRightBottomY = 0.0f;
        this.realX = 0.0f;
        this.realY = 0.0f;
        this.playMode = 0;
        this.playProgress = 0;
        this.playDuration = 0;
        this.clickArea = 0;
        this.lockscrnst = 0;
        this.scenes = 0;
        this.order = 1;
        this.btnStatus = 0;
        this.downloadStatus = 0;
        this.downloadSource = 0;
        this.adStyle = 0;
        this.deeplinkResult = "0";
        this.dislike = "";
        this.mScene = 0;
        this.mainToken = "";
        this.vx = 0;
        this.ve = 0;
        this.vg = 0;
        this.mLevel = level;
        this.mType = type;
        this.mReportUrl = reportUrl;
        this.mReportUrlRowID = reportUrlRowID;
        this.mReportTimeStamp = reportTimeStamp;
    }

    /**
     * Orders records by ascending level through subtraction. With levels 1 and 3 the result is 1 -
     * 3 = -2, so the level-1 record comes first. Equal levels give 0, and a stable sort such as
     * Collections.sort keeps such records in insertion order. A null argument throws
     * NullPointerException.
     */
    @Override
    public int compareTo(ReporterInfo info) {
        return getLevel() - info.getLevel();
    }
}
