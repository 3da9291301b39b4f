/*
 * A full-screen page that shows one settings document in a web view, chosen by the settingConfigId
 * extra. 100002 loads a bundled asset page. 100003 loads a remote page when the network is up, and
 * otherwise shows a retryable error page. The web callback hides the error page when a load
 * finishes, shows it on a load error, and hands http links from the 100003 page to a browser. The
 * web view follows the activity's pause and resume and is destroyed with it.
 */
package com.vivo.vreader.novel.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.basewebview.NovelCommonWebView;
import com.vivo.vreader.novel.ui.base.NetErrorPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.NovelUtils;

public class SettingWebActivity extends BaseFullScreenPage {

    public int settingConfigId;
    public String title;

    public TitleViewNew titleView;      // 标题
    public FrameLayout webContainer;     // webview 容器
    public CommonWebView webView;                // webview
    public View errorPageContainer;               // 网络异常提示
    public NetErrorPage errorPageView;

    /**
     * Static, so it is built once when the class loads; the locale part (joined with "_") keeps
     * that moment's value even if the locale changes later. The split keeps only the text before
     * the first hyphen of the version literal.
     */
    public static final String SETTING_WEB_URL = new StringBuilder().
        append("https://license.example/outer/license/v2/detail?name=com.vivo.vreader&version=").append("5.4.0.0".split("-")[0]).
        append("&platform=phone&type=inner&language=").
            append(CommonUtils.getLocaleString(AdSdkUtils.getAppContext(), "_")).
            toString();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取当前页面参数
        try {
            // A missing extra gives id 0 and a null title, and loadContent loads nothing for id 0.
            // An exception instead finishes the page before any layout is set.
            Intent intent = getIntent();
            settingConfigId = intent.getIntExtra("settingConfigId", 0);
            title = intent.getStringExtra("title");
        } catch (Exception e) {
            finish();
            return;
        }

        // 设与内容
        setContentView(R.layout.setting_web_activity);

        // 标题栏
        titleView = (TitleViewNew) findViewById(R.id.title_view_new);
        webContainer = (FrameLayout) findViewById(R.id.webview_container);
        titleView.setCenterTitleText(title);
        NetworkUtilities.isInMultiWindowMode(this);
        titleView.refresh();
        titleView.showCenterTitle();
        titleView.setShowBottomDivider(false);
        titleView.setLeftButtonClickListener(new SettingWebBackClickListener(this));

        errorPageContainer = findViewById(R.id.setting_web_directory_net_error_page);

        // webview
        webView = new NovelCommonWebView(this);
        webContainer.addView((View) webView);
        if (webView != null && webView.getSettings() != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(false);
            settings.setDatabaseEnabled(false);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
        }
        // Long clicks on the web view go to a shared listener instead of the default handling.
        webView.setOnLongClickListener(SettingWebLongClickListener.INSTANCE);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // webCallBack is a field initializer, so it already exists when onCreate passes it here.
        webView.setWebCallBack(webCallBack);

        // 加载内容
        loadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from its container before destroy, and the field is nulled so the
        // null checks in onPause, onResume and onBackPressed skip it afterwards.
        if (webView != null) {
            webContainer.removeView((View) webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first. Only when there is no history left does it leave
        // by finishing, as SettingFinishClickListener does.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    public final WebCallBack webCallBack = new WebCallBack() {
        @Override
        public void onReceivedTitle(String s) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return false;
        }

        @Override
        public void onGoBack() {

        }

        @Override
        public void onPageStarted(String s) {

        }

        @Override
        public void onPageFinished(String s) {
            // A finished load hides the error page, so a successful retry clears it.
            errorPageContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBackToLastEmptyPage() {

        }

        @Override
        public void onProgressChanged(int i) {

        }

        @Override
        public boolean onVideoStart(String s) {
            return false;
        }

        @Override
        public void onReceiverdError(String s) {
            showNetErrorPage();
        }

        @Override
        public boolean shouldHandleUrl(String url) {
            // 声明列表页中的网页链接交给浏览器打开
            if (settingConfigId == 100003
                    && NovelUtils.isHttpUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.vivo.browser");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdSdkUtils.startActivitySafely(SettingWebActivity.this, intent);
                return true;
            }

            return false;
        }
    };

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The title bar is redrawn whenever multi-window mode changes.
        titleView.refresh();
    }
    public final void loadContent() {
        // The asset page loads whatever the network state. For 100003 the network is checked
        // first, so offline the error page appears without a load attempt; any other id loads
        // nothing.
        if (this.settingConfigId == 100002) {
            webView.loadUrl("file:///android_asset/html/personal_info_checklist_share.html");
        }else if(settingConfigId == 100003){
            if(!NetworkUtilities.isNetworkAvailableQuietly(this)){
                showNetErrorPage();
            }else{
                webView.loadUrl(SETTING_WEB_URL);
            }
        }
    }

    public final void showNetErrorPage() {
        // The error view is built once, inside the same container that errorPageContainer refers
        // to, with a retry listener bound to this activity; later calls only make it visible
        // again.
        if (errorPageView == null) {
            ViewGroup container = (ViewGroup) findViewById(R.id.setting_web_directory_net_error_page);
            errorPageView = new NetErrorPage(this, container,
                    new SettingWebRetryListener(this), false);
        }
        errorPageContainer.setVisibility(View.VISIBLE);
    }
}
