/*
 * Shows an ad declaration page in a WebView. startAdDeclareReasonActivity puts a URL into the
 * intent under URL_KEY and reports the click. onCreate builds the WebView and loads that URL, and
 * onNewIntent loads a new URL into the same WebView. initView applies the theme and turns on
 * JavaScript, and it runs again on every skin change. onDestroy releases the WebView and clears
 * the field, and the later null checks depend on that.
 */
package com.vivo.adsdk.view.dislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.BaseActivity;
import com.vivo.adsdk.report.AdFeedbackReporter;
import com.vivo.adsdk.theme.AdImageViewThemeUtils;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.StatusBarUtils;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.browser.sdk.ad.R;

public class AdDeclareReasonActivity extends BaseActivity {
    public FrameLayout mWebContainerLayout;
    public WebView mWebView;
    public View mViewTopSpace;
    public ImageView  mBack;
    public TextView mTitle;
    public ViewGroup mContainerView;

    /**
     * Intent extra key shared by the static starter and by both readers of the URL, loadUrl and
     * onNewIntent.
     */
    public static String URL_KEY = "adDeclareUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsdk_activity_ad_declare_reason);
        mWebContainerLayout = (FrameLayout)findViewById(R.id.adsdk_webview_content);
        mBack = (ImageView)findViewById(R.id.adsdk_dislike_back_arrow);
        mContainerView = (ViewGroup) findViewById(R.id.adsdk_dislike_container);
        mTitle = (TextView) findViewById(R.id.adsdk_dislike_title);
        mViewTopSpace = (View) findViewById(R.id.adsdk_top_margin);
        // The WebView is created in code and added to the layout's container, so it exists before
        // initView turns on JavaScript for it.
        mWebView = new WebView(this);
        mWebContainerLayout.addView(mWebView);
        // initView must run before loadUrl so that JavaScript is already on when the page starts
        // loading.
        initView();
        loadUrl();
    }

    private void initView(){
        mTitle.setText(getResources().getText(R.string.ad_dislike_reason_see_linkUrl));
        TextViewUtils.setVivoBoldTypeface(mTitle);
        AdTextViewThemeUtils.setAdDetailTitleTextColor(mTitle);
        AdImageViewThemeUtils.setAdDetailBackImage(mBack);
        // Gives the top spacer the status bar's height, which keeps the header below the status
        // bar.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
        mViewTopSpace.setLayoutParams(linearParams);
        // With a transparent theme the container keeps its layout background; otherwise the
        // theme's detail background colour is applied.
        if (!AdThemeManger.getInstance().isThemeTransparent()) {
            mContainerView.setBackgroundColor(getResources().getColor(AdTextViewThemeUtils.getAdDetailBgColor()));
        }
        mBack.setOnClickListener(v -> finish());
        if (mWebView != null && mWebView.getSettings() != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    private void loadUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra(URL_KEY);
            // Only non-empty http or https URLs are loaded; any other value leaves the WebView
            // blank.
            if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    public static void startAdDeclareReasonActivity(Context context, String url, String extParam) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, AdDeclareReasonActivity.class);
        intent.putExtra(URL_KEY, url);
        // NEW_TASK lets a non-Activity context, such as an application context, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The click is reported after the start request whatever the URL holds, because the URL is
        // checked only by the opened activity.
        AdFeedbackReporter.reportDeclareClick(extParam);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the new URL.
        setIntent(intent);
        String url = intent.getStringExtra(URL_KEY);
        // The null check covers a call that arrives after onDestroy has released the WebView.
        if (mWebView != null && URLUtil.isNetworkUrl(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Running initView again applies the title colour, back icon and background of the new
        // skin.
        initView();
    }
}
