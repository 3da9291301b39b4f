/*
 * Describes one app entry and tests search input against its label and alias names. The three
 * constructors fill different field subsets: a label with a launcher flag, aliases with an icon
 * and a local priority, or package version data. isFirstPinMatch, isRegexMatch and isSplitMatch
 * each check labelAppName first, then every non-null entry of aliasAppNameList, and return true on
 * the first hit; empty input never matches. compareTo orders items by searchPriority, then
 * localPriority, then the label's mQuanPin. reset clears alias and icon data and restores the
 * localPriority sentinel.
 */
package com.vivo.vreader.download;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.android.base.log.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public final class AppStatusItem implements Comparable<AppStatusItem> {
    public String packageName;
    public String label;
    public AppName labelAppName;
    /**
     * The second constructor stores a CopyOnWriteArrayList copy here; reset sets it back to null.
     */
    public List<String> aliasList; //全部回收
    /**
     * No constructor sets this; it must be assigned directly before any of the three match methods
     * can use aliases.
     */
    public List<AppName> aliasAppNameList; //全部回收

    public String iconUrl;
    public int applicationInfoFlags;
    public int versionCode;
    public boolean isApkHasLauncher = false;
    public String sourceDir;
    public String versionName;

    /**
     * Defaults to 0 and is the first sort key in compareTo, where a smaller value sorts earlier.
     */
    public int searchPriority;
    /**
     * Integer.MAX_VALUE means no local priority; compareTo treats it as a sentinel, and reset
     * restores it.
     */
    public int localPriority = Integer.MAX_VALUE;

    /**
     * Label-based entry; aliases stay null and localPriority keeps its MAX_VALUE default.
     */
    public AppStatusItem(String packageName, String label, AppName labelAppName, boolean isApkHasLauncher) {
        this.packageName = packageName;
        this.label = label;
        this.labelAppName = labelAppName;
        this.isApkHasLauncher = isApkHasLauncher;
    }

    public AppStatusItem(String packageName, List<String> aliasList, String iconUrl, int localPriority) {
        this.packageName = packageName;

        if (aliasList != null) {
            // Copying means later changes to the caller's list do not reach this item; a null list
            // leaves aliasList null.
            this.aliasList = new CopyOnWriteArrayList<>(aliasList);
        }

        this.iconUrl = iconUrl;
        this.localPriority = localPriority;
    }

    /**
     * Installed-package entry; a null applicationInfo leaves sourceDir null and
     * applicationInfoFlags 0.
     */
    public AppStatusItem(String packageName, int versionCode, String versionName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        if (applicationInfo != null) {
            this.sourceDir = applicationInfo.sourceDir;
            this.applicationInfoFlags = applicationInfo.flags;
        }
    }

    /*
     * 检查 label首字母 是否是 input 开头
     * 检查 alias首字母 是否是 input 开头
     * 注意：只检查名字，不匹配报名
     */
    public boolean isFirstPinMatch(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        // 首字母
        if (labelAppName != null && !TextUtils.isEmpty(labelAppName.mFirstPin)) {
            // Prefix test, e.g. mFirstPin "abc" matches input "ab" but not "bc".
            if (labelAppName.mFirstPin.startsWith(input)) {
                return true;
            }
        }

        if (aliasAppNameList != null && aliasAppNameList.size() > 0) {
            // Null aliases and aliases with an empty mFirstPin are skipped rather than failing the
            // search.
            for (AppName alias : aliasAppNameList) {
                if (alias != null) {
                    // 首字母
                    if (!TextUtils.isEmpty(alias.mFirstPin)) {
                        if (alias.mFirstPin.startsWith(input)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /*
     * 检查 label 是否和 input 完全相同
     * 检查 alias 是否和 input 完全相同
     * 注意：只检查名字，不匹配报名
     */
    public boolean isRegexMatch(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        if (labelAppName != null) {
            // Whole-string equality only; because input is non-empty here, a null mRegex or
            // mQuanPin can never equal it.
            if (TextUtils.equals(labelAppName.mRegex, input)
                    || TextUtils.equals(labelAppName.mQuanPin, input)) {
                return true;
            }
        }

        if (aliasAppNameList != null && aliasAppNameList.size() > 0) {
            for (AppName alias : aliasAppNameList) {
                if (alias != null) {
                    if (TextUtils.equals(alias.mRegex, input)
                            || TextUtils.equals(alias.mQuanPin, input)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     * 检查 label 是否和 input 部分相同（汉字，但不是在第一位）
     * 检查 label 是否是 input 开头（汉字 或 拼音）
     * 注意：只检查名字，不匹配报名
     */
    public boolean isSplitMatch(String input, boolean isStartMatch) {
        // Two modes over comma-split segments. Start mode: the name starts with input and input
        // contains the whole first segment; e.g. mCharSplitPin "ab,cd" with mRegex "abcd" matches
        // "abc" but not "a". Non-start mode: the name contains input and input contains some later
        // segment; here "cd" and "bcd" match, "ab" does not.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        if (labelAppName != null) {
            // 汉字
            if (!TextUtils.isEmpty(labelAppName.mRegex)
                    && !TextUtils.isEmpty(labelAppName.mCharSplitPin)) {
                String[] labelRegexs = labelAppName.mCharSplitPin.split(",");
                // A value with no comma yields one segment, which turns this branch off for the
                // label.
                if (labelRegexs != null && labelRegexs.length > 1) {
                    if (isStartMatch) {
                        if (labelAppName.mRegex.startsWith(input) && input.startsWith(labelRegexs[0])) {
                            // 检查 label 是否是 input 开头（汉字）
                            LogUtils.log("LocalAppModel", "isStartMatch:true labelRegex:" + labelAppName.mRegex + " input:" + input);
                            return true;
                        }
                    } else {
                        if (labelAppName.mRegex.contains(input)) {
                            // 检查 label 是否和 input 部分相同（汉字，但不是在第一位）
                            for (int i = 1; i < labelRegexs.length; ++i) {
                                if (input.contains(labelRegexs[i])) {
                                    LogUtils.log("LocalAppModel", "isStartMatch:false s:" + labelRegexs[i] + " input:" + input);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            // 拼音
            if (!TextUtils.isEmpty(labelAppName.mQuanPin)
                    && !TextUtils.isEmpty(labelAppName.mQuanSplitPin)) {
                // The mQuanPin branch has only the start-mode check, so with isStartMatch false
                // only mRegex can match.
                String[] labelQuanPins = labelAppName.mQuanSplitPin.split(",");
                if (labelQuanPins != null && labelQuanPins.length > 1) {
                    if (isStartMatch) {
                        if (labelAppName.mQuanPin.startsWith(input) && input.startsWith(labelQuanPins[0])) {
                            // 检查 label 是否是 input 开头（拼音）
                            LogUtils.log("LocalAppModel", "isStartMatch:true labelQuanPin:" + labelAppName.mQuanPin + " input:" + input);
                            return true;
                        }
                    }
                }
            }
        }

        // Aliases are tried only after the label missed, with the same mRegex and mQuanPin rules
        // per alias.
        if(aliasAppNameList!=null && aliasAppNameList.size()>0){
            for(AppName aliasAppName :aliasAppNameList){
                if(aliasAppName!=null){
                    // 汉字
                    if (!TextUtils.isEmpty(aliasAppName.mRegex)
                            && !TextUtils.isEmpty(aliasAppName.mCharSplitPin)) {
                        String[] aliasRegexs = aliasAppName.mCharSplitPin.split(",");
                        if (aliasRegexs != null && aliasRegexs.length > 1) {
                            if (isStartMatch) {
                                if (aliasAppName.mRegex.startsWith(input) && input.startsWith(aliasRegexs[0])) {
                                    // 检查 alias 是否是 input 开头（汉字）
                                    LogUtils.log("LocalAppModel", "isStartMatch:true aliasRegex:" + aliasAppName.mRegex + " input:" + input);
                                    return true;
                                }
                            } else {
                                if (aliasAppName.mRegex.contains(input)) {
                                    // 检查 alias 是否和 input 部分相同（汉字，但不是在第一位）
                                    for (int i = 1; i < aliasRegexs.length; ++i) {
                                        if (input.contains(aliasRegexs[i])) {
                                            LogUtils.log("LocalAppModel", "isStartMatch:false s:" + aliasRegexs[i] + " input:" + input);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 拼音
                    if (!TextUtils.isEmpty(aliasAppName.mQuanPin)
                            && !TextUtils.isEmpty(aliasAppName.mQuanSplitPin)) {
                        // As for the label, mQuanPin segments on an alias are used only in start
                        // mode.
                        String[] aliasQuanPins = aliasAppName.mQuanSplitPin.split(",");
                        if (aliasQuanPins != null && aliasQuanPins.length > 1) {
                            if (isStartMatch) {
                                if (aliasAppName.mQuanPin.startsWith(input) && input.startsWith(aliasQuanPins[0])) {
                                    // 检查 alias 是否是 input 开头（拼音）
                                    LogUtils.log("LocalAppModel", "isStartMatch:true aliasQuanPin:" + aliasAppName.mQuanPin + " input:" + input);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Package, label, version and searchPriority fields are kept; only the alias lists, icon and
     * local priority are cleared.
     */
    public void reset() {
        aliasList = null;
        aliasAppNameList = null;
        iconUrl = null;
        localPriority = Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "AppStatusItem{" +
                "packageName='" + packageName + '\'' +
                ", label='" + label + '\'' +
                ", labelAppName=" + labelAppName +
                ", aliasList=" + aliasList +
                ", aliasAppNameList=" + aliasAppNameList +
                ", iconUrl='" + iconUrl + '\'' +
                ", isApkHasLauncher=" + isApkHasLauncher +
                ", searchPriority=" + searchPriority +
                ", localPriority=" + localPriority +
                '}';
    }

    /**
     * Primary key is searchPriority ascending, computed as a difference, e.g. 2 versus 5 gives -3,
     * so this item sorts first.
     */
    @Override public int compareTo(AppStatusItem that) {
        if (this.searchPriority != that.searchPriority) {
            return this.searchPriority - that.searchPriority;
        }

        // Both inner paths return the same difference; when only one side has a priority, the set
        // value minus MAX_VALUE is negative, so an item with a local priority, e.g. 3, sorts
        // before one without.
        if (this.localPriority != Integer.MAX_VALUE || that.localPriority != Integer.MAX_VALUE) {
            if (this.localPriority != Integer.MAX_VALUE && that.localPriority != Integer.MAX_VALUE) {
                return this.localPriority - that.localPriority;
            }
            return this.localPriority - that.localPriority;
        }

        // When both labels have an mQuanPin, String.compareTo orders them lexicographically.
        if (this.labelAppName != null && !TextUtils.isEmpty(this.labelAppName.mQuanPin)) {
            if (that.labelAppName != null && !TextUtils.isEmpty(that.labelAppName.mQuanPin)) {
                // 字母序
                return this.labelAppName.mQuanPin.compareTo(that.labelAppName.mQuanPin);
            }
        }

        // An item with an mQuanPin sorts after one without: this returns 1 and the mirrored check
        // below returns -1.
        if(this.labelAppName != null && !TextUtils.isEmpty(this.labelAppName.mQuanPin)){
            // this 有全拼 that 没有
            if(that.labelAppName == null || TextUtils.isEmpty(that.labelAppName.mQuanPin)){
                return 1;
            }
        }

        if (this.labelAppName == null  || TextUtils.isEmpty(this.labelAppName.mQuanPin)){
            // this 没有全拼 that 有
            if(that.labelAppName != null && !TextUtils.isEmpty(that.labelAppName.mQuanPin)){
                return -1;
            }
        }
        // 都是没有全拼
        return 0;
    }
}
