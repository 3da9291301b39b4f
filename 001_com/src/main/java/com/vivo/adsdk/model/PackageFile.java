/*
 * Holds one app package's download record (identity, size, version, file path, icon and a checked
 * flag) through plain getters and setters that do no validation. Its integer constants name
 * download and install states, and AdTemplateBase uses PACKAGE_STATUS_INVALIDATE as the starting
 * value of mDownloadStatus.
 */
package com.vivo.adsdk.model;

public class PackageFile {

    /**
     * The status codes are not contiguous: no constant uses 8, and the invalid marker is -1, so
     * code that indexes or loops over them must allow for these gaps.
     */
    public static final int PACKAGE_STATUS_UNINSTALLED = 0;
    public static final int PACKAGE_STATUS_DOWNLOADING = 1;
    public static final int PACKAGE_STATUS_INSTALLING = 2;
    public static final int PACKAGE_STATUS_NEW_VERSION = 3;
    public static final int PACKAGE_STATUS_INSTALLED_SUCCESS = 4;
    public static final int PACKAGE_STATUS_INSTALLED_FAILED = 5;
    public static final int PACKAGE_STATUS_DOWNLOADED_FAILED = 6;
    public static final int PACKAGE_STATUS_WAITING_FOR_DOWNLOAD = 7;
    public static final int PACKAGE_STATUS_PAUSE_BY_USER = 9;
    public static final int PACKAGE_STATUS_DOWNLOADED_COMPLETED = 10; //下载完成
    public static final int PACKAGE_STATUS_INVALIDATE = -1;

    public int mID;
    public String mName;
    public String mDeveloper = null;
    public String mDownloadUrl = null;
    public int mSize;
    /**
     * Starts at -1, so a record never given a version code reads as -1 rather than 0. mID and
     * mSize have no such marker and start at 0.
     */
    public int mVersionCode = -1;
    public String mVersionName = null;
    public boolean mIsChecked = false;
    public String mFilePath = null;
    /**
     * Like the other string fields, this starts null until its setter runs; getters return
     * whatever was last set, null included.
     */
    public String mPackageName = null;
    public String mIconUrl = null;

    public String getDeveloper() {
        return mDeveloper;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getID() {
        return mID;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getSize() {
        return mSize;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setDeveloper(String developer) {
        mDeveloper = developer;
    }

    public void setDownloadUrl(String url) {
        mDownloadUrl = url;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public void setID(int id) {
        mID = id;
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackageName(String name) {
        mPackageName = name;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public void setVersionCode(int code) {
        mVersionCode = code;
    }

    public void setVersionName(String name) {
        mVersionName = name;
    }

}
