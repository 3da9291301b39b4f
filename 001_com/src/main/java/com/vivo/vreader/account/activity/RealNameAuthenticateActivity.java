package com.vivo.vreader.account.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.CommonUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.AccountUrls;
import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ConfigUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.base.BaseFullScreenPage;

import org.json.JSONObject;

public class RealNameAuthenticateActivity extends BaseFullScreenPage {

    /**
     * Set to null in onDestroy; onPause and onResume check for null before using it.
     */
    public WebView webView;
    public FrameLayout webviewContainer;

    public AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLoginInfoChanged(AccountToken info) {

        }

        @Override
        public void onError(AccountModel change) {

        }

        @Override
        public void onAccountStateChanged(int type) {
            // Unlike AccountAboutBaseActivity, every state change type closes this page, not only
            // type 1.
            finish();
        }

        @Override
        public void onPasswordVerified(int code) {

        }
    };

    public final void updateStatusBarPadding() {
        View statusSpace = findViewById(R.id.space_top);
        LinearLayout.LayoutParams spaceLp = (LinearLayout.LayoutParams)
                statusSpace.getLayoutParams();
        // Example: with the navigation bar at the bottom and no multi-window mode, the spacer is 0
        // tall. In every other case it takes the status bar height.
        spaceLp.height = (ConfigUtils.sInstance.isNavigationBarAtBottom
                && !CommonUtils.isInMultiWindowMode(this))
                ? 0 : StatusBarUtils.getStatusBarHeight(this);
        statusSpace.setLayoutParams(spaceLp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateStatusBarPadding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authenticate);
        updateStatusBarPadding();
        findViewById(R.id.app_detail_bg).setBackground(
                SkinHelper.getDrawable(R.color.toolbar_bg));

        webviewContainer = (FrameLayout) findViewById(R.id.webview_container);
        AccountManager.getInstance().initAccountManager(this);

        webView = new com.vivo.ic.webview.CommonWebView(this);
        webView.loadUrl(AccountUrls.REAL_NAME_AUTHENTICATE_URL);
        webView.resumeTimers();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    // Only URLs with the jsbridge scheme and the javacall host are inspected. Any
                    // other URL goes straight to the default handling below.
                    if (TextUtils.equals("jsbridge", scheme) &&
                            TextUtils.equals("javacall", host)) {
                        String data = uri.getQueryParameter("data");
                        String callback = uri.getQueryParameter("callback");
                        // Example: callback=1000&data={"result":true} shows the toast, closes the
                        // page and returns true, so the web view does not open that URL. A result
                        // that is false or missing falls through to the default handling.
                        if (TextUtils.equals("1000", callback)) {
                            boolean realNameVerified = new JSONObject(data).optBoolean(
                                    "result", false);
                            if (realNameVerified) {
                                ToastUtils.show(
                                        R.string.account_real_name_authenticate_success);
                                finish();
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
                // A URL that cannot be parsed or has bad data also reaches this line, because the
                // catch swallows the exception.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Index 0 puts the web view behind any children the container already has. The cast on the
        // next line works because the container gives the view FrameLayout.LayoutParams when it is
        // added without any. The top margin of search_height shifts the web view down.
        webviewContainer.addView(webView, 0);
        ((FrameLayout.LayoutParams) webView.getLayoutParams()).topMargin = getResources()
                .getDimensionPixelOffset(R.dimen.search_height);

        TextView textView = (TextView) findViewById(R.id.title_back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_bar).setBackground(
                SkinHelper.getDrawable(R.drawable.title_view_bg));

        CommonUtils.refreshTheme();

        textView.setBackground(SkinHelper.getTintedDrawable(
                R.drawable.os_eleven_back,
                SkinHelper.getColorStateList(R.color.title_view_text_globar_color)));
        textView.setTextColor(SkinHelper.getColor(R.color.title_text));

        // The listener is added last, after the web view and title bar are set up; onDestroy
        // removes it.
        AccountManager.getInstance().addCallback(accountListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is taken out of the container before destroy(), and the field is then
            // cleared so later lifecycle calls skip it.
            webviewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        AccountManager.getInstance().removeCallback(accountListener);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateStatusBarPadding();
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

        Activity activity = CommonUtils.getActivity(this);
        if (activity != null) {
            StatusBarUtils.setStatusBarMode(activity.getWindow(), false);
        }

        if (webView != null) {
            webView.onResume();
            // WebView.resumeTimers acts on every WebView in the process, not just this one. It is
            // also called right after loadUrl in onCreate.
            webView.resumeTimers();
        }
    }
}
