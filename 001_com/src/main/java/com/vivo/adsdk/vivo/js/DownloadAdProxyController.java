/*
 * Reports app install and download state to a web page by calling JavaScript functions through the
 * IWebLoad held in mIjsload. queryPackageStatus parses a JSON package list on a pool thread, works
 * out each package's state, records it in mLastState and calls a per-package JS callback,
 * optionally followed by one progress array. updateDownloadProgress later reads mLastState, so it
 * reports 100 only for packages that an earlier query saw in state 4 or 10. Queried packages pile
 * up in mQueryPackages so that a replay can re-check all of them, and destroy detaches the page.
 */
package com.vivo.adsdk.vivo.js;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.PackageFile;
import com.vivo.adsdk.thread.AdSdkThreadPool;
import com.vivo.adsdk.utils.JsonUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.vivo.model.AppInfo;
import com.vivo.adsdk.vivo.view.webview.IWebLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAdProxyController {
    public static final String TAG = "DownloadProxyController";
    public static final String AD = "AD_";
    public static final String H5 = "H5_";

    public IWebLoad mIjsload;
    public boolean mFromPendant;
    /**
     * The private constructor lets only this class create the bean, and only
     * updateDownloadProgress writes to it.
     */
    public final H5DownloadProgressBean mH5DownloadProgressBean = new H5DownloadProgressBean();
    public Set<String> mDownloadSet = new CopyOnWriteArraySet<>();
    /**
     * Written from the pool thread by queryPackageStatus and read by updateDownloadProgress, which
     * may run on another thread.
     */
    public Map<String, Integer> mLastState = new ConcurrentHashMap<>(); //保存包名与状态的对应关系
    /**
     * Holds every package passed through mergeList, keyed by name. For a duplicate name the first
     * entry is kept and later ones are ignored.
     */
    public HashMap<String, PackageFile> mQueryPackages = new HashMap<>();
    public String mPackageList = null;
    public String mCallbackFunction = null;

    public DownloadAdProxyController(IWebLoad loadInterface) {
        mIjsload = loadInterface;
    }

    /**
     * Every send checks mIjsload for null, so results computed after this call are dropped rather
     * than delivered.
     */
    public void destroy() {
        mIjsload = null;
    }

    /**
     * Replays the last request with progress reporting and merging turned on, so every package
     * seen so far is re-checked. It does nothing until a first query has been made.
     */
    public void queryPackageStatus() {
        if (mPackageList == null) {
            return;
        }
        queryPackageStatus(mPackageList, mCallbackFunction, true, true);
    }

    public void setFromPendant(boolean fromPendant) {
        mFromPendant = fromPendant;
    }

    /**
     * pkgName is a JSON object string, not a package name. Its "value" array lists package names.
     * Example with {"value":["a.b"]}: if mLastState holds a.b=4 the page gets
     * [{"package_name":"a.b","down_progress":"100"}]. With state 1 and a.b→37 in
     * downloadProgressInfo the progress is "37", and with no map entry it is "0".
     */
    public void updateDownloadProgress(String pkgName, String downProgCallback, HashMap<String, Integer> downloadProgressInfo) {
        JSONArray resultArray = new JSONArray();
        try {
            JSONObject json = new JSONObject(pkgName);
            JSONArray pkgArray = JsonUtils.getJSONArray("value", json);
            if (json.has("passiveDownProgCallback")) {
                mH5DownloadProgressBean.mPassiveDownProgCallbackEnable = json.optBoolean("passiveDownProgCallback", false);
            }
            if (!TextUtils.isEmpty(downProgCallback)) {
                mH5DownloadProgressBean.mDownProgCallback = downProgCallback;
            }
            if (pkgArray != null) {
                int size = pkgArray.length();
                // An empty array returns without calling the page, while a missing array still
                // sends "[]".
                if (size == 0) {
                    return;
                }
                for (int index = 0; index < size; ++index) {
                    String pn = pkgArray.getString(index);
                    JSONObject item = new JSONObject();
                    item.put("package_name", pn);
                    // -1 marks a package never seen by queryPackageStatus, so its progress comes
                    // from the map.
                    int state = -1;
                    if (mLastState.containsKey(pn)) {
                        state = mLastState.get(pn);
                    }
                    // 状态 4 与 10 视为已完成，进度固定为 100
                    boolean isInstalledAndNotUpdate = state == 4 || state == 10;
                    // A null downloadProgressInfo throws here, and the catch then lets whatever
                    // items were already built be sent.
                    item.put("down_progress", String.valueOf(isInstalledAndNotUpdate ? 100 : (downloadProgressInfo.containsKey(pn) ? downloadProgressInfo.get(pn).toString() : 0)));
                    resultArray.put(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "updateDownloadProgress exception.");
        }
        String resultJson = resultArray.toString();
        LogUtils.i(TAG, "updateDownloadProgress " + resultJson);
        if (null == mIjsload) {
            return;
        }
        // The result goes inside a single-quoted JS string, hence the escaping. A non-empty caller
        // function wins over the fixed downProgCallback global.
        if (!TextUtils.isEmpty(downProgCallback)) {
            mIjsload.loadUrl("javascript:" + downProgCallback + "('" + escapeJsString(resultJson) + "')");
        } else {
            mIjsload.loadUrl("javascript:downProgCallback('" + escapeJsString(resultJson) + "')");
        }
    }

    public void queryPackageStatus(final String packageList, final String callbackFunction) {
        queryPackageStatus(packageList, callbackFunction, false, false);
    }

    /**
     * The list and callback are stored before the work is queued, so a replay sees the newest
     * request even if this one has not run yet. With needMergeList the whole accumulated set is
     * queried. Without it only the parsed list is queried, but its packages are still recorded for
     * later replays.
     */
    public void queryPackageStatus(final String packageList, final String callbackFunction, final boolean notifyDownLoadProgress, final boolean needMergeList) {
        mPackageList = packageList;
        mCallbackFunction = callbackFunction;
        AdSdkThreadPool.runOnThreadRunnable(() -> {
            ArrayList<PackageFile> parseList;
            if (needMergeList) {
                ArrayList<PackageFile> packageFileList = parseWebPackageJson(packageList);
                parseList = mergeList(packageFileList);
            } else {
                parseList = parseWebPackageJson(packageList);
                mergeList(parseList);
            }
            if (parseList == null) {
                LogUtils.e(TAG, "queryPackageStatus, parsed list is null!");
                return;
            }
            JSONArray progressJson = new JSONArray();
            for (PackageFile file : parseList) {
                final String packageName = file.getPackageName();
                mDownloadSet.add(packageName);
                boolean installed = AdSystemAppStatusManager.getInstance().isInstalled(packageName);
                AppInfo info = AdSdk.getInstance().getDownloadProxy().getDownloadingApp(packageName);
                // 0 未下载，4 已安装
                int state = 0;
                // An installed package wins over any download record. A package that is neither
                // installed nor downloading stays 0.
                if (installed) {
                    state = 4;
                } else if (info != null) {
                    state = AdWebClientJsInterface.getDownloadStatus(info.status, packageName);
                }
                if (notifyDownLoadProgress) {
                    try {
                        // The progress follows the state choice: 100 when installed, the record's
                        // progress while downloading, and 0 otherwise.
                        progressJson.put(installed ? setPackageDownProgress(packageName, 100) :
                                (info != null ? setPackageDownProgress(packageName, info.progress) :
                                        setPackageDownProgress(packageName, 0)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.i(TAG, "queryPackageStatus:" + callbackFunction + " " + packageName + " " + state);
                if (!TextUtils.isEmpty(packageName)) {
                    mLastState.put(packageName, state);
                }
                if (mIjsload != null) {
                    // Without a callback name, the page's syncDownloadState is called with the
                    // name and the state, both passed as strings.
                    if (callbackFunction == null) {
                        String result = "syncDownloadState('" + escapeJsString(packageName) + "', '" + state + "')";
                        mIjsload.loadUrl("javascript:" + result);
                    } else {
                        mIjsload.loadUrl("javascript:" + callbackFunction + "('" + escapeJsString(packageName) + "', '" + state + "')");
                    }
                }
            }
            // The array is empty when notifyDownLoadProgress is false or no packages were parsed.
            // In that case the final call to the global downProgCallback is skipped.
            if (progressJson.length() <= 0) return;

            if (mIjsload != null && notifyDownLoadProgress) {
                LogUtils.i(TAG, "update progress on resume " + progressJson.toString());
                if (progressJson.length() <= 0) return;
                mIjsload.loadUrl("javascript:downProgCallback('" + escapeJsString(progressJson.toString()) + "')");
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Adds each package whose name is not yet a key. It returns a new list of all accumulated
     * packages in HashMap order, not input order, and a null newList just returns the current set.
     */
    private ArrayList<PackageFile> mergeList(ArrayList<PackageFile> newList) {
        if (mQueryPackages == null) {
            mQueryPackages = new HashMap<>();
        }
        if (newList != null) {
            for (PackageFile packageFile : newList) {
                if (!mQueryPackages.containsKey(packageFile.getPackageName())) {
                    mQueryPackages.put(packageFile.getPackageName(), packageFile);
                }
            }
        }
        return new ArrayList<>(mQueryPackages.values());
    }

    /**
     * Expects {"value":[{package_name, version_name, version_code, download_url, icon_url, id,
     * size, title_zh}, ...]}. It never returns null: bad JSON gives an empty list, and an error at
     * one entry keeps only the entries parsed before it.
     */
    public static ArrayList<PackageFile> parseWebPackageJson(String packageFiles) {
        ArrayList<PackageFile> packageFileList = new ArrayList<>();
        try {
            JSONArray result = JsonUtils.getJSONArray("value", new JSONObject(packageFiles));
            if (result == null) return packageFileList;

            int size = result.length();
            for (int i = 0; i < size; i++) {
                PackageFile packageFile = new PackageFile();
                JSONObject object = result.getJSONObject(i);
                packageFile.setPackageName(JsonUtils.getRawString("package_name", object));
                packageFile.setVersionName(JsonUtils.getRawString("version_name", object));
                packageFile.setVersionCode(JsonUtils.getInt("version_code", object));
                packageFile.setDownloadUrl(JsonUtils.getRawString("download_url", object));
                packageFile.setIconUrl(JsonUtils.getRawString("icon_url", object));
                packageFile.setID(JsonUtils.getInt("id", object));
                packageFile.setSize(JsonUtils.getInt("size", object));
                packageFile.setName(JsonUtils.getRawString("title_zh", object));
                packageFileList.add(packageFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageFileList;
    }

    /**
     * Example: ("a.b", 42) gives {"package_name":"a.b","down_progress":"42"}, with the progress
     * stored as a string.
     */
    @NonNull
    public static JSONObject setPackageDownProgress(String packageName, int progress) throws JSONException {
        JSONObject downloadItem = new JSONObject();
        downloadItem.put("package_name", packageName);
        downloadItem.put("down_progress", String.valueOf(progress));

        return downloadItem;
    }

    public static class H5DownloadProgressBean {
        public boolean mPassiveDownProgCallbackEnable;
        public String mDownProgCallback;

        private H5DownloadProgressBean() {
        }
    }
}
