/*
 * Shows a page that loads an ad-declaration URL in a WebView built at runtime. The URL comes from
 * the "adDeclareUrl" intent extra. onCreate inflates the layout, finds the header views, adds the
 * WebView to the content frame, styles the header through initViews and then loads the URL if it
 * is non-empty. onSkinChanged reruns initViews so the header follows the current theme.
 * onNewIntent loads the new intent's URL into the same WebView, and onDestroy destroys the WebView
 * and clears the field so later calls skip it.
 */
package com.vivo.ad.adsdk.view.dislike;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.BaseActivity;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.theme.AdThemeColors;
import com.vivo.ad.adsdk.theme.AdThemeManger;
import com.vivo.ad.adsdk.utils.StatusBarUtils;
import com.vivo.ad.adsdk.utils.TextStyleUtils;

public class AdDeclareReasonActivity extends BaseActivity {

    /**
     * 默认的原因id
     */
    public static final int defaultReasonId = 0;

    /**
     * content區域
     */
    public FrameLayout webContainer;

    /**
     * webView
     */
    public WebView webView;

    /**
     * 返回箭頭
     */
    public ImageView backArrow;

    /**
     * 容器
     */
    public ViewGroup container;

    /**
     * 標題
     */
    public TextView titleText;

    /**
     * topMargin
     */
    public View topMargin;

    /**
     * Runs from onCreate and again on every skin change, so each step here resets header state
     * instead of adding to it.
     */
    public final void initViews() {
        // title
        titleText.setText(getResources().getText(StringIds.ad_dislike_reason_see_linkUrl));
        TextStyleUtils.applyTitleStyle(titleText);
        AdThemeColors.applyTitleTextColor(titleText);
        QCrashUtils.setBackIconTheme(backArrow);
        // Sizes the spacer view to the status bar height so the header content starts below the
        // status bar.
        topMargin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(AdDeclareReasonActivity.this)));
        // A transparent theme style leaves the header see-through; otherwise it takes the theme's
        // header colour.
        if (!AdThemeManger.getInstance().isTransparentStyle()) {
            container.setBackgroundColor(getResources().getColor(AdThemeColors.getHeaderColor()));
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }

        // 返回箭頭被點擊
        backArrow.setOnClickListener(new DeclareReasonCloseListener(this));

        // js
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.adsdk_activity_ad_declare_reason);

        // control
        webContainer = (FrameLayout) findViewById(AdsdkResourceIds.adsdk_webview_content);
        backArrow = (ImageView) findViewById(AdsdkResourceIds.adsdk_dislike_back_arrow);
        container = (ViewGroup) findViewById(AdsdkResourceIds.adsdk_dislike_container);
        titleText = (TextView) findViewById(AdsdkResourceIds.adsdk_dislike_title);
        topMargin = findViewById(AdsdkResourceIds.adsdk_top_margin);

        // The WebView is created in code and attached to the content frame; it must exist before
        // initViews enables JavaScript on it.
        webView = new WebView(this);
        webContainer.addView(webView);

        initViews();

        // webView加載的url
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("adDeclareUrl");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying releases the WebView; nulling the field makes onNewIntent and initViews skip
        // it afterwards.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery; the URL read here goes to
        // loadUrl as it is.
        setIntent(intent);
        String url = intent.getStringExtra("adDeclareUrl");
        if (null != webView) {
            webView.loadUrl(url);
        }
    }
}
