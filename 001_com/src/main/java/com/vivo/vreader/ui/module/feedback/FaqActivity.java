/*
 * Activity that shows an FAQ and feedback web page and exposes a JavaScript object, so the page
 * can read a report log file and a Base64 screenshot. parseIntent accepts only a page_url with a
 * fixed prefix and records the two file paths; any other url finishes the activity. initWebViews
 * sizes the status bar spacer and finds the container. onWebServiceReady then configures the
 * WebView, routes url loading through a JsBridge and JsUrlHandler pair, and forwards progress to a
 * progress bar created on first use. The theme follows night mode on resume and on skin changes,
 * and image chooser results go back through filePathCallback2.
 */
package com.vivo.vreader.ui.module.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.vivo.adsdk.utils.CookieUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.browser.common.WebBackgroundColors;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.FileUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.utils.ViewUtils;
import com.vivo.content.common.v5webview.client.WebSettingImpl;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.jsbridge.JsBridge;
import com.vivo.vreader.common.jsbridge.JsUrlHandler;
import com.vivo.vreader.novel.ui.base.WebProgressBar;
import com.vivo.vreader.point.page.BaseWebView;
import com.vivo.vreader.point.page.BaseWebViewActivity;
import com.vivo.vreader.ui.module.report.ReportManager;

import java.io.File;

import org.apache.commons.codec.binary.Base64;

public class FaqActivity extends BaseWebViewActivity {
    /**
     * Instances are registered with the WebView in onWebServiceReady and called from page scripts.
     * Each method returns a non-null string, empty when nothing can be read.
     */
    public class BrowserInfo {

        @JavascriptInterface
        public String getLogInfo() {
            String logInfo = "";
            // The log is read only when infoPath is non-empty and ReportManager accepts it as a
            // report file. A null read result falls through to the empty-string check below.
            if (!TextUtils.isEmpty(infoPath) && ReportManager.getInstance().isReportFile(infoPath)) {
                logInfo = FileUtils.readString(new File(infoPath));
            }
            if (TextUtils.isEmpty(logInfo)) {
                logInfo = "";
            }
            return logInfo;
        }

        @JavascriptInterface
        public String getScreenShot() {
            String res = "";
            if (ReportManager.getInstance().isReportFile(screenShotPath)) {
                // Bytes are Base64 encoded so the binary image can cross the JavaScript bridge as
                // text; an empty or unreadable file yields an empty string.
                byte[] array = FileUtils.readBytes(screenShotPath, 0, -1);
                if (array != null && array.length > 0) {
                    res = new String(Base64.encodeBase64(array));
                }

            }
            if (TextUtils.isEmpty(res)) {
                return "";
            } else {
                return res;
            }
        }
    }

    /**
     * Installed as the WebView long-click listener; returning true marks the event handled, so no
     * further long-press handling follows.
     */
    public static boolean consumeLongClick(View v) {
        // return consume long click event
        return true;
    }

    public FrameLayout contentContainer;
    public BrowserWebView webView;
    public JsBridge jsBridge;
    public JsUrlHandler jsUrlHandler;

    /**
     * When false, updateProgress still creates the bar but never starts or finishes it.
     */
    public boolean progressEnabled = true;
    /**
     * The night state last applied to the page; onSkinChanged compares the global setting against
     * it to decide whether the page needs toggling.
     */
    public boolean nightMode = false;

    public WebProgressBar progressBar = null;

    /**
     * Pending image chooser callback; onActivityResult answers it once and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback2;

    public View statusBarView;

    /**
     * Set in parseIntent from the intent extras and read by BrowserInfo.getScreenShot.
     */
    public String screenShotPath;

    public String infoPath;

    /**
     * On the first call this creates the bar and adds it at the top of contentContainer, so
     * initWebViews must already have found the container. Values below 100 keep the bar running,
     * and 100 or more finishes it: 40 starts it, 100 ends it.
     */
    public final void updateProgress(int progress) {
        if (progressBar == null) {
            progressBar = new WebProgressBar(this, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.novel_page_head_web_bar_height)
            );
            lp.gravity = Gravity.TOP;
            contentContainer.addView(progressBar, lp);
        }
        if (progressEnabled) {
            if (progress < 100) {
                progressBar.startProgress();
            } else {
                progressBar.finishProgress(false);
            }
        }
    }

    public final void adjustStatusBarHeight() {
        statusBarView = findViewById(R.id.status_bar_view_for_feedback);
        // The cast requires the spacer's parent in activity_faq to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();

        int currentApiVersion = Build.VERSION.SDK_INT;
        int height;
        // The spacer takes the real status bar height only with an immersive status bar outside
        // multi-window mode; otherwise it collapses to 0.
        if (DensityUtils.isImmersiveStatusBar() && !AppContextProxy.isInMultiWindowMode(this)) {
            height = WindowUtils.getStatusBarHeight(FaqActivity.this);
        } else {
            height = 0;
        }

        lp.height = height;
        statusBarView.setLayoutParams(lp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public int getContainerId() {
        return R.id.faq_container;
    }

    @Override
    public ViewGroup getWebContainer() {
        return contentContainer;
    }

    @Override
    public void initWebViews(@NonNull ViewGroup webContainer) {
        AppContextProxy.attach(this);
        // Captures the starting night state, the baseline for later skin-change comparisons.
        nightMode = BrowserSettings.instance.isNightMode();
        adjustStatusBarHeight();
        // getWebContainer returns this field, so it reflects the container only after this lookup.
        contentContainer = (FrameLayout) findViewById(R.id.webview_container);
    }

    @Override
    public void onWebServiceReady(@NonNull BrowserWebView browserWebView) {
        webView = browserWebView;
        if (webView != null) {
            WebView webview = (WebView) webView.getWebView();
            if (webview != null && webview.getSettings() != null) {
                // The custom clients are installed before the settings below, all on the
                // underlying platform WebView.
                webview.setWebViewClient(new FeedbackWebViewClient(this));
                webview.setWebChromeClient(new FeedbackChromeClient(this));
                webview.setOnLongClickListener(FaqActivity::consumeLongClick);
                WebSettings setting = webview.getSettings();
                setting.setBlockNetworkImage(false);
                setting.setAllowContentAccess(true);
                // JavaScript must stay on for the bridge and the BrowserInfo object. File access
                // is off while content access stays on.
                setting.setJavaScriptEnabled(true);
                setting.setSupportZoom(false);
                setting.setAllowFileAccess(false);
                int currentApiVersion = Build.VERSION.SDK_INT;
                // Compatibility mode lets a secure page load some insecure subresources, such as
                // images, rather than blocking all of them.
                setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // The wrapper keeps its own settings object, so zoom and image loading are configured a
        // second time through it.
        final WebSettingImpl webSettingImpl = (WebSettingImpl) webView.getWebSetting();
        if (ViewUtils.isValid(webSettingImpl.getSettings())) {
            webSettingImpl.settings.setSupportZoom(false);
        }

        if (webView.getWebSetting() != null) {
            ((WebSettingImpl) webView.getWebSetting()).setBlockNetworkImage(false);
            ((WebSettingImpl) webView.getWebSetting()).setCacheNoImage(false);
        }

        ((WebSettingImpl) browserWebView.getWebSetting()).setNightMode(0);

        // The handler is built with the bridge and then assigned back as its urlHandler. That
        // two-way link lets shouldOverrideUrlLoading route urls through the bridge.
        jsBridge = new JsBridge(webView);
        jsUrlHandler = new JsUrlHandler(this, jsBridge, webView);
        jsBridge.urlHandler = jsUrlHandler;
        // The name passed here is the global object name page scripts use to call getLogInfo and
        // getScreenShot.
        webView.addJavascriptInterface(new BrowserInfo(), "vivoBrowserInfo");

        setWebViewCallback(new BaseWebView.BaseWebViewCallback() {
            @Override
            public void onWebTouchEvent(MotionEvent event, boolean isInterceptHide, boolean isInterceptSubmit, boolean isInterceptKeyboardHide) {
            }

            @Override
            public void onProgressChanged(int progress) {
                // Progress reaches updateProgress through the static helper, using the enclosing
                // activity instance.
                FaqActivity.notifyProgress(FaqActivity.this, progress, false);
            }

            @Override
            public void onProgressMessage(String newProgress) {

            }

            @Override
            public void showFileChooser(ValueCallback<String[]> valueCallback, String acceptType, boolean isCapture) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(BrowserWebView browserWebView, String url) {
                // A missing handler means no url is intercepted; otherwise the handler alone
                // decides whether to consume the url.
                return jsUrlHandler != null && jsUrlHandler.handleUrl(url);
            }

            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onSearchQuery(String query) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }

            @Override
            public void onTitleChanged(String title) {

            }

            @Override
            public void onShowCustomView(View view, int requestCode, WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onShowDialog(Dialog dialog) {

            }

            @Override
            public void onHideCustomView() {

            }
        });
    }

    public final void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 4 ties the picked result to the matching branch in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 4);
    }

    public final void applyTheme() {
        // Day mode gives the spacer the light title colour and a transparent status bar. Night
        // mode sets a skin window background and the dark spacer colour. Both branches need
        // statusBarView to have been found.
        if (!BrowserSettings.instance.isNightMode()) {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.bookmark_title_text_bg_color));
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00ffffff"));
        } else {
            getWindow().setBackgroundDrawable(SkinResourceUtils.getDrawable(2114323423));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.bookmark_title_text_bg_dark_color));
        }
    }

    /**
     * Static bridge from the progress callback to the instance method; it always updates the
     * progress bar.
     */
    public static void notifyProgress(FaqActivity activity, int progress, boolean isDirectShow) {
        activity.updateProgress(progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers only the chooser request, and only while a callback is pending.
        if (4 == requestCode && filePathCallback2 != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Each clip item contributes one Uri. A non-null data string then replaces
                    // that array with a single Uri, so 3 clip items plus a data string yield an
                    // array of 1.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // A cancelled or failed pick delivers null. Clearing the field afterwards keeps the
            // same callback from being answered twice.
            filePathCallback2.onReceiveValue(results);
            filePathCallback2 = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and leaves the activity only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rerun because multi-window or status bar conditions may differ after a configuration
        // change.
        adjustStatusBarHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applyImmersiveWindow(this);
        CookieUtils.init();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Keeps the spacer in step when the window enters or leaves multi-window mode.
        StatusBarUtils.updateStatusBarView(this, statusBarView);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Acts only when the global night setting differs from the page state. The page's own
        // script toggles it, then the flag flips to match. With no webView the flag stays
        // unchanged, so a later skin change retries.
        if (BrowserSettings.instance.isNightMode() != nightMode) {
            if (webView != null) {
                webView.loadUrl("javascript:VIVO_WEBVIEW_TOGGLE_NIGHT()");
                applyTheme();
                nightMode = !nightMode;
            }
        }
    }

    @Override
    public void initContainer(@NonNull ViewGroup containerView) {
        // Only for pages opened from the novel reader: the background colour and web night mode
        // follow the skin, with index 1 and mode 1 for a night skin and 0 otherwise.
        if (webView != null && openedFromNovel) {
            if (SkinModeHelper.isNightSkin()) {
                webView.setBackgroundColor(WebBackgroundColors.values[1]);
                ((WebSettingImpl) webView.getWebSetting()).setNightMode(1);
            } else {
                webView.setBackgroundColor(WebBackgroundColors.values[0]);
                ((WebSettingImpl) webView.getWebSetting()).setNightMode(0);
            }
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        // The base class parses first; a null intent then returns without finishing the activity.
        super.parseIntent(intent);
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("page_url");
        // An empty url, or one without the FAQ prefix, closes the activity and skips the file
        // paths. A valid url records both paths for BrowserInfo.
        if (TextUtils.isEmpty(url) || !url.startsWith("https://faq.example/faqstatic/index.html?")) {
            finish();
        } else {
            screenShotPath = intent.getStringExtra("screenShotPath");
            infoPath = intent.getStringExtra("currentInfoPath");
        }
    }
}
