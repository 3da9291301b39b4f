/*
 * Abstract base for novel fragments that host a web page through webViewHost, which every use
 * casts to NovelBaseWebViewController. readArguments takes the page URL and display flags from the
 * fragment arguments. initContentView builds the web view and its JavaScript bridges from those
 * flags. The page-lifecycle and fragment callbacks pause and resume the web view, call page
 * scripts, apply the skin and push the listen status, and onDestroy tears the web view and bridges
 * down. Listen-state updates reach the page only after handleListenBook has turned on listenBook
 * and registered this fragment with ListenManager; onDestroyView removes those registrations.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.DensityUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.webapi.WebScrollListener;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.basewebview.BaseWebViewHost;
import com.vivo.vreader.novel.basewebview.CashTaskHostImpl;
import com.vivo.vreader.novel.basewebview.ConsumeLongClickListener;
import com.vivo.vreader.novel.basewebview.KeyboardHeightListener;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.basewebview.NovelCenterViewHost;
import com.vivo.vreader.novel.basewebview.NovelCenterWebViewHost;
import com.vivo.vreader.novel.basewebview.NovelCommonWebView;
import com.vivo.vreader.novel.basewebview.NovelRefreshListener;
import com.vivo.vreader.novel.basewebview.NovelWebViewClient;
import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.bookshelf.BookshelfListener;
import com.vivo.vreader.novel.bookshelf.dialog.GenderPreferenceDialog;
import com.vivo.vreader.novel.bookshelf.fragment.utils.PageLifecycleCallback;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.jsinterface.AppWebClientJsInterface;
import com.vivo.vreader.novel.jsinterface.ByteDanceDataJsInterface;
import com.vivo.vreader.novel.jsinterface.DownloadProxyController;
import com.vivo.vreader.novel.jsinterface.NovelBookStoreJsBridge;
import com.vivo.vreader.novel.jsinterface.NovelJsInterface;
import com.vivo.vreader.novel.jsinterface.NovelReaderJsInterface;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.ui.module.webviewjavascript.LoginJsInterface;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.novel.vote.BookVoteDialog;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NovelBaseFragment extends Fragment implements SkinManager.SkinChangedListener, PageLifecycleCallback, WebScrollListener, ListenManager.ListenStateListener, DeclaimListener<ListenChapterInfo> {
    /**
     * Set in onCreate from getActivity(). applyStatusBarStyle does nothing while it is null, and
     * onDestroy casts it to FragmentActivity unless it is a NovelCoverActivity.
     */
    public Context activity;
    /**
     * Receives the skin background in onSkinChanged unless noBackground is true, so it must be set
     * by then.
     */
    public ViewGroup backgroundView;
    /**
     * The page's root container (R.id.bookstore_rootView) that pages and dialogs opened from
     * this fragment are placed in; set by whoever adds the fragment.
     */
    public ViewGroup listenContainer;
    /**
     * The home tab presenter (a BookshelfTabPresenter) when this fragment is a home tab: the
     * bookshelfListener the fragments read.
     */
    public Object getTabPresenter() {
        // Returns the same object as the bookshelfListener field, so reading and writing it is the
        // same as using that field.
        return bookshelfListener;
    }

    public void setTabPresenter(Object tabPresenter) {
        // The argument is cast, so it must be a BookshelfListener or a ClassCastException is
        // thrown.
        bookshelfListener = (BookshelfListener) tabPresenter;
    }
    public ViewGroup contentView;
    /**
     * Read from is_tab_load_data_immediately in readArguments and true when the key is absent.
     */
    public boolean loadDataImmediately = true;
    /**
     * When true, onSkinChanged leaves backgroundView alone and initContentView makes the web view
     * controller's background transparent.
     */
    public boolean noBackground;
    /**
     * Copied from the not_need_night extra and handed to the controller's backgroundSet in
     * initContentView.
     */
    public boolean notNeedNight;
    public boolean notNeedNoPic;
    public int pageIndex = 0;
    public boolean useCache = false;
    public boolean fromExtras = false;
    /**
     * Taken from the string_launch_src extra and empty when that key is absent; it stays null when
     * there are no extras.
     */
    public String launchSrc;
    public boolean showH5Title = true;
    /**
     * Set true by onPageVisible and false by onDestroyPage; pushListenInfo sends an empty status
     * whenever it is false.
     */
    public boolean visible;
    /**
     * The page's first data request has been sent / its data has arrived; each page loads once.
     */
    public boolean dataRequested;
    public boolean dataLoaded;
    public BookshelfListener bookshelfListener;
    public Bundle extras = null;
    /**
     * From the resource_page extra (default 0); initContentView passes it on as the controller's
     * pendingFlag, and from there to the book store bridge's skitSource.
     */
    public int resourcePage;
    /**
     * When non-empty, initContentView stores it as the controller's title, which then becomes the
     * book store bridge's preferenceGender.
     */
    public String userPreferenceGender;
    /**
     * Null until set from outside. Every web call in this class first checks it for null and casts
     * it to NovelBaseWebViewController.
     */
    public BaseWebViewHost webViewHost;
    /**
     * Holds the h5_url argument with a t query parameter added; loadUrl skips it when empty.
     */
    public String url;
    /**
     * -1 when the container_view_id argument is missing.
     */
    public int containerViewId;

    public int getDefaultTab() {
        // -1 means no default tab; subclasses can override this.
        return -1;
    }

    public String getPageId() {
        return "";
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onListenIdle() {
    }

    /**
     * The page's title in a tab strip; pages without a tab title give an empty one.
     */
    public String getTitle() {
        return "";
    }

    public boolean shouldApplySkin() {
        // Fragments of type CustomStatusBarFragment return false here, so onCreate, onPageVisible
        // and onSkinChanged leave their status bar colour alone.
        return !(this instanceof CustomStatusBarFragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Density is adjusted before super handles the new configuration, so the framework
        // handling already sees the adjusted values.
        DensityUtils.onConfigurationChanged(requireActivity(), newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, with the current configuration. requireActivity throws if
        // the fragment is not attached.
        DensityUtils.onConfigurationChanged(requireActivity(), getResources().getConfiguration());
        super.onCreate(savedInstanceState);
        VivoLog.d("NOVEL_NovelBaseFragment", "fragment = " + getClass().getSimpleName() + " onCreate");
        this.activity = getActivity();
        if (shouldApplySkin()) {
            applyStatusBarStyle();
        }
    }

    /**
     * Does nothing when arguments is null. Every extras-based field keeps its earlier value when
     * bundle_extras is missing.
     */
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            this.containerViewId = arguments.getInt("container_view_id", -1);
            this.url = arguments.getString("h5_url", "");
            if (!TextUtils.isEmpty(this.url)) {
                // A URL with "&" or "?" past its first character gets "&t=<current millis>"; any
                // other URL gets "?t=<current millis>". For example "page.html" becomes
                // "page.html?t=<millis>". Each call therefore produces a URL that differs from the
                // one before it.
                if (this.url.indexOf("&") > 0 || this.url.indexOf("?") > 0) {
                    this.url += "&t=" + System.currentTimeMillis();
                } else {
                    this.url += "?t=" + System.currentTimeMillis();
                }
            }
            this.showH5Title = arguments.getBoolean("is_show_h5_title", true);
            this.loadDataImmediately = arguments.getBoolean("is_tab_load_data_immediately", true);
            this.extras = arguments.getBundle("bundle_extras");
            // Worked out from extras even when extras is null.
            this.fromExtras = com.vivo.vreader.common.utils.NovelUtils.isFinishActivity(this.extras);
            Bundle bundle = this.extras;
            if (bundle != null) {
                this.launchSrc = bundle.getString("string_launch_src", "");
                this.userPreferenceGender = this.extras.getString("user_preference_gender");
                this.notNeedNight = this.extras.getBoolean("not_need_night", false);
                this.notNeedNoPic = this.extras.getBoolean("not_need_no_pic", false);
                this.extras.getBoolean("is_from_reader", false);
                this.resourcePage = this.extras.getInt("resource_page", 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs after super.onDestroy, and each bridge is checked for null because
        // initContentView may have skipped building it.
        super.onDestroy();
        VivoLog.d("NOVEL_NovelBaseFragment", "fragment = " + getClass().getSimpleName() + " onDestroy");
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            NovelBaseWebViewController novelBaseWebViewController = (NovelBaseWebViewController) baseWebViewHost;
            NovelCommonWebView novelCommonWebView = novelBaseWebViewController.webView;
            if (novelCommonWebView != null) {
                // The web view is taken out of its container before destroy() is called, and the
                // reference is cleared so later calls see null.
                novelBaseWebViewController.container.removeView(novelCommonWebView);
                novelBaseWebViewController.webView.destroy();
                novelBaseWebViewController.webView = null;
            }
            LoginJsInterface loginJsInterface = novelBaseWebViewController.accountHelper;
            if (loginJsInterface != null) {
                // The login bridge drops its web view and activity references. The account
                // listener is removed only while listenerRegistered is true, and that flag is then
                // cleared so the listener is not removed twice.
                loginJsInterface.webView = null;
                loginJsInterface.activity = null;
                if (loginJsInterface.listenerRegistered) {
                    AccountManager accountManager = AccountManager.getInstance();
                    OnAccountInfoResultListener accountInfoListener = loginJsInterface.accountInfoListener;
                    CopyOnWriteArrayList<OnAccountInfoResultListener> listeners = accountManager.accountInfoListeners;
                    if (listeners != null) {
                        listeners.remove(accountInfoListener);
                    }
                    loginJsInterface.listenerRegistered = false;
                }
            }
            NovelBookStoreJsBridge novelBookStoreJsBridge = novelBaseWebViewController.bookStoreJs;
            if (novelBookStoreJsBridge != null) {
                VivoLog.d("NOVEL_BookStoreJs", "onDestroy");
                ThreadManager threadManager = ThreadManager.getInstance();
                Object callbackToken = novelBookStoreJsBridge.lock;
                // Removes every main-thread callback and message posted with the bridge's lock
                // object as token, so none of them runs after the bridge is torn down.
                threadManager.mainHandler.removeCallbacksAndMessages(callbackToken);
                novelBookStoreJsBridge.storeCallBack = null;
                // A gender dialog that is still showing is dismissed before the reference is
                // dropped.
                if (novelBookStoreJsBridge.userGenderDialog != null) {
                    if (novelBookStoreJsBridge.userGenderDialog.isShowing()) {
                        novelBookStoreJsBridge.userGenderDialog.dismiss();
                    }
                    novelBookStoreJsBridge.userGenderDialog = null;
                }
                if (novelBookStoreJsBridge.loadTimingListener != null) {
                    novelBookStoreJsBridge.loadTimingListener = null;
                }
                BookVoteDialog voteDialog = novelBookStoreJsBridge.voteDialog;
                if (voteDialog != null) {
                    if (voteDialog.dialog != null) {
                        // The vote dialog's inner dialog is dismissed only when it exists.
                        voteDialog.dialog.dismiss();
                    }
                    novelBookStoreJsBridge.voteDialog = null;
                }
            }
            if (novelBaseWebViewController.readerJs != null) {
                novelBaseWebViewController.readerJs = null;
            }
            if (novelBaseWebViewController.byteDanceDataJs != null) {
                novelBaseWebViewController.byteDanceDataJs = null;
            }
            NovelJsInterface novelJsInterface = novelBaseWebViewController.novelJs;
            if (novelJsInterface != null) {
                // Each EventBus unregister is guarded by isRegistered, so only a subscriber that
                // is currently registered gets unregistered.
                if (EventBus.getDefault().isRegistered(novelJsInterface)) {
                    EventBus.getDefault().unregister(novelJsInterface);
                }
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered. This call therefore relies on novelJs having registered
                // packageChangeReceiver on the app context.
                AdSdkUtils.getAppContext().unregisterReceiver(novelJsInterface.getPackageChangeReceiver());
                novelBaseWebViewController.novelJs = null;
            }
            AppWebClientJsInterface appWebClientJsInterface = novelBaseWebViewController.appWebClientJs;
            if (appWebClientJsInterface != null) {
                DownloadProxyController downloadProxyController = appWebClientJsInterface.controller;
                // The download proxy stops listening to its download manager and drops its web
                // view reference.
                downloadProxyController.downloadManager.listeners.remove(downloadProxyController);
                downloadProxyController.webView = null;
                novelBaseWebViewController.appWebClientJs = null;
            }
            CashTaskJsInterface cashTaskJsInterface = novelBaseWebViewController.cashTaskJs;
            if (cashTaskJsInterface != null) {
                if (EventBus.getDefault().isRegistered(cashTaskJsInterface)) {
                    EventBus.getDefault().unregister(cashTaskJsInterface);
                }
                novelBaseWebViewController.cashTaskJs = null;
            }
            if (EventBus.getDefault().isRegistered(novelBaseWebViewController)) {
                EventBus.getDefault().unregister(novelBaseWebViewController);
            }
        }
        // Pages inside a NovelCoverActivity return here without sending the fragment-hide
        // dispatch. Any other host must be a FragmentActivity for the cast below.
        if (this.activity instanceof NovelCoverActivity) {
            return;
        }
        com.vivo.vreader.common.utils.NovelUtils.dispatchFragmentHide((FragmentActivity) this.activity);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    public void loadUrl() {
        // The page loads only when there is a host, a non-empty url, and the fragment is added and
        // not detached or being removed. If any of these fails, the call does nothing.
        if (this.webViewHost != null && !TextUtils.isEmpty(this.url) && isAdded() && !isDetached() && !isRemoving()) {
            ((NovelBaseWebViewController) this.webViewHost).loadUrl(this.url);
            VivoLog.e("NOVEL_NovelBaseFragment", "loadUrl mUrl=" + this.url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VivoLog.d("NOVEL_NovelBaseFragment", "fragment = " + getClass().getSimpleName() + " onResume");
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            ((NovelBaseWebViewController) baseWebViewHost).onResume();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            NovelBaseWebViewController novelBaseWebViewController = (NovelBaseWebViewController) baseWebViewHost;
            // Only on API levels above O_MR1, and only on entering multi-window mode, the web view
            // and its timers are resumed. Leaving multi-window mode changes neither.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && isInMultiWindowMode) {
                WebView webView = novelBaseWebViewController.webView;
                if (webView != null) {
                    webView.onResume();
                    novelBaseWebViewController.webView.resumeTimers();
                }
            }
            NovelBookStoreJsBridge novelBookStoreJsBridge = novelBaseWebViewController.bookStoreJs;
            if (novelBookStoreJsBridge != null) {
                GenderPreferenceDialog preferenceDialog = novelBookStoreJsBridge.userGenderDialog;
                // A showing gender preference dialog is dismissed on every multi-window change,
                // whether entering or leaving.
                if (preferenceDialog != null && preferenceDialog.isShowing()) {
                    novelBookStoreJsBridge.userGenderDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VivoLog.d("NOVEL_NovelBaseFragment", "fragment = " + getClass().getSimpleName() + " onPause");
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            NovelBaseWebViewController novelBaseWebViewController = (NovelBaseWebViewController) baseWebViewHost;
            WebView webView = novelBaseWebViewController.webView;
            if (webView != null) {
                webView.onPause();
            }
            // onPause does the same web view work as onDestroyPage, but it does not change visible
            // or the listen status.
            novelBaseWebViewController.notifyVisibility(false);
            // Setting keyboardHeight to 0 means the next page starts with no keyboard offset.
            novelBaseWebViewController.keyboardHeight = 0;
        }
    }

    public int getStatusBarHeight() {
        return com.vivo.vreader.common.utils.NovelUtils.getStatusBarHeight(getContext());
    }

    public void applyStatusBarStyle() {
        Context context = this.activity;
        if (context == null) {
            return;
        }
        // Night mode and non-default skins get the transparentBlack status bar; only the default
        // skin gets transparentWhite.
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(context, StatusBarHelper.transparentBlack);
        } else if (SkinState.isDefaultSkin()) {
            StatusBarUtils.setStatusBarColor(context, StatusBarHelper.transparentWhite);
        } else {
            StatusBarUtils.setStatusBarColor(context, StatusBarHelper.transparentBlack);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made by handleListenBook; this fragment is removed from
        // ListenManager even if it never registered.
        ListenManager.getInstance().removeStateListener(this);
        ListenManager.getInstance().removeDeclaimListener(this);
    }

    @Override
    public void onPageVisible() {
        // visible is set before pushListenInfo runs at the end of this method, so that call can
        // send the current book.
        this.visible = true;
        VivoLog.d("NOVEL_NovelBaseFragment", "fragment = " + getClass().getSimpleName() + ", state = onVisible");
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            ((NovelBaseWebViewController) baseWebViewHost).onResume();
        }
        BaseWebViewHost baseWebViewHost2 = this.webViewHost;
        if (baseWebViewHost2 != null) {
            ((NovelBaseWebViewController) baseWebViewHost2).loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage();}");
        }
        BaseWebViewHost baseWebViewHost3 = this.webViewHost;
        if (baseWebViewHost3 != null) {
            ((NovelBaseWebViewController) baseWebViewHost3).loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.updateComment) {window.BookStoreH5.updateComment();}");
        }
        if (shouldApplySkin()) {
            applyStatusBarStyle();
        }
        // Sends the book ListenManager is playing now; pushListenInfo still sends an empty status
        // if nothing is playing.
        pushListenInfo(ListenManager.getInstance().currentBook);
    }

    @Override
    public void onDestroyPage() {
        // With visible false, the pushListenInfo(null) below always sends an empty status.
        this.visible = false;
        VivoLog.d("NOVEL_NovelBaseFragment", "fragment = " + getClass().getSimpleName() + ", state = onInVisible");
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            NovelBaseWebViewController novelBaseWebViewController = (NovelBaseWebViewController) baseWebViewHost;
            WebView webView = novelBaseWebViewController.webView;
            if (webView != null) {
                webView.onPause();
            }
            novelBaseWebViewController.notifyVisibility(false);
            novelBaseWebViewController.keyboardHeight = 0;
        }
        pushListenInfo(null);
    }

    @Override
    public void onSkinChanged() {
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            ((NovelBaseWebViewController) baseWebViewHost).applyTheme();
        }
        if (!this.noBackground) {
            Drawable drawable = SkinHelper.getDrawable(R.drawable.main_page_bg_gauss);
            // A BitmapDrawable is rewrapped in a new BitmapDrawable built from this fragment's
            // resources, so backgroundView gets its own drawable instance over the same bitmap.
            // Any other drawable type is set as is.
            if (drawable instanceof BitmapDrawable) {
                this.backgroundView.setBackground(new BitmapDrawable(getResources(), ((BitmapDrawable) drawable).getBitmap()));
            } else {
                this.backgroundView.setBackground(drawable);
            }
        }
        if (shouldApplySkin()) {
            applyStatusBarStyle();
        }
    }

    public void initWebView() {
        initContentView();
    }

    /**
     * Builds the web view and its bridges for webViewHost (the web page path of initWebView).
     */
    public void initContentView() {
        // webViewHost must be set before initWebView is called; otherwise nothing is built.
        if (this.webViewHost == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.userPreferenceGender)) {
            BaseWebViewHost baseWebViewHost = this.webViewHost;
            String str = this.userPreferenceGender;
            NovelBaseWebViewController novelBaseWebViewController = (NovelBaseWebViewController) baseWebViewHost;
            // The gender must be stored before the book store bridge is built below, because the
            // bridge copies title into preferenceGender.
            novelBaseWebViewController.title = str;
        }
        BaseWebViewHost baseWebViewHost2 = this.webViewHost;
        boolean z = this.notNeedNight;
        NovelBaseWebViewController novelBaseWebViewController2 = (NovelBaseWebViewController) baseWebViewHost2;
        novelBaseWebViewController2.backgroundSet = z;
        BaseWebViewHost baseWebViewHost3 = this.webViewHost;
        boolean z2 = this.noBackground;
        NovelBaseWebViewController novelBaseWebViewController5 = (NovelBaseWebViewController) baseWebViewHost3;
        novelBaseWebViewController5.transparentBg = z2;
        novelBaseWebViewController5.bookshelfManager = this.bookshelfListener;
        novelBaseWebViewController5.scrollListener = this;
        novelBaseWebViewController5.pendingFlag = this.resourcePage;
        // A new web view is created and added to the controller's container on every call.
        novelBaseWebViewController5.webView = new NovelCommonWebView(novelBaseWebViewController5.activity);
        WebView webView = novelBaseWebViewController5.webView;
        webView.setOnLongClickListener(ConsumeLongClickListener.instance);
        novelBaseWebViewController5.container.addView(novelBaseWebViewController5.webView);
        WebView webView2 = novelBaseWebViewController5.webView;
        if (webView2 != null && webView2.getSettings() != null) {
            WebSettings settings = novelBaseWebViewController5.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            try {
                // The app cache directory path is looked up once and kept in lastUrl. If getDir
                // throws, lastUrl stays null and that null is passed to setAppCachePath.
                if (novelBaseWebViewController5.lastUrl == null) {
                    novelBaseWebViewController5.lastUrl = novelBaseWebViewController5.activity.getDir("appcache", 0).getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            settings.setAppCachePath(novelBaseWebViewController5.lastUrl);
            novelBaseWebViewController5.webView.setWebChromeClient(novelBaseWebViewController5.webChromeClient);
            novelBaseWebViewController5.webView.setWebViewClient(new NovelWebViewClient(novelBaseWebViewController5));
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            String userAgent = settings.getUserAgentString();
            if (!TextUtils.isEmpty(userAgent)) {
                // The trimmed user agent is saved in BrowserSettings before the cash task bridge
                // is built below, which encodes it into its constructor arguments.
                BrowserSettings.getInstance().userAgent = userAgent.trim();
            }
        }
        // 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll effect.
        novelBaseWebViewController5.webView.setOverScrollMode(2);
        NovelCommonWebView novelCommonWebView = novelBaseWebViewController5.webView;
        novelCommonWebView.setOnDrawListener(novelBaseWebViewController5.scrollListener);
        // Each bridge is created only while its field is null, so a bridge that already exists is
        // kept and is not rebuilt for the new web view.
        if (novelBaseWebViewController5.accountHelper == null) {
            novelBaseWebViewController5.accountHelper = new LoginJsInterface(novelBaseWebViewController5.activity, novelBaseWebViewController5.webView);
        }
        if (novelBaseWebViewController5.bookStoreJs == null) {
            Context context = novelBaseWebViewController5.activity;
            ViewGroup viewGroup = novelBaseWebViewController5.contentView;
            // The book store bridge and the cash task bridge both need contentView; without it
            // they stay null, and onDestroy skips them.
            if (viewGroup != null) {
                NovelBookStoreJsBridge novelBookStoreJsBridge = new NovelBookStoreJsBridge(context, viewGroup);
                novelBaseWebViewController5.bookStoreJs = novelBookStoreJsBridge;
                novelBookStoreJsBridge.storeCallBack = novelBaseWebViewController5.bookshelfFragment;
                novelBookStoreJsBridge.exposureSource = novelBaseWebViewController5.sourceType;
                novelBookStoreJsBridge.preferenceGender = novelBaseWebViewController5.title;
                novelBookStoreJsBridge.loadTimingListener = novelBaseWebViewController5.loadTimingListener;
                novelBookStoreJsBridge.fromReader = false;
                novelBookStoreJsBridge.webView = novelBaseWebViewController5.webView;
                novelBookStoreJsBridge.skitSource = novelBaseWebViewController5.pendingFlag;
            }
        }
        if (novelBaseWebViewController5.readerJs == null) {
            Context context2 = novelBaseWebViewController5.activity;
            NovelCenterWebViewHost novelCenterWebViewHost = new NovelCenterWebViewHost(novelBaseWebViewController5);
            novelBaseWebViewController5.readerJs = new NovelReaderJsInterface(context2, novelCenterWebViewHost);
        }
        // One NovelCenterViewHost instance is shared by the app-web-client bridge and the novel
        // bridge.
        NovelCenterViewHost novelCenterViewHost = new NovelCenterViewHost(novelBaseWebViewController5);
        if (novelBaseWebViewController5.appWebClientJs == null) {
            novelBaseWebViewController5.appWebClientJs = new AppWebClientJsInterface(novelBaseWebViewController5.webView, novelCenterViewHost);
        }
        if (novelBaseWebViewController5.novelJs == null) {
            novelBaseWebViewController5.novelJs = new NovelJsInterface(novelBaseWebViewController5.activity, novelCenterViewHost);
        }
        if (novelBaseWebViewController5.byteDanceDataJs == null) {
            ByteDanceDataJsInterface byteDanceDataJsInterface = new ByteDanceDataJsInterface();
            novelBaseWebViewController5.byteDanceDataJs = byteDanceDataJsInterface;
            byteDanceDataJsInterface.webView = novelBaseWebViewController5.webViewCallback;
        }
        if (novelBaseWebViewController5.cashTaskJs == null) {
            Context context3 = novelBaseWebViewController5.activity;
            ViewGroup viewGroup2 = novelBaseWebViewController5.contentView;
            if (viewGroup2 != null) {
                novelBaseWebViewController5.cashTaskJs = new CashTaskJsInterface(context3, new WebViewJsCallback(novelBaseWebViewController5), viewGroup2, RequestParams.encodeUrl(BrowserSettings.getInstance().userAgent), new CashTaskHostImpl(novelBaseWebViewController5));
            }
        }
        // Records how many milliseconds passed between createdAt and the end of bridge setup,
        // measured with elapsedRealtime.
        novelBaseWebViewController5.startTime = SystemClock.elapsedRealtime() - novelBaseWebViewController5.createdAt;
        novelBaseWebViewController5.applyTheme();
        ViewGroup viewGroup3 = novelBaseWebViewController5.contentView;
        if (viewGroup3 != null) {
            // Keyboard height tracking hangs off layout changes of contentView, so it is not set
            // up when contentView is null.
            viewGroup3.addOnLayoutChangeListener(new KeyboardHeightListener(novelBaseWebViewController5));
        }
        // The empty layout's network-error action is routed back to this controller through a
        // NovelRefreshListener.
        novelBaseWebViewController5.emptyLayout.setNetworkErrorListener(new NovelRefreshListener(novelBaseWebViewController5));
    }

    public void exposeBookMall(boolean shown) {
        // true sends the scene "bookMall" and false sends "myBookMall".
        callJsExposure(shown ? "bookMall" : "myBookMall");
    }

    public void callJsExposure(String scene) {
        BaseWebViewHost baseWebViewHost = this.webViewHost;
        if (baseWebViewHost != null) {
            // scene is placed inside single quotes in the script without escaping, so it must not
            // contain a single quote.
            String jsExposure = String.format("javascript:if(window.BookStoreH5 && window.BookStoreH5.BookStoreH5Exposure) {window.BookStoreH5.BookStoreH5Exposure('%s');}", scene);
            ((NovelBaseWebViewController) baseWebViewHost).loadUrl(jsExposure);
        }
    }

    @Override
    public void onPlayPause(ListenChapterInfo chapter, int position) {
    }

    @Override
    public void onPlayStart(ListenChapterInfo chapter, int position) {
    }

    @Override
    public void onPlayStop(ListenChapterInfo chapter, int position) {
        // Re-sends the current book on a chapter stop, while onListenStopped clears the status.
        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        pushListenInfo(listenBookInfo);
    }

    @Override
    public void onListenStopped() {
        pushListenInfo(null);
    }

    public boolean listenBook;

    public void handleListenBook(String params) {
        JSONObject jsonObject = JsonUtils.parseJSONObject(params);
        // The flag is turned on only when params parse to JSON with listenBook true; nothing in
        // this class sets it back to false.
        if (jsonObject != null && JsonUtils.getBooleanOrDefault("listenBook", jsonObject, false)) {
            this.listenBook = true;
            ListenManager.getInstance().addStateListener(this);
            ListenManager.getInstance().addDeclaimListener(this);
        }
    }

    public final void pushListenInfo(ListenBookInfo book) {
        // Does nothing until handleListenBook has set listenBook, or while there is no web view
        // host.
        if (this.listenBook && this.webViewHost != null) {
            // When the page is hidden or ListenManager is not playing, an empty string is sent and
            // the book argument is ignored.
            if (!this.visible || !ListenManager.getInstance().playing) {
                ((NovelBaseWebViewController) this.webViewHost).updateListenStatus("");
                return;
            }
            // For a complete book the page gets JSON such as {"bookId":"b1","chapterOrder":3}. A
            // book missing its book or chapter info gets an empty string.
            if (book != null && book.book != null && book.listenChapterInfo != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("bookId", book.book.bookId);
                    jsonObject.put("chapterOrder", book.listenChapterInfo.getChapterOrder());
                    String params = jsonObject.toString();
                    ((NovelBaseWebViewController) this.webViewHost).updateListenStatus(params);
                } catch (JSONException e) {
                    // If building the JSON fails, no status update is sent.
                    e.printStackTrace();
                }
            } else {
                ((NovelBaseWebViewController) this.webViewHost).updateListenStatus("");
            }
        }
    }
}
