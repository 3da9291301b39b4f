/*
 * Carries the context a daily dialog is opened with: where it was opened from, the app and ad
 * involved, the user's openId, earlier apps, config version, task and sign-in state. Each setter
 * returns this, so callers can build an instance in one chain.
 */
package com.vivo.vreader.novel.cashtask.bean;

import androidx.annotation.Keep;

import com.vivo.ad.adsdk.model.AdValueHolder;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.activation.TaskBean;

import java.util.List;

@Keep
public class NovelDailyDialogOpenFromInfo {
    /**
     * Default for openFrom, so an instance built without setOpenFrom reports -1 rather than 0.
     */
    public static final int OPEN_FROM_INVALID = -1;

    private int openFrom = OPEN_FROM_INVALID;
    private String packageName;
    private AdValueHolder appItem;
    private CpdAdObject mCpdAdObject;
    private String openId;
    /**
     * The list passed to setOldAppList is stored by reference, not copied, so later changes to it
     * show through getOldAppList.
     */
    private List<NovelDailyAppInfo> mOldAppList;
    /**
     * startDownloadTime is stored as given with no unit or range check, and it reads 0 until set.
     */
    private long startDownloadTime;
    /**
     * Unset primitives such as configVersion and needShowOpenAppView read back as 0 or false, and
     * unset objects such as the task bean read back as null.
     */
    private int configVersion;
    private boolean needShowOpenAppView;
    private TaskBean mTaskBean;
    private boolean isSignIn;

    public NovelDailyDialogOpenFromInfo setIsSignIn(boolean isSignIn) {
        this.isSignIn = isSignIn;
        return this;
    }

    public int getOpenFrom() {
        return openFrom;
    }

    /**
     * openFrom is not checked, so any int, including OPEN_FROM_INVALID, can be set.
     */
    public NovelDailyDialogOpenFromInfo setOpenFrom(int openFrom) {
        this.openFrom = openFrom;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public NovelDailyDialogOpenFromInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AdValueHolder getAppItem() {
        return appItem;
    }

    public NovelDailyDialogOpenFromInfo setAppItem(AdValueHolder appItem) {
        this.appItem = appItem;
        return this;
    }

    public CpdAdObject getCpdAdObject() {
        return mCpdAdObject;
    }

    public NovelDailyDialogOpenFromInfo setCpdAdObject(CpdAdObject cpdAdObject) {
        mCpdAdObject = cpdAdObject;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public NovelDailyDialogOpenFromInfo setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public List<NovelDailyAppInfo> getOldAppList() {
        return mOldAppList;
    }

    public NovelDailyDialogOpenFromInfo setOldAppList(List<NovelDailyAppInfo> oldAppList) {
        mOldAppList = oldAppList;
        return this;
    }

    public long getStartDownloadTime() {
        return startDownloadTime;
    }

    public NovelDailyDialogOpenFromInfo setStartDownloadTime(long startDownloadTime) {
        this.startDownloadTime = startDownloadTime;
        return this;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public NovelDailyDialogOpenFromInfo setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
        return this;
    }

    public NovelDailyDialogOpenFromInfo setNeedShowOpenAppView(boolean needShowOpenAppView) {
        this.needShowOpenAppView = needShowOpenAppView;
        return this;
    }

    public boolean isNeedShowOpenAppView() {
        return needShowOpenAppView;
    }

    public TaskBean getTaskBean() {
        return mTaskBean;
    }

    public NovelDailyDialogOpenFromInfo setTaskBean(TaskBean taskBean) {
        this.mTaskBean = taskBean;
        return this;
    }
}
