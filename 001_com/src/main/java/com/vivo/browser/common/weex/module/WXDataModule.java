/*
 * Answers search-engine and configuration queries from Weex JS pages as the "dataModule" module.
 * The constructor has ARouter inject mSearchService. Each JS method reads that service, preference
 * stores or helper classes and replies through BundleHelper.sendResult. Every use of
 * mSearchService falls back to 0, false, an empty string or null when injection left it null, so
 * pages still get a reply. Every method except getColdStartConfig returns without replying on a
 * null callback; getLocalApp, getSearchHistory and getFirstSearchHistory also need the Weex
 * instance.
 */
package com.vivo.browser.common.weex.module;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.browser.base.weex.utils.WeexMapTypeToken;
import com.vivo.browser.common.weex.bean.CommonParamsBean;
import com.vivo.browser.search.api.SearchService;
import com.vivo.browser.sp.SharedPrefsHolder;
import com.vivo.browser.utils.PrefUtils;
import com.vivo.browser.weex.helper.BundleHelper;
import com.vivo.content.common.download.detail.util.DownloadDetailChecker;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXDataModule extends WXModule {
    public static final String MODULE_NAME = "dataModule"; // 提供给js前端调用的模块名
    // 搜索引擎信息
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_DEFAULT_ENGINE = "default_engine";
    public static final String KEY_SUGGEST_URL = "suggest_url";

    public static final String KEY_SEARCH_SUGGEST_SPACING_SWITCH = "search_suggest_spacing_switch";
    public static final String KEY_SEARCH_CARD_FEEDBACK = "search_card_feedback";
    public static final String KEY_SEARCH_CPD_WINDOW = "cpd_window";

    // 浏览器定制化配置
    public static final String KEY_REMOVE_SEARCH_PAGE_AD_TAG = "remove_search_page_ad_tag";
    public static final String KEY_SHOW_CPD_ONLY = "show_cpd_only";
    public static final String KEY_MAX_CPD_COUNTS = "max_cpd_counts";
    public static final String KEY_EXTRAS = "extras";

    public static final String TAG = "InfoAndConfigModule";

    @Autowired
    public SearchService mSearchService;

    /**
     * Injection runs in the constructor, so mSearchService is set, or left null, before any JS
     * method can run.
     */
    public WXDataModule() {
         ARouter.getInstance().inject(this);
    }

    // ----------------------------------------------------------JS调用函数--------------------------------------------------------------------------//

    @JSMethod(uiThread = false)
    public void getColdStartConfig(final JSCallback callback) {
        // Every cold-start value goes into one map that is sent as a single reply.
        Map<String, Object> result = new HashMap<>();
        // 当前配置相关信息
        result.put(KEY_MAX_CPD_COUNTS, PrefUtils.getInstance().getInt("pref_search_direct_view_count", -1));
        // When the preferences are unset, max_cpd_counts defaults to -1 and show_cpd_only to 0;
        // remove_search_page_ad_tag is false when there is no service.
        result.put(KEY_SHOW_CPD_ONLY, PrefUtils.getInstance().getInt("pref_show_cpd_only", 0));
        result.put(KEY_REMOVE_SEARCH_PAGE_AD_TAG, mSearchService != null && mSearchService.isSearchSwitchOn());

        // These three keys carry the search mode, the search type and the default engine index,
        // each 0 when there is no service.
        result.put(KEY_SEARCH_SUGGEST_SPACING_SWITCH, mSearchService != null ? mSearchService.getSearchMode() : 0);
        result.put(KEY_SEARCH_CARD_FEEDBACK, mSearchService != null ? mSearchService.getSearchType() : 0);
        result.put(KEY_SEARCH_CPD_WINDOW, mSearchService != null ? mSearchService.getDefaultEngineIndex() : 0);
        // The cast requires SharedPrefsHolder.prefs to be an SpImpl, otherwise
        // ClassCastException. A missing value is sent as an empty string.
        String extras = ((SpImpl) SharedPrefsHolder.prefs).preferences
                .getString("com.vivo.browser.weex.cold.config", "");
        result.put(KEY_EXTRAS,
                TextUtils.isEmpty(extras) ? "" : extras);

        BundleHelper.sendResult(result, callback);
    }

    @JSMethod(uiThread = false)
    public void getCommonParams(final JSCallback callback) {
        LogUtils.d(TAG, "get common param");
        if (callback == null) {
            return;
        }
        CommonParamsBean object = CommonParamsBean.create();
        Map<String, Object> result = null;
        if (object != null) {
            // The bean becomes a map by a JSON round trip: it is serialized without HTML escaping,
            // then parsed into WeexMapTypeToken's type. A null bean or a parse failure sends a
            // null map.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            try {
                result = gson.fromJson(gson.toJson(object), new WeexMapTypeToken().getType());
            } catch (Exception e) {
                LogUtils.e("WeexUtils", e.getMessage());
                result = null;
            }
        }
        BundleHelper.sendResult(result, callback);
    }

    @JSMethod(uiThread = false)
    public void getDefaultSearchEngine (int policy, final JSCallback callback) {
        LogUtils.d(TAG, "get current engine, policy: " + policy);
        if (callback == null) {
            return;
        }
        // policy is passed to SearchService unchanged, and the engine name is sent under
        // default_engine.
        String currentEngine = mSearchService != null ? mSearchService.getEngineName(policy) : "";
        BundleHelper.sendResult(KEY_DEFAULT_ENGINE, currentEngine, callback, false);
    }

    @JSMethod(uiThread = false)
    public void getSuggestUrl (int policy, String word, final JSCallback callback) {
        LogUtils.d(TAG, "get current engine, policy: " + policy);
        if (callback == null) {
            return;
        }
        // Sent under suggest_url, as an empty string when there is no service.
        String url = mSearchService != null ? mSearchService.getEngineUrl(policy, word) : "";
        BundleHelper.sendResult(KEY_SUGGEST_URL, url, callback, false);
    }

    @JSMethod(uiThread = false)
    public void getLocalApp(String keyword, final JSCallback callback) {
        LogUtils.d(TAG, "get local app search words:" + keyword);
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // The keyword is passed to getEngineNameByUrl, and the returned name is sent as "value";
        // it is null when there is no service.
        String appName = mSearchService != null ? mSearchService.getEngineNameByUrl(keyword) : null;
        BundleHelper.sendResult("value", appName, callback, false);
    }

    @JSMethod(uiThread = false)
    public void getSearchHistory (String word, int count, final JSCallback callback) {
        LogUtils.d(TAG, "get search history, " + "com.vivo.content: " + word + " count: " + count);
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // The reply is the URL that buildSearchUrl builds from word, count and the instance's
        // context.
        String url = mSearchService != null ? mSearchService.buildSearchUrl(word, count, mWXSDKInstance.getContext()) : "";
        BundleHelper.sendResult("value", url, callback, false);
    }


    @JSMethod(uiThread = false)
    public void getFirstSearchHistory (final JSCallback callback) {
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // The reply is SearchService's default search URL for this instance's context.
        String url = mSearchService != null ? mSearchService.getDefaultSearchUrl(mWXSDKInstance.getContext()) : "";
        BundleHelper.sendResult("value", url, callback, false);
    }

    @JSMethod (uiThread = false)
    public void getRequestId (final JSCallback callback) {
        LogUtils.d(TAG, "get request id");
        if (callback == null) {
            return;
        }
        // The last search keyword is sent under request_id.
        String extra = mSearchService != null ? mSearchService.getLastSearchKeyword() : "";
        BundleHelper.sendResult(KEY_REQUEST_ID, extra, callback, false);
    }

    @JSMethod(uiThread = false)
    public void isOpenDetail (String pkgName, final JSCallback callback) {
        LogUtils.d(TAG, "isOpenDetail:" + pkgName);
        if (callback == null) {
            return;
        }
        // The package name is passed to DownloadDetailChecker.isDetailUrl, and its boolean is sent
        // as "value".
        boolean result =DownloadDetailChecker.isDetailUrl(pkgName);
        BundleHelper.sendResult("value", result, callback, false);
    }
}
