/*
 * Adapts the platform WebView to the BrowserWebView interface. Construction builds a WebViewClient
 * and a WebChromeClient around the callback objects held in the public fields, then wraps the view
 * in a WebSettingImpl that getWebSetting hands out. Scroll, hit-test, find and load calls pass
 * through to the platform WebView, some of them first checked with ViewUtils.isViewValid. Night
 * mode is a flag written by setNeedNightMode and read by needNightMode. Many other interface
 * methods are empty or return null, zero or false.
 */
package com.vivo.content.common.v5webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Scroller;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.common.utils.ViewUtils;
import com.vivo.content.common.v5webview.client.NewsWebChromeClient;
import com.vivo.content.common.v5webview.client.NewsWebViewClient;
import com.vivo.content.common.v5webview.client.WebSettingImpl;
import com.vivo.content.common.v5webview.client.defaultclient.DefaultWebChromeClient;
import com.vivo.content.common.v5webview.client.defaultclient.DefaultWebViewClient;
import com.vivo.content.common.v5webview.client.defaultclient.DefaultWebViewClientCallback;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.IWebChromeClientCallback;
import com.vivo.content.common.webapi.IWebDownloadListener;
import com.vivo.content.common.webapi.IWebDrawListener;
import com.vivo.content.common.webapi.IWebSetting;
import com.vivo.content.common.webapi.IWebViewClientCallback;
import com.vivo.content.common.webapi.IWebViewEx;
import com.vivo.content.common.webapi.IWebViewVideoCallback;
import com.vivo.content.common.webapi.IWebViewVideoEx;
import com.vivo.content.common.webapi.WebViewHelper;

import java.util.Map;

public class NewsV5WebView extends WebView implements BrowserWebView{
    /** WebViewClient和ChromeClient的callback */
    public IWebViewClientCallback mClientCallback = new DefaultWebViewClientCallback();
    /**
     * Field initializers run after super(context) returns and before the rest of the constructor
     * body, so both callbacks are already set when initClients runs.
     */
    public IWebChromeClientCallback mChromeCallback = new DefaultWebChromeClient();

    /** webView settings */
    public WebSettingImpl webView_setting;

    /**
     * Defaults to true. Only setNeedNightMode changes it, and needNightMode reports it.
     */
    public boolean mNightMode = true;

    /**
     * 构造方法
     */
    public NewsV5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the context reaches the platform constructor; attrs and defStyleAttr are not passed
        // on.
        super(context);
        DefaultWebViewClient client = new DefaultWebViewClient();
        // Must run after field initialization, because it passes the current values of
        // mClientCallback and mChromeCallback into the new clients.
        initClients();
        Scroller sc = new Scroller(context);
        // Created after the clients are in place and wraps this view; getWebSetting returns this
        // same instance.
        webView_setting = new WebSettingImpl(this);
        LogUtils.i("NewsV5WebView", "webview oncreate hashcode:" + hashCode());

    }

    /**
     * 配置WebViewClient和ChromeClient
     */
    public void initClients() {
        // Each client receives this view and the value its callback field holds at the moment of
        // the call.
        setWebViewClient(new NewsWebViewClient(this, mClientCallback));
        setWebChromeClient(new NewsWebChromeClient(this, mChromeCallback));

        // 获取默认的setting
        getSettings();
    }

    @Override
    public void setNeedBrand(boolean value) {

    }

    /*
     *判断是否是图片点击
     */
    public String getImageTypeExtra() {
        // Returns null without touching the hit-test result when ViewUtils.isViewValid rejects the
        // view.
        if (!ViewUtils.isViewValid(this)) {
            return null;
        }
        HitTestResult hitTestResult = getHitTestResult();
        if (hitTestResult != null) {
            String imageUrl = hitTestResult.getExtra();
            // Only an IMAGE_TYPE hit returns the extra; links, text or unknown hits give null.
            if (hitTestResult.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE) {
                return imageUrl;
            }
        }
        return null;
    }

    public int getWebViewApiScrollY() {
        // Unlike getWebViewScrollY, there is no validity check, so this reads scrollY even for an
        // invalid view.
        int scrollY = getScrollY();
        return scrollY;
    }
    /**
     * 获取WebView的scrollY
     * @return scrollY
     */
    @Override
    public int getWebViewScrollY() {
        if (!ViewUtils.isViewValid(this)) {
            return 0;
        }
        // getWebView returns this, so the result is the view's own scrollY. An invalid view
        // reports 0.
        return getWebView().getScrollY();
    }

    /**
     * 获取WebSetting接口
     * @return WebSetting接口
     */
    @Override
    public IWebSetting getWebSetting(){
        return webView_setting;
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public String getProductVersion(){
        // Returns a one-space string rather than a version value.
        return " ";
    }

    public void setNeedNightMode(boolean mNeedNightMode){
        this.mNightMode = mNeedNightMode;
    }
    @Override
    public boolean needNightMode(){
        return  mNightMode;
    }

    @Override
    public boolean isDestroyed() {
        // Always false here, so isUsable as written returns true.
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    public int getWebViewIndexId() {
        return 0;
    }

    @Override
    public boolean isUsable() {
        if (!this.isDestroyed()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers, long extra, boolean flag) {
        // extra and flag are dropped; only url and headers go to the platform two-argument
        // loadUrl.
        loadUrl(url,headers);
    }

    /**
     * Top-control updates are ignored, like the other empty overrides and setters in this class.
     */
    @Override
    public void updateTopControls(boolean enableHiding, boolean enableShowing, boolean animate) {

    }

    public void setCloseScrollHorizontal(boolean bCanClose) {

    }

    public void setHighlightHotWordsEnable(boolean enable) {

    }

    public void setTouchSearchEnabled(boolean enable){

    }

    public void setVideoAdsEnable(boolean enable) {

    }

    public void setAdBlockFilteringEnabled(boolean enable) {

    }

    public void setSupportZoom(boolean enable) {

    }

    @Override
    public void onSoftInputHeightChanged(final int height) {

    }

    @Override
    public void setOnDrawListener(IWebDrawListener listener) {

    }

    public void setAutoCoreRecovery(boolean autoCoreRecovery) {

    }

    public void setInterceptJsUrl(String jsUrl) {

    }

    public void setOpenLinkInNewWebView(boolean openInNewWindow) {

    }

    /**
     * Returns null rather than mClientCallback; the callback getters and setters here neither read
     * nor replace the public callback fields.
     */
    public IWebChromeClientCallback getWebChromeClientCallback(){
        return null;
    }

    public IWebViewClientCallback getWebViewClientCallback() {
        return null;
    }

    public IWebViewVideoCallback getWebViewVideoCallback() {
        return null;
    }

    @Override
    public void setWebChromeClientCallback(IWebChromeClientCallback callback) {

    }

    @Override
    public void setWebViewClientCallback(IWebViewClientCallback callback) {

    }

    @Override
    public void setWebViewVideoCallback(IWebViewVideoCallback callback) {

    }

    public IWebViewVideoEx getWebviewVideoEx() {
        return null;
    }

    public int getImageType(){
        // Returns the platform HitTestResult.IMAGE_TYPE constant, for comparison with hit-test
        // types.
        return WebView.HitTestResult.IMAGE_TYPE;
    }
    public IWebHitTestResult getIHitTestResult(){
        return null;
    }

    @Override
    public void destroyWebView(){
        // Tear-down is left entirely to WebViewHelper.destroyWebView; isDestroyed still reports
        // false afterwards.
        WebViewHelper.destroyWebView(this);
    }

    public IWebViewEx getWebViewEx() {
        return null;
    }

    public void setWebViewType(int webType) {

    }

    @Override
    public void setWebViewEx(IWebViewEx callback) {

    }
    @Override
    public void setFindListener(FindListener listener) {
        // An invalid view ignores the call, which leaves any earlier listener registered.
        if (!ViewUtils.isViewValid(this)) {
            return;
        }
        if (listener == null) {
            // A null listener clears the platform listener.
            super.setFindListener(null);
            return;
        }
        // Wraps the caller's listener in a new one that forwards every result unchanged.
        super.setFindListener(new FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }
    @Override
    public void setDownloadListenerEx(IWebDownloadListener downloadListener) {

    }

    public void setMediaPlaybackRequiresUserGesture(boolean value){

    }

    @Override
    public void loadUrl(String url){
        super.loadUrl(url);
        // Logs after the platform call. The four-argument loadUrl does not pass through here,
        // because it calls loadUrl(url, headers).
        LogUtils.d("NewsV5WebView","loadUrl  url=" + url);
    }

    @Override
    public void getReaderModeInfo(){
    }

    @Override
    public void appendReaderModeContent(String text, String extraText, int index, boolean append, int state){
    }
    @Override
    public void setReaderModeNode(String nodeName, String nodeValue){

    }

    @Override
    public void setReaderModeBackgroundColor(int color){


    }

    @Override
    public void setReaderModeFontSize(int size){

    }

    @Override
    public void clearReaderModeContent(){

    }
}
