/*
 * Weex-based bookstore channel page whose two variants are chosen by the gender field. "0" gives
 * tab 1, tab code "1" and the boy title; any other value gives tab 2, code "2" and the girl title.
 * initWebView hosts the page in a NovelBaseWebViewController, and back presses, skin changes and
 * the gender callback go through that controller. onCreate caches the personal recommendation
 * setting, and onResume refreshes the store when that setting has changed. putCategoryType fills
 * the data map sent to the page, including the gender and the stored card list.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.basewebview.WebViewCallback;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.weex.BookStoreNavigator;

import java.util.HashMap;
import java.util.Map;

public class NovelBookStoreFragment extends BaseWeexFragment implements NetworkMonitor.NetworkChangeListener {

    /**
     * Only "0" is matched exactly; every other value, null included, selects the second variant.
     */
    public String gender = "0";

    @Override
    public int getLayoutId() {
        return R.layout.layout_novel_bookstore_content;
    }

    @Override
    public String getPageId() {
        return "index.story.js";
    }

    @Override
    public String getPageUrl() {
        return "BookStorePage";
    }

    @Override
    public int getDefaultTab() {
        return TextUtils.equals(gender, "0") ? 1 : 2;
    }

    @Override
    public String getTabCode() {
        return TextUtils.equals(gender, "0") ? "1" : "2";
    }

    @Override
    public String getTitle() {
        return SkinHelper.getString(TextUtils.equals(gender, "0") ? R.string.novel_bookstore_boy :
                R.string.novel_bookstore_girl);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The controller exists only after initWebView, so before then only the base skin handling
        // runs.
        if (webViewHost != null) {
            ((NovelBaseWebViewController) webViewHost).applyTheme();
        }
    }

    @Override
    public void putCategoryType(Map<String, Object> weexData) {
        weexData.put("categoryType", categoryType);
        // The notice config is read from preferences and is an empty string when unset.
        weexData.put("noticeConfig", ((SpImpl) H5StoreSp.SP).preferences.getString("key_new_channel_notice_config", ""));
        weexData.put("weexVersion", 1);
        weexData.put("preferenceGender", gender);
        weexData.put("isNewUser", false);
        String cardList = ListenDataManager.getBookstoreCardList();
        // An empty or null card list is sent as "{}", so the page always receives an object
        // string.
        weexData.put("cardList", TextUtils.isEmpty(cardList) ? "{}" : cardList);
    }

    @Override
    public String getRenderUrl() {
        return "https://h5.reader.example/story/weexstory/index.story.20470.js";
    }

    /**
     * Last seen value of isPersonalRecommendOpen, compared in onResume to detect a change made
     * while the page was away.
     */
    public boolean cachedLoginState;
    public FrameLayout webViewContainer;
    /**
     * Copied into the controller during initWebView, so it must be assigned before that call to
     * take effect.
     */
    public WebViewCallback webViewCallback;
    /**
     * Whether the page has been reported as exposed once.
     */
    public boolean exposed;

    @Override
    public String getWeexPath() {
        return "2";
    }

    @Override
    public boolean onBackPressed() {
        if (webViewHost != null) {
            // The controller's result decides whether the back press is consumed; with no
            // controller, false is returned and the caller handles it.
            return ((NovelBaseWebViewController)webViewHost).handleBackPressed();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 缓存 isPersonalRecommendOpen 当前状态
        cachedLoginState = com.vivo.vreader.novel.utils.NovelUtils.isPersonalRecommendOpen();
    }

    @Override
    public void onResume() {
        boolean currentLoginState = NovelUtils.isPersonalRecommendOpen();
        // The cached value is updated before refreshing, so one change triggers a single refresh.
        // The refresh runs before super.onResume.
        if (currentLoginState != cachedLoginState) {
            cachedLoginState = currentLoginState;
            refreshBookStore();
        }
        super.onResume();
    }

    @Override
    public void initWebView() {
        // destroyWeex runs before the container is shown and the controller is created on it.
        destroyWeex();
        webViewContainer = (FrameLayout) backgroundView.findViewById(R.id.webview_container);
        webViewContainer.setVisibility(View.VISIBLE);
        webViewHost = new NovelBaseWebViewController(webViewContainer,(Activity)activity, listenContainer, emptyLayout);
        ((NovelBaseWebViewController)webViewHost).setBookshelfFragment(genderSwitchListener);
        NovelBaseWebViewController controller = (NovelBaseWebViewController) webViewHost;
        // statusBarMode becomes sourceType and gender becomes title. Both are read only at this
        // point, so later changes to the fields do not reach the controller.
        controller.sourceType = statusBarMode;
        controller.title = gender;
        controller.webViewCallback = webViewCallback;
        initContentView();
        // loadUrl() runs only when immediate loading is on and not yet requested, and the flag
        // then stops later initWebView calls from repeating it. The controller's loadUrl(url)
        // below is not guarded and runs on every call.
        if (loadDataImmediately && !loadRequested) {
            loadUrl();
            loadRequested = true;
        }
        ((NovelBaseWebViewController) webViewHost).loadUrl(url);
    }

    /**
     * Callback given to both the controller and the navigator. Its onLoadMore reports src "2" when
     * statusBarMode is "1" and src "1" otherwise.
     */
    public final NoOpBookshelfCallback genderSwitchListener = new NoOpBookshelfCallback() {
        @Override
        public void onLoadMore() {
            if ("1".equals(statusBarMode)) {
                reportGenderSelected("2");
            } else {
                reportGenderSelected("1");
            }
        }
    };


    @Override
    public void onNavigatorReady(BookStoreNavigator bookStoreNavigator) {
        // The navigator receives the same callback as the controller, so both paths report through
        // reportGenderSelected.
        bookStoreNavigator.bookshelfFragment = genderSwitchListener;
    }

    /**
     * Sends one map, holding src and type "2", under the same event id to both the delayed trace
     * report and the cash task report.
     */
    public void reportGenderSelected(String src) {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", src);
        map.put("type", "2");
        DataReportUtil.reportTraceDelayed("251|001|29|216", 1, map);
        NovelReaderUtils.reportToCashTask("251|001|29|216", map);
    }
}
