/*
 * Full-screen help page that loads the URL from the "page_url" extra in a WebView. FaqChromeClient
 * passes load progress to updateProgress, which drives the WebProgressBar animations. It also
 * sends file-picker requests to onShowFileChooser, whose result comes back in onActivityResult.
 * FaqWebViewClient routes every navigation to handleUrlOverride, which hands bridge URLs to
 * JsBridgeImpl. topSpaceView pads the top by the status bar height and is recoloured for day and
 * night skins.
 */
package com.vivo.vreader.feedback;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.WebCookieUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.webview.BridgeUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.feedback.js.JsBridgeImpl;
import com.vivo.vreader.novel.ui.base.WebProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * FAQ 页面，使用 WebView 加载帮助页面
 */
public class FaqActivity extends GestureActivity
{
    public String pageUrl;
    /**
     * Null before onCreate finds it and after onDestroy, so the uses below check it first.
     */
    public WebView webView;

    /** webView下的producBridge **/
    public JsBridgeImpl jsBridge;

    /** 用于上传图片 **/
    public ValueCallback<Uri[]> filePathCallback;

    /** 控制页面顶部空白区域 **/
    public View topSpaceView;

    /** webview加载进度条显示开关  默认开启**/
    public boolean progressEnabled = true;

    /** 夜间模式记录位 **/
    public boolean nightModeApplied = false;

    /** 进度条 **/
    public WebProgressBar progressBar = null;

    /**
     * 配置变化后space_top高度更新
     * @param config configuration
     */
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // The status bar height can change with the configuration, so the top space is sized
        // again.
        updateTopSpaceHeight();
    }

    /**
     * 创建该Activity，初始化布局、WebView并加载页面
     * @param savedInstanceState sendInstance
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NovelUtils.setPortraitOrientation(this);
        setContentView(R.layout.activity_faq_page);

        AdSdkUtils.exitTranslucent(this);

        // The progress bar and top space are looked up before the WebView; applyThemeColors in
        // onResume depends on topSpaceView having been set here.
        findProgressBar();
        updateTopSpaceHeight();

        findViewById();

        // setUpWebView needs the webView found above and runs before loadUrl, so both clients see
        // the first load.
        setUpWebView();
        // Records the skin in effect at creation, so onSkinChanged reacts only to a real switch.
        nightModeApplied = SkinState.isNightMode();
        progressEnabled = true;
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (getIntent() != null)
        {
            pageUrl = getIntent().getStringExtra("page_url");
            VivoLog.info("FaqActivity", "load url:" + pageUrl);

            // An empty or missing URL closes the page at once, skipping the bridge, the load and
            // the cookie sync.
            if (TextUtils.isEmpty(pageUrl))
            {
                finish();
                return;
            }
            jsBridge = new JsBridgeImpl(webView);
            if (webView != null)
            {
                webView.loadUrl(pageUrl);
            }
        }

        WebCookieUtils.syncCookies();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one onShowFileChooser uses to launch the image picker.
        if (requestCode == 4)
        {
            if(filePathCallback == null)
            {
                return;
            }
            Uri[] results = null;
            // A cancelled pick or an empty result leaves results null, and null is still delivered
            // to the page.
            if (resultCode == RESULT_OK && data != null)
            {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null)
                {
                    // handle multiple file selection when available
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++)
                    {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the result also carries a single data URI, that URI replaces the clip items
                // gathered above.
                if (dataString != null)
                {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // The callback is answered once and then cleared, so the next file chooser request
            // stores a new one.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    /**
     * 处理手机返回键事件，优先处理网页内的返回
     */
    @Override
    public void onBackPressed()
    {
        // Back first walks the page's own history, and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * 复写代表活动开始时生命周期调用
     */
    @Override
    public void onResume()
    {
        super.onResume();
        applyThemeColors();
        if (webView != null)
        {
            webView.onResume();
        }
    }

    /**
     * 处理多窗口问题
     * @param isInMultiWindowMode 是否处在多窗口状态
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode)
    {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        View view = topSpaceView;
        boolean hasCutout = AdSdkUtils.hasCutoutDisplay(AdSdkUtils.findActivityOrNull(this));
        if (view != null)
        {
            boolean isCamera = hasCutout;
            // The top gap is removed only when the screen config is marked dirty, the display has
            // no cutout and the activity is in multi-window mode. In every other case it is set to
            // the status bar height.
            if (ScreenConfigManager.INSTANCE.isDirty && !isCamera && NetworkUtilities
                    .isInMultiWindowMode(this))
            {
                ViewGroup.LayoutParams layoutParams = view
                        .getLayoutParams();
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);
            }
            else
            {
                int height = NovelUtils.getStatusBarHeight(this);
                ViewGroup.LayoutParams p = view.getLayoutParams();
                p.height = height;
                view.setLayoutParams(p);
            }
        }
    }

    /**
     * 复写代表活动暂停时生命周期调用
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (webView != null)
        {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy()
    {
        // The WebView is destroyed and the field cleared before super.onDestroy, so later null
        // checks skip it.
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 内部类，调用js的接口
     */
    public class BrowserInfoBridge
    {
        /**
         * Exposed to page scripts under the name given in setUpWebView. Both methods return an
         * empty string.
         */
        @JavascriptInterface
        public String getScreenShot()
        {
            return "";
        }

        @JavascriptInterface
        public String getLogInfo()
        {
            return "";
        }
    }

    /**
     * 处理页面内的链接跳转，拦截 js bridge 请求。
     * @param url 链接地址
     * @return 是否已拦截
     */
    public boolean handleUrlOverride(String url)
    {
        VivoLog.info("FaqActivity", "commonWebView shouldOverrideUrlLoading " + url);

        // Only bridge URLs are intercepted, and only once a bridge exists. Every other URL returns
        // false and the WebView loads it normally.
        if (jsBridge != null && BridgeUtils.isJsBridge(url))
        {
            String url_utf8;
            try
            {
                // The URL is percent-decoded as UTF-8 before it runs. If decoding fails, the URL
                // is not intercepted.
                url_utf8 = URLDecoder.decode(url, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return false;
            }
            // The decoded command runs first; the script call after it prompts the page's bridge
            // to go on sending messages.
            jsBridge.executeBridge(url_utf8);
            // 执行命令
            jsBridge.webView.loadUrl("javascript:window.WeiwoJSBridge._continueSendMsg();");
            // Returning true keeps the WebView from navigating to the bridge URL.
            return true;
        }

        return false;
    }

    /**
     * 查找页面中的 WebView
     */
    private void findViewById()
    {
        webView = findViewById(R.id.webview_wrapper);
    }

    /**
     * 查找进度条
     */
    private void findProgressBar()
    {
        progressBar = findViewById(R.id.webprogressbar);
    }

    /**
     * 更新space_top高度为状态栏高度
     */
    public final void updateTopSpaceHeight()
    {
        topSpaceView = findViewById(R.id.space_top);
        // The cast assumes space_top sits in a LinearLayout. The view is looked up again on each
        // call and kept in topSpaceView for applyThemeColors and onMultiWindowModeChanged.
        LinearLayout.LayoutParams topSpaceLamp = (LinearLayout.LayoutParams) topSpaceView.getLayoutParams();
        topSpaceLamp.height = NovelUtils.getStatusBarHeight(this);
        topSpaceView.setLayoutParams(topSpaceLamp);
    }

    /**
     * 给进度条设置传过来的progress.
     * @param progress 进度
     */
    public final void updateProgress(int progress)
    {
        // Does nothing when there is no bar or progress display is off. Below 100 it starts the
        // progress sequence, unless one is running or a partial bar is already showing. At 100 it
        // cancels that sequence and starts the fade, which grows the bar from its current value to
        // full.
        WebProgressBar progressBar2 = progressBar;
        if (progressBar2 == null)
        {
            return;
        }
        if (!progressEnabled)
        {
            return;
        }
        if (progress < 100)
        {
            if (!progressBar2.progressSequence.isRunning())
            {
                // A bar stopped part-way between 0 and 1, with no fade running, is left as it is
                // instead of being restarted.
                if (!progressBar2.fadeSequence.isRunning()
                        && progressBar2.progress > 0.0F && progressBar2.progress < 1.0F)
                {
                    return;
                }
                // Restart: reset the bar, re-arm autoProgressTask to fire 4340 ms later, and start
                // the progress sequence.
                progressBar2.reset();
                progressBar2.removeCallbacks(progressBar2.autoProgressTask);
                progressBar2.postDelayed(progressBar2.autoProgressTask,
                        (long) 4340);
                progressBar2.progressSequence.start();
            }
            return;
        }
        // At 100 nothing happens if the bar never started, that is, when progress is 0 and no
        // sequence is running.
        if (progressBar2.progress != 0.0F || progressBar2.progressSequence.isRunning())
        {
            if (progressBar2.progressSequence.isRunning())
            {
                progressBar2.progressSequence.cancel();
            }
            if (!progressBar2.fadeSequence.isRunning())
            {
                progressBar2.removeCallbacks(progressBar2.autoProgressTask);
                // Values under 0.25 jump to 0.45 before the bar finishes. The duration is (1 −
                // p)·100 ms, times 4 when p is above 0.45 and times 2 otherwise, capped at 300.
                // For example, p 0.1 becomes 0.45 and gives 0.55·100·2 = 110 ms, while p 0.5 gives
                // 0.5·100·4 = 200 ms.
                float safeNewProgress = progressBar2.progress < 0.25F ? 0.45F : progressBar2.progress;
                progressBar2.progress = safeNewProgress;
                progressBar2.delayAnimator.setFloatValues(safeNewProgress, 1.0F);
                long costTime = (long) ((1.0F - progressBar2.progress) * 100.0F
                        * (progressBar2.progress > 0.45F ? 4 : 2));
                long egressTime;
                if (costTime > 300)
                {
                    egressTime = 300;
                }
                else
                {
                    egressTime = costTime;
                }
                progressBar2.delayAnimator.setDuration(egressTime);
                progressBar2.fadeSequence.start();
            }
        }
    }

    /**
     * 负责管理浏览器View.
     */
    private void setUpWebView()
    {
        // Without a WebView or its settings, no client, bridge or setting is installed.
        if (webView == null || webView.getSettings() == null)
        {
            return;
        }

        // The chrome client feeds updateProgress and handles file choosing; the web client routes
        // navigations to handleUrlOverride.
        webView.setWebChromeClient(new FaqChromeClient(this));

        webView.setWebViewClient(new FaqWebViewClient(this));

        // Long presses are consumed, so the WebView shows no long-press menu.
        webView.setOnLongClickListener(new LongClickConsumer());
        webView.addJavascriptInterface(new FaqActivity.BrowserInfoBridge(), "vivoBrowserInfo");

        /* webSettings config begin*/
        WebSettings webSettings = webView.getSettings();
        //图片有效
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowContentAccess(true);

        //js支持
        webSettings.setJavaScriptEnabled(true);

        //不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        /* webSettings config end*/
    }

    /**
     * 浏览器在切换到夜间模式时，faq页面及底部需要进行切换
     */
    public final void applyThemeColors()
    {
        // Day skin: the window background comes from the theme's windowBackground and the status
        // bar colour is fully transparent. Night skin: the night background drawable is used and
        // the status bar colour is left as it is.
        if (!SkinState.isNightMode())
        {
            TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            this.getWindow().setBackgroundDrawable(typedArray.getDrawable(0));
            typedArray.recycle();
            topSpaceView.setBackgroundColor(getResources().getColor(R.color.global_header_color));
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00ffffff"));
        }
        else
        {
            this.getWindow().setBackgroundDrawable(SkinHelper.getDrawable(R.color.nightmodebackground));
            topSpaceView
                    .setBackgroundColor(getResources().getColor(R.color.global_header_color_night));
        }
    }

    /**
     * 夜间模式切换.
     */
    @Override
    public void onSkinChanged()
    {
        super.onSkinChanged();
        // Acts only when the skin differs from the recorded one. With no WebView the flag is kept,
        // so a later skin change tries again.
        if (SkinState.isNightMode() != nightModeApplied)
        {
            if (webView != null)
            {
                // The page script toggles the page's own night style; then the native colours
                // follow and the flag flips.
                webView.loadUrl("javascript:VIVO_WEBVIEW_TOGGLE_NIGHT()");
                applyThemeColors();
                nightModeApplied = !nightModeApplied;
            }
        }
    }

	/**
     * 文件选择器回调Activity.
     */
    final void onShowFileChooser(ValueCallback<Uri[]> valueCallback,
            WebChromeClient.FileChooserParams fileChooserParams)
    {
        // The callback is held until onActivityResult answers it. The picker asks for any image
        // type, and fileChooserParams is not used.
        filePathCallback = valueCallback;

        Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pickerIntent, "Image Chooser"), 4);
    }
}
