package com.vivo.content.common.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.browser.common.EventManager;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.account.AccountConstants;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.account.R;
import com.vivo.content.common.account.model.AccountEvent;
import com.vivo.content.common.account.model.AccountInfo;
import com.vivo.content.common.services.IWebkitService;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.adapter.WebViewClientAdapter;

import org.json.JSONObject;

/*
 * @Description : 实名认证页面
 */
public class RealNameAuthenticateActivity extends BaseFullScreenPage {
    public FrameLayout webviewContainer;
    public BrowserWebView webView;

    /**
     * Spacer height is 0 only when the status bar is full screen and the screen has no notch;
     * otherwise it is the status bar height. For example, full screen on a notched device still
     * keeps the full bar height. refresh runs first so that isFullScreen reads the current state.
     */
    public final void updateStatusBarSpace() {
        View statusBar = findViewById(R.id.space_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        StatusBarUtils.refresh();
        boolean topImmersive = StatusBarUtils.isFullScreen() && !AppContextProxy.hasNotch(this);
        layoutParams.height = topImmersive ? 0 : WindowUtils.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateStatusBarSpace();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authenticate);
        updateStatusBarSpace();
        findViewById(R.id.app_detail_bg).setBackground(SkinResourceUtils.getDrawable(R.color.toolbar_bg));
        webviewContainer = (FrameLayout) findViewById(R.id.webview_container);
        AccountManager.getInstance().refreshAccountInfo();
        webView = ARouter.getInstance().navigation(IWebkitService.class).createWebView(this, true);
        webView.loadUrl(AccountConstants.REAL_NAME_AUTH_URL);
        // Timers are resumed here and again in onResume, so scripts run both on first load and
        // after every return to the page.
        webView.resumeTimers();
        webView.setWebViewClientCallback(new WebViewClientAdapter() {
            @Override
            public boolean shouldOverrideUrlLoading(BrowserWebView webView, String url) {
                // A JSON parse error or any other exception in this block is caught, and the URL
                // then gets the default handling instead of crashing the page.
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    if (TextUtils.equals("jsbridge", scheme) && TextUtils.equals("javacall", host)) {
                        String data = uri.getQueryParameter("data");
                        String callback = uri.getQueryParameter("callback");
                        // The callback id is checked first, so data is only parsed for callback
                        // "1000". A false or absent "result" falls through to default loading.
                        if (TextUtils.equals("1000", callback) && new JSONObject(data).optBoolean("result", false)) {
                            // Account state is updated before the event is posted, so listeners of
                            // AuthenticateSuccess already see the verified state.
                            AccountManager.getInstance().onRealNameVerified();
                            EventManager.getInstance().post(EventManager.Event.AuthenticateSuccess, null);
                            ToastUtils.show(R.string.account_real_name_authenticate_success);
                            RealNameAuthenticateActivity.this.finish();
                            // Returning true keeps the web view from trying to load the bridge URL
                            // itself.
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时交给默认处理
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        // Inserted at index 0, so the web view is drawn beneath any other children of the
        // container.
        webviewContainer.addView(webView.getView(), 0);
        webView.updateTopControls(true, false, false);
        // The params created by addView are changed in place, pushing the web content down by the
        // search_height dimension.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getView().getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.search_height);
        TextView titleBack = (TextView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_bar).setBackground(SkinResourceUtils.getDrawable(R.drawable.title_view_bg));
        // The back icon depends on isOsEleven and is tinted with the title color state list, so it
        // follows the current skin.
        Drawable drawable = SkinResourceUtils.getTintedDrawable(AppContextProxy.isOsEleven() ? R.drawable.os_eleven_back :
                R.drawable.title_back_normal, SkinResourceUtils.getColorStateList(R.color.title_view_text_globar_color));
        titleBack.setBackground(drawable);
        titleBack.setTextColor(SkinResourceUtils.getColor(R.color.title_text));
        // Registered last and removed in onDestroy; until then any account state change closes
        // this page.
        AccountManager.getInstance().addListener(accountListener);
    }

    /**
     * Closes the page on every account state change, whatever the status value; the other
     * callbacks do nothing.
     */
    public AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountState(int status) {
            finish();
        }

        @Override
        public void onAccountInfoChanged(AccountInfo accountInfo) {
        }

        @Override
        public void onAccountEvent(AccountEvent accountEvent) {
        }

        @Override
        public void onVerifyResult(int result) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset let cleanup run only once. The view is taken out of the
        // container before it is destroyed.
        if (webView != null) {
            webviewContainer.removeView(webView.getView());
            webView.destroy();
            webView = null;
        }
        AccountManager.getInstance().removeListener(accountListener);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateStatusBarSpace();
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
        // On each resume the light status bar flag is cleared, but only when the context resolves
        // to an activity.
        Activity activity = AppContextProxy.getActivity((Context) this);
        if (activity != null) {
            WindowUtils.setLightStatusBar(activity.getWindow(), false);
        }
        // Null after onDestroy, so the resume calls are skipped once the web view is gone.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }
}
