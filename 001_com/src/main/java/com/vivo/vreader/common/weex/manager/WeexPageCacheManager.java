/*
 * Manages downloaded Weex JS bundles. It resolves storage folders, keeps the page configs by id,
 * starts downloads whose MD5 differs from the one stored in preferences, and checks content
 * against an expected MD5. cacheJsBundle hands each download to WeexPageDownloadCallback, which
 * verifies and writes the file and stores the MD5 under getMd5Key. refreshPageCache runs
 * cacheJsBundle over every config. The single shared instance lives in Holder.
 */
package com.vivo.vreader.common.weex.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.sp.WeexSpConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * weex js的管理类
 */
public class WeexPageCacheManager {

    public interface PageCallback {
        void onLoadResult(String path);
    }

    public static class Holder {
        public static final WeexPageCacheManager instance = new WeexPageCacheManager();
    }

    /**
     * Guards refreshPageCache against being entered again while its loop is running.
     */
    public boolean refreshing = false;

    /**
     * Page configs by id; ConcurrentHashMap rejects null keys, so each config needs a non-null id.
     */
    public Map<String, WeexPageConfig> pageConfigs = new ConcurrentHashMap<>();

    /**
     * 拿到js保存文件夹
     */
    public final String getAppFileDir(Context context) {
        // A null context yields an empty path, which getPageFileDir turns into an empty result.
        if (context == null) {
            return "";
        }
        long currentTimeMillis = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName()
                + "/files/weex";
        // If the folder under external storage cannot be created, the app-specific external files
        // folder is used; if that is also null, the first path is returned even though it was not
        // created.
        if (!FileUtils.ensureDirs(path)) {
            File externalFilesDir = context.getExternalFilesDir("weex");
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath();
            }
        }
        VivoLog.debug("FileUtils", a_2.newStringBuilder("getAppFileDir(), costs:")
                .append(System.currentTimeMillis() - currentTimeMillis).toString());
        return path;
    }

    /**
     * 拿到指定的weex页面文件的路径
     * @param pageId weex页面对应的id
     * @return 文件路径
     */
    public final String getPageFileDir(String pageId) {
        String basePath = getAppFileDir(AdSdkUtils.getCoreContext());
        // An empty base folder gives an empty path, which callers check before deleting.
        if (TextUtils.isEmpty(basePath)) {
            return "";
        }
        return a_2.S(basePath, "/", "WEEX_FILE_", pageId);
    }

    /**
     * 拿到js缓存目录
     */
    public final String getAppCacheDir(Context context) {
        if (context == null) {
            return "";
        }
        long currentTimeMillis = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName()
                + "/cache/weex";
        // The fallback is the same external "weex" files dir that getAppFileDir uses.
        if (!FileUtils.ensureDirs(path)) {
            File externalFilesDir = context.getExternalFilesDir("weex");
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath();
            }
        }
        VivoLog.debug("FileUtils", a_2.newStringBuilder("getAppCacheDir(), costs:")
                .append(System.currentTimeMillis() - currentTimeMillis).toString());
        return path;
    }

    /**
     * 拿到指定的weex页面文件的md5的存储key
     * @param pageId weex页面对应的id
     * @return 存储key
     */
    public final String getMd5Key(String pageId) {
        return a_2.Q("WEEX_MD5_", pageId);
    }

    /**
     * 缓存js文件
     */
    public void cacheJsBundle(WeexPageConfig weexPageConfig) {
        if (weexPageConfig == null) {
            return;
        }
        String url = weexPageConfig.getUrl();
        String pageId = weexPageConfig.getId();
        String expectedMd5 = weexPageConfig.getMd5();
        VivoLog.debug("WeexPageCacheManager", "cacheJsBundle,url: " + url + " page: " + pageId);
        // All three fields are required; without an MD5 the download could not be verified, so
        // nothing is fetched.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(expectedMd5)) {
            VivoLog.error("WeexPageCacheManager", "input data is null");
            return;
        }
        String oldMd5 = WeexSpConfig.weexPrefs.getString(getMd5Key(pageId), "");
        // Example: a stored MD5 of abc with an expected abc skips the download, while an expected
        // abd starts a new one. A page never cached has an empty stored value and is downloaded.
        if (!TextUtils.isEmpty(expectedMd5) && TextUtils.equals(oldMd5, expectedMd5)) {
            VivoLog.debug("WeexPageCacheManager", "Page has bean cached");
            return;
        }
        String filePath = getPageFileDir(pageId);
        NetCenter.getInstance().get(url, new WeexPageDownloadCallback(this, expectedMd5, filePath, pageId));
    }

    /**
     * Synchronized so concurrent replacements do not interleave between clear and put. Empty or
     * null input leaves the map unchanged, and with onlyWhenEmpty set a non-empty map is kept as
     * is. Otherwise the map is cleared and refilled, and a later entry with the same id replaces
     * an earlier one.
     */
    public final synchronized void updatePageConfigs(List<WeexPageConfig> data, boolean onlyWhenEmpty) {
        if (data == null || data.size() <= 0) {
            return;
        }
        if (!pageConfigs.isEmpty() && onlyWhenEmpty) {
            return;
        }
        pageConfigs.clear();
        for (WeexPageConfig weexPageConfig : data) {
            pageConfigs.put(weexPageConfig.getId(), weexPageConfig);
        }
    }

    /** Downloads again every configured page whose cached copy is missing or out of date. */
    public void refreshPageCache() {
        if (refreshing) {
            return;
        }
        // Reset in finally so an exception from one page does not leave refreshing stuck at true.
        refreshing = true;
        try {
            for (WeexPageConfig config : pageConfigs.values()) {
                cacheJsBundle(config);
            }
        } finally {
            refreshing = false;
        }
    }

    /**
     * Empty content or an empty expected MD5 fails the check. Otherwise the content's bytes in the
     * platform default charset are hashed and compared case-sensitively with the expected hex
     * string.
     */
    public final boolean checkMd5(String content, String expectedMd5) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        String realMd5 = NovelUtils.md5Hex(content.getBytes());
        return TextUtils.equals(realMd5, expectedMd5);
    }
}
