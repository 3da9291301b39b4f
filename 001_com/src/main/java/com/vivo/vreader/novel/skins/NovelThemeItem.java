/*
 * Plain holder for one theme record: its id, where its file is saved, a row id, a creation time, a
 * type and an APK type, all public and set by callers.
 */
package com.vivo.vreader.novel.skins;

public class NovelThemeItem {
    public String themeId;
    public String themeFileSavePath;
    public long itemId;
    public long generateTime;

    /**
     * Stays -1 until a type is assigned.
     */
    public int themeType = -1;

    public String themeApkType;

    @Override
    public String toString() {
        // The mPackageName entry always prints null.
        return "NovelThemeItem{" +
                "mId=" + itemId +
                ", mThemeId='" + themeId + '\'' +
                ", mThemeFileSavePath='" + themeFileSavePath + '\'' +
                ", mPackageName='" + (String) null + '\'' +
                ", mThemeType=" + themeType +
                ", mThemeApkType='" + themeApkType + '\'' +
                ", mGenerateTime=" + generateTime +
                '}';
    }
}
