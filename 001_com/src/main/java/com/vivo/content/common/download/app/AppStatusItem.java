/*
 * Holds one app's package, label and parsed alias names for local app search, and also version and
 * install details when built from package data. The three match methods test a query against the
 * parsed label and then each parsed alias, and return true on the first hit. isRegexMatch needs an
 * equal mRegex or mQuanPin, isFirstPinMatch a mFirstPin prefix, and isSplitMatch applies segment
 * rules to mCharSplitPin and mQuanSplitPin. compareTo orders results by searchPriority, then
 * localPriority, then mQuanPin. addAlias and the alias constructor keep aliasList and
 * aliasAppNameList index-aligned, and reset clears them.
 */
package com.vivo.content.common.download.app;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.download.app.db.model.AppName;
import com.vivo.content.common.download.app.db.model.LocalAppItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public final class AppStatusItem implements Comparable<AppStatusItem> {

    /**
     * 包名
     */
    public String packageName;

    /**
     * 名称
     */
    public String label;

    /**
     * 名称的拼音解析结果
     */
    public AppName labelAppName;

    /**
     * 别称列表
     */
    public List<String> aliasList;
    /**
     * Filled by addAlias and by the alias-list constructor with one parsed name per alias,
     * index-aligned with aliasList. The match methods read only this list.
     */
    public List<AppName> aliasAppNameList;

    /**
     * 应用图标url
     */
    public String iconUrl;

    /**
     * 首页是否有该应用
     */
    public boolean isApkHasLauncher;

    /**
     * 匹配查询时候的权重
     */
    public int searchPriority;

    /**
     * 应用程序本地化优先级，在查询结果排序时候用到，值越小优先级越高
     */
    public int localPriority = Integer.MAX_VALUE;
    /**
     * Only the ApplicationInfo constructor fills these fields; otherwise they stay 0 or null.
     * toString leaves them out.
     */
    public int versionCode;
    public String versionName;
    public String sourceDir;
    public int applicationInfoFlags;

    /**
     * Aliases start null, and localPriority stays Integer.MAX_VALUE, which compareTo treats as
     * having no local priority.
     */
    public AppStatusItem(String packageName, String label, AppName labelAppName, boolean isApkHasLauncher) {
        this.packageName = packageName;
        this.label = label;
        this.labelAppName = labelAppName;
        this.isApkHasLauncher = isApkHasLauncher;
    }

    /**
     * Converts a stored LocalAppItem and always marks it as having a launcher entry. A null item
     * gives null.
     */
    public static AppStatusItem transfer(LocalAppItem item) {
        if (item != null) {
            return new AppStatusItem(item.packageName, item.label, item.labelAppName, true);
        }
        return null;
    }

    /**
     * 添加别称
     */
    public void addAlias(String aliasStr) {
        // The lists are created on first use. Copy-on-write lists let the match methods iterate
        // over a snapshot while an alias is being added.
        if (aliasList == null) {
            aliasList = new CopyOnWriteArrayList<>();
        }
        if (aliasAppNameList == null) {
            aliasAppNameList = new CopyOnWriteArrayList<>();
        }
        aliasList.add(aliasStr);
        aliasAppNameList.add(WindowUtils.parseAppName(aliasStr));
    }

    /**
     * Leaves label and labelAppName null, so only the aliases can match, and compareTo sees no
     * mQuanPin for this item. A null alias list leaves both alias lists null.
     */
    public AppStatusItem(String packageName, List<String> alias, String iconUrl, int priority) {
        this.packageName = packageName;

        if (null != alias) {
            // The caller's list is copied, and one parsed name is created per alias.
            aliasList = new CopyOnWriteArrayList<>(alias);
            aliasAppNameList = new CopyOnWriteArrayList<>();
            for (String aliasStr : aliasList) {
                aliasAppNameList.add(WindowUtils.parseAppName(aliasStr));
            }
        }

        this.iconUrl = iconUrl;
        this.localPriority = priority;
    }

    /**
     * Exact match: true when input equals mRegex or mQuanPin of the label or of any alias. Empty
     * input never matches.
     */
    public boolean isRegexMatch(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // 匹配应用名称
        if (labelAppName != null) {
            if (TextUtils.equals(labelAppName.mRegex, input) || TextUtils.equals(labelAppName.mQuanPin, input)) {
                return true;
            }
        }

        // 匹配别称
        if (aliasAppNameList != null && aliasAppNameList.size() > 0) {
            for (AppName model : aliasAppNameList) {
                if (model != null) {
                    if (TextUtils.equals(model.mRegex, input) || TextUtils.equals(model.mQuanPin, input)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Prefix match against mFirstPin: a mFirstPin of "wx" matches the inputs "w" and "wx" but not
     * "x".
     */
    public boolean isFirstPinMatch(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // 匹配应用名称
        if (labelAppName != null) {
            if (!TextUtils.isEmpty(labelAppName.mFirstPin)) {
                if (labelAppName.mFirstPin.startsWith(input)) {
                    return true;
                }
            }
        }

        // 匹配别称
        if (aliasAppNameList != null && aliasAppNameList.size() > 0) {
            for (AppName model : aliasAppNameList) {
                if (model != null) {
                    if (!TextUtils.isEmpty(model.mFirstPin)) {
                        if (model.mFirstPin.startsWith(input)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The comma-separated lists must have at least two segments to be tried. With isStart, input
     * must be a prefix of the whole string and must itself begin with the first segment. For
     * example, with mRegex "abcd" and mCharSplitPin "ab,cd", "abc" matches but "a" does not.
     * Without isStart, mRegex must contain input and input must contain a segment after the first,
     * so "bcd" matches (it contains "cd") and "abc" does not.
     */
    public boolean isSplitMatch(String input, boolean isStart) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // 匹配应用名称
        if (labelAppName != null) {

            //拼音
            if (!TextUtils.isEmpty(labelAppName.mRegex) && !TextUtils.isEmpty(labelAppName.mCharSplitPin)) {
                String[] separate = labelAppName.mCharSplitPin.split(",");
                if (separate != null && separate.length > 1) {
                    if (isStart) {
                        // 逐字拼音匹配，整个应用名称头部匹配
                        if (labelAppName.mRegex.startsWith(input) && input.startsWith(separate[0])) {
                            LogUtils.d("LocalAppModel", "isStartMatch:true labelRegex:" + labelAppName.mRegex + " input:" + input);
                            return true;
                        }
                    } else {
                        // 逐字拼音匹配，不是整个应用名称头部匹配
                        // 应用名称包括input
                        if (labelAppName.mRegex.contains(input)) {
                            // 逐个频短字拼音匹配
                            for (int i = 1; i < separate.length; i++) {
                                String s = separate[i];
                                if (input.contains(s)) {
                                    LogUtils.d("LocalAppModel", "isStartMatch:false s:" + s + " input:" + input);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            //全拼
            if (!TextUtils.isEmpty(labelAppName.mQuanPin) && !TextUtils.isEmpty(labelAppName.mQuanSplitPin)) {
                // The mQuanSplitPin segments are only tested when isStart is true. With isStart
                // false, this block never returns true.
                String[] separate = labelAppName.mQuanSplitPin.split(",");
                if (separate != null && separate.length > 1) {
                    if (isStart) {
                        // 应用名称全拼整个头部匹配
                        // input整个头部匹配首个分段字
                        if (labelAppName.mQuanPin.startsWith(input) && input.startsWith(separate[0])) {
                            LogUtils.d("LocalAppModel", "isStartMatch:true labelQuanPin:" + labelAppName.mQuanPin + " input:" + input);
                            return true;
                        }
                    }
                }
            }
        }

        // 匹配别称
        if (aliasAppNameList != null && aliasAppNameList.size() > 0) {
            // Each alias is tested with the same rules as the label, and only after the label has
            // failed to match.
            for (AppName model : aliasAppNameList) {
                if (model != null) {

                    //拼音
                    if (!TextUtils.isEmpty(model.mRegex) && !TextUtils.isEmpty(model.mCharSplitPin)) {
                        String[] separate = model.mCharSplitPin.split(",");
                        if (separate != null && separate.length > 1) {
                            if (isStart) {
                                // 逐字拼音匹配，整个应用名称头部匹配
                                if (model.mRegex.startsWith(input) && input.startsWith(separate[0])) {
                                    LogUtils.d("LocalAppModel", "isStartMatch:true aliasRegex:" + model.mRegex + " input:" + input);
                                    return true;
                                }
                            } else {
                                // 逐字拼音匹配，不是整个应用名称头部匹配
                                // 应用名称包括input
                                if (model.mRegex.contains(input)) {
                                    // 逐个频短字拼音匹配
                                    for (int i = 1; i < separate.length; i++) {
                                        String s = separate[i];
                                        if (input.contains(s)) {
                                            LogUtils.d("LocalAppModel", "isStartMatch:false s:" + s + " input:" + input);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //全拼
                    if (!TextUtils.isEmpty(model.mQuanPin) && !TextUtils.isEmpty(model.mQuanSplitPin)) {
                        String[] separate = model.mQuanSplitPin.split(",");
                        if (separate != null && separate.length > 1) {
                            if (isStart) {
                                // 应用名称全拼整个头部匹配
                                // input整个头部匹配首个分段字
                                if (model.mQuanPin.startsWith(input) && input.startsWith(separate[0])) {
                                    LogUtils.d("LocalAppModel", "isStartMatch:true aliasQuanPin:" + model.mQuanPin + " input:" + input);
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
     * Built from installed package data. Label and aliases stay null, so every match method
     * returns false for this item. A null appInfo leaves sourceDir null and the flags at 0.
     */
    public AppStatusItem(String packageName, int versionCode, String versionName, ApplicationInfo appInfo) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        if (appInfo != null) {
            this.sourceDir = appInfo.sourceDir;
            this.applicationInfoFlags = appInfo.flags;
        }
    }

    /**
     * Clears the search data that the alias constructor sets, while keeping package, label and
     * labelAppName. localPriority goes back to the no-priority value Integer.MAX_VALUE.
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

    @Override
    public int compareTo(AppStatusItem appItem) {
        // A lower searchPriority sorts first; for example 1 against 3 gives -2.
        int searchCompare = searchPriority - appItem.searchPriority;
        if (searchCompare != 0) {
            return searchCompare;
        }

        //当两个返回对等时，其地域优先级
        if (localPriority != Integer.MAX_VALUE || appItem.localPriority != Integer.MAX_VALUE) {
            // If either item has a local priority, the difference decides the order. For 5 against
            // MAX_VALUE the result is negative, so the item with a priority comes first.
            return localPriority - appItem.localPriority;
        }

        // 进行全拼字母排序
        if (labelAppName != null && !TextUtils.isEmpty(labelAppName.mQuanPin) && appItem.labelAppName != null && !TextUtils.isEmpty(appItem.labelAppName.mQuanPin)) {
            return labelAppName.mQuanPin.compareTo(appItem.labelAppName.mQuanPin);
        } else if (labelAppName != null && !TextUtils.isEmpty(labelAppName.mQuanPin) && (appItem.labelAppName == null || TextUtils.isEmpty(appItem.labelAppName.mQuanPin))) {
            return 1;
        } else if ((labelAppName == null || TextUtils.isEmpty(labelAppName.mQuanPin)) && appItem.labelAppName != null && !TextUtils.isEmpty(appItem.labelAppName.mQuanPin)) {
            return -1;
        }

        return 0;
    }
}
