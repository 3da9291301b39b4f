/*
 * A serializable record for one app download notification. It holds a download ID, app type,
 * send-order time, names, package, icon URL or icon list, consumed and installing flags, and an
 * APK count, each behind a plain getter and setter. Equality and hashing use only the download ID
 * and the APK name, so items that differ only in other fields count as the same entry in sets and
 * maps.
 */
package com.vivo.content.common.download.app;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class AppDownloadNotificationItem implements Serializable {
    /**
     * 下载ID
     */
    public long mDownloadID;

    /**
     * 应用类型
     */
    public int mAppType;

    /**
     * 消息发送的时间顺序
     */
    public long mSerialTime;

    /**
     * 应用名称
     */
    public String mApkName;

    /**
     * 应用包名
     */
    public String mPackageName;

    /**
     * 应用图标Url
     */
    public String mApkIconUrl;

    /**
     * 是否已经消费
     */
    public boolean mIsConsumed;

    public String mVarietyApkName;

    /**
     * 应用图标列表
     */
    public List<String> mAppIconList;

    public boolean mIsInstalling;

    public int mApkCount;

    public int getApkCount() {
        return mApkCount;
    }

    public void setApkCount(int apkCount) {
        this.mApkCount = apkCount;
    }

    public boolean isInstalling() {
        return mIsInstalling;
    }

    public void setInstalling(boolean installing) {
        this.mIsInstalling = installing;
    }

    public String getVarietyApkName() {
        return mVarietyApkName;
    }

    public void setVarietyApkName(String varietyApkName) {
        this.mVarietyApkName = varietyApkName;
    }

    public long getDownloadID() {
        return mDownloadID;
    }

    public void setDownloadID(long downloadID) {
        mDownloadID = downloadID;
    }

    public int getAppType() {
        return mAppType;
    }

    public void setAppType(int appType) {
        mAppType = appType;
    }

    public long getSerialTime() {
        return mSerialTime;
    }

    public void setSerialTime(long serialTime) {
        mSerialTime = serialTime;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getApkIconUrl() {
        return mApkIconUrl;
    }

    public void setApkIconUrl(String apkIconUrl) {
        mApkIconUrl = apkIconUrl;
    }

    public boolean isConsumed() {
        return mIsConsumed;
    }

    public void setConsumed(boolean isConsumed) {
        this.mIsConsumed = isConsumed;
    }

    public List<String> getAppIconList() {
        return mAppIconList;
    }

    public void setAppIconList(List<String> appIconList) {
        this.mAppIconList = appIconList;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        // Requires exactly this class, so an instance of a subclass never equals a plain item.
        if (!(AppDownloadNotificationItem.class == obj.getClass() && (obj instanceof AppDownloadNotificationItem))) {
            return false;
        }

        AppDownloadNotificationItem item = (AppDownloadNotificationItem) obj;
        // TextUtils.equals treats two null names as equal, so two items with the same ID and no
        // name match.
        return (getDownloadID() == item.getDownloadID())
                && TextUtils.equals(getApkName(), item.getApkName());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XORing its two halves, then mixes in the name hash:
        // ID 5 with a null name gives 5 * 31 = 155. It uses the same two fields as equals, so
        // equal items always share a hash.
        long downloadID = getDownloadID();
        String apkName = getApkName();
        int result = (int) (downloadID ^ (downloadID >>> 32));
        result = 31 * result + (apkName != null ? apkName.hashCode() : 0);
        return result;
    }
}
