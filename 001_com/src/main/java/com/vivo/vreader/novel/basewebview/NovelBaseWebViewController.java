/*
 * Drives a novel web page. The constructor refreshes login info, syncs account or base cookies,
 * and registers with the default EventBus. loadUrl either shows a network-error state or loads the
 * page, and addJavascriptInterfaces exposes the JS bridge objects only for trusted URLs. onResume,
 * applyTheme, notifyVisibility and handleBackPressed push state into the H5 page by running
 * window.BookStoreH5 scripts that do nothing when the page lacks the function. The web view,
 * bridges and dialogs are public fields filled in from outside, and helper classes such as
 * KeyboardHeightListener, NovelRefreshListener and WebViewJsCallback read and write them directly.
 */
package com.vivo.vreader.novel.basewebview;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.webapi.WebScrollListener;
import com.vivo.vreader.config.ThemeColors;
import com.vivo.vreader.novel.bookshelf.BookshelfListener;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NoOpBookshelfCallback;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.cashtask.view.CashTaskDialog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.jsinterface.AppWebClientJsInterface;
import com.vivo.vreader.novel.jsinterface.BackPressJsCallback;
import com.vivo.vreader.novel.jsinterface.ByteDanceDataJsInterface;
import com.vivo.vreader.novel.jsinterface.NovelBookStoreJsBridge;
import com.vivo.vreader.novel.jsinterface.NovelJsInterface;
import com.vivo.vreader.novel.jsinterface.NovelReaderJsInterface;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.ui.module.webviewjavascript.LoginJsInterface;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseWebView 控制层：负责 URL 加载、JS 接口注入、皮肤刷新以及页面生命周期回调。
 */
public class NovelBaseWebViewController implements BaseWebViewHost {

    /**
     * Assigned after construction. addJavascriptInterfaces uses it unchecked, so it must be set
     * before that call; the other methods skip their web view work while it is null.
     */
    public NovelCommonWebView webView;
    /**
     * Optional. When it is null, loadUrl records no http start time, back handling skips pending
     * scripts, and no BookStore interface is added.
     */
    public NovelBookStoreJsBridge bookStoreJs;

    public Activity activity;
    public ViewGroup contentView;
    public EmptyLayoutView emptyLayout;

    /**
     * Written by KeyboardHeightListener and clamped to zero or more; it stays 0 until that
     * listener runs.
     */
    public int keyboardHeight;
    public FrameLayout container;
    public LoginJsInterface accountHelper;
    public ByteDanceDataJsInterface byteDanceDataJs;
    public NovelJsInterface novelJs;
    public NovelReaderJsInterface readerJs;
    public AppWebClientJsInterface appWebClientJs;
    /**
     * Holds the last trusted URL passed to loadUrl; untrusted URLs leave it unchanged.
     * NovelRefreshListener reloads it, and NovelCenterViewHost reports it as a title.
     */
    public String currentUrl;

    public WebViewCallback webViewCallback;

    public String sourceType = "2";
    /**
     * When true and transparentBg is false, applyTheme leaves the background, page mode and skins
     * untouched.
     */
    public boolean backgroundSet;
    public String title = "";
    /**
     * Takes precedence over backgroundSet in applyTheme. NovelWebViewClient also checks it for
     * jumps to page "2".
     */
    public boolean transparentBg;
    /**
     * Set through setBookshelfFragment. NovelWebViewClient calls isItemSelected and onShow on it
     * for transparent-background jumps to page "2".
     */
    public NoOpBookshelfCallback bookshelfFragment;
    public CashTaskJsInterface cashTaskJs;
    public WindowManager windowManager;
    public long createdAt;
    public BookshelfListener bookshelfManager;
    public WebScrollListener scrollListener;
    /**
     * onResume reaches this through CashTaskHostImpl to refresh the welfare and task dialogs.
     */
    public DailyDialogManager cashTaskState;

    public long startTime;
    /**
     * elapsedRealtime at the last http load started while bookStoreJs existed. LoadTimingCallback
     * measures its durations from this value.
     */
    public long httpLoadTime;
    public int pendingFlag;
    public long lastPauseTime;
    public long lastResumeTime;
    public long lastEventTime;
    public String lastUrl;
    /**
     * Becomes true once loadUrl runs with the network available. Until then, an offline loadUrl
     * switches the empty layout to the network-error state.
     */
    public boolean urlLoaded;

    public NovelBaseWebViewController(FrameLayout container, Activity activity, ViewGroup contentView,
                                      EmptyLayoutView emptyLayout) {
        createdAt = SystemClock.elapsedRealtime();
        lastUrl = "";
        urlLoaded = false;

        this.container = container;
        this.activity = activity;
        this.contentView = contentView;
        this.emptyLayout = emptyLayout;

        // Login info is refreshed first, so the choice between account cookies and base cookies
        // reflects the current login.
        AccountManager.getInstance().refreshLoginInfo();
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().syncAccountCookies();
        } else {
            AccountManager.getInstance().syncBaseCookies();
        }

        // Registration lets handleBookshelfUpdateEvent receive events on the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        PersonalInfoModel.getInstance().saveData("cookie", null);
    }


    /**
     * 仅当 URL 属于受信任域名时，向 WebView 注入各 JavaScript 接口对象。
     *
     * @param url 目标网址
     */
    public void addJavascriptInterfaces(String url) {
        // accountHelper, readerJs, novelJs, appWebClientJs and byteDanceDataJs are added without
        // null checks. BookStore and novelCashTaskJs are added only when present.
        if (AdSdkUtils.isTrustedDomainUrl(url)) {
            webView.addJavascriptInterface(accountHelper, "AccountInfo");
            if (bookStoreJs != null) {
                webView.addJavascriptInterface(bookStoreJs, "BookStore");
            }
            webView.addJavascriptInterface(readerJs, "novelReaderJs");
            webView.addJavascriptInterface(novelJs, "novelJs");
            webView.addJavascriptInterface(appWebClientJs, "AppWebClient");
            webView.addJavascriptInterface(byteDanceDataJs, "ByteDanceDataJs");
            if (cashTaskJs != null) {
                webView.addJavascriptInterface(cashTaskJs, "novelCashTaskJs");
            }
        }
    }

    /**
     * 加载目标 URL。
     * 无网络且尚未加载过页面时，空白页显示网络异常状态；
     * 有网络时加载 URL，并记录 http 页面的加载起始时间。
     * 受信任域名的 URL 会记为当前 URL，提现页面还会上报阅读时长。
     *
     * @param url 目标 URL。
     */
    public void loadUrl(String url) {
        if (!NetworkUtilities.isNetworkAvailable(activity)) {
            // Before any online load, state 3 is shown; after one, an offline call leaves the
            // current page as it is.
            if (!urlLoaded) {
                emptyLayout.setState(3);
            }
        } else {
            if (webView != null) {
                webView.loadUrl(url);
            }
            // The start time is recorded only for URLs beginning with "http" and only when
            // bookStoreJs exists; a "javascript:" URL, for example, leaves httpLoadTime unchanged.
            if (bookStoreJs != null && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                httpLoadTime = SystemClock.elapsedRealtime();
            }
            urlLoaded = true;
        }
        // This runs whether or not the network is up, so an offline call still updates currentUrl
        // and a later refresh retries it.
        if (AdSdkUtils.isTrustedDomainUrl(url)) {
            currentUrl = url;
            // Both sides are lowercased, so the cash-out prefix matches regardless of case. The
            // report uses the book id that ReadingTimeManager currently holds.
            if (url.toLowerCase().startsWith("https://h5.example/story/cash/CashOut?".toLowerCase())) {
                ReadingTimeManager readingTimeManager = ReadingTimeManager.getInstance();
                readingTimeManager.reportDuration(true, readingTimeManager.readingBookId);
            }
        }
    }

    /**
     * 更新监听状态
     *
     * @param status 监听状态
     */
    public void updateListenStatus(String status) {
        // Null is replaced so the script passes an empty string instead of the text "null" that
        // StringBuilder would append.
        if (status == null) {
            status = "";
        }
        if (webView != null) {
            webView.evaluateJavascript(
                new StringBuilder("javascript:if(window.BookStoreH5 && window.BookStoreH5.updateListenStatus) {")
                    .append("window.BookStoreH5.updateListenStatus('")
                    .append(status).append("');}").toString(),
                null);
        }
    }

    /**
     * 处理返回键：WebView 可后退时后退；否则执行书城待执行的返回脚本。
     *
     * @return 是否已处理返回键
     */
    public boolean handleBackPressed() {
        // Web history takes priority; pending back-press scripts run only once the view cannot go
        // back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (bookStoreJs != null) {
            // Every queued script runs on the bridge's own web view, and then the queue is
            // cleared, so each one runs at most once. An empty queue or a missing bridge web view
            // leaves the press unhandled.
            if (bookStoreJs.webView != null && !CollectionUtils.isEmpty(bookStoreJs.backPressCallbacks)) {
                for (String script : bookStoreJs.backPressCallbacks) {
                    bookStoreJs.webView.evaluateJavascript("javascript:" + script, BackPressJsCallback.instance);
                }
                bookStoreJs.backPressCallbacks.clear();
                return true;
            }
        }
        // False reports the press as not handled by this controller.
        return false;
    }

    /**
     * 恢复 WebView 并通知 H5 页面，同时同步账号登录状态与现金任务的回调状态。
     */
    public void onResume() {
        // The view and its timers restart before any script is sent to the page.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            // onShow reaches the page 200 ms later through ShowBookStoreRunnable, after the
            // updateWebNovelStatus script below has been queued.
            webView.postDelayed(new ShowBookStoreRunnable(this), 200L);
        }
        if (webView != null) {
            webView.loadUrl(
                    "javascript:if(window.BookStoreH5 && window.BookStoreH5.updateWebNovelStatus){"
                            + "window.BookStoreH5.updateWebNovelStatus();}");
        }
        // Account syncing and the login callback run only while the login bridge is attached to a
        // web view.
        if (!(accountHelper == null || accountHelper.webView == null)) {
            AccountManager accountManager = AccountManager.getInstance();
            if (AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().refreshLoginInfo();
                // Cookies are re-synced when they were never synced or when the current token
                // differs from the one last synced.
                if (!accountManager.cookiesSynced
                        || !TextUtils.equals(accountManager.syncedToken, accountManager.loginInfo.vivoToken)) {
                    AccountManager.getInstance().syncAccountCookies();
                }
            } else if (accountManager.cookiesSynced) {
                AccountManager.getInstance().clearCookies();
            }
            // loginRequested is consumed once per resume. If the bridge saw a login and the
            // account is logged in, its listener is added without duplicates and fresh account
            // info is requested; otherwise the page is told the current login state.
            if (accountHelper.loginRequested) {
                accountHelper.loginRequested = false;
                boolean isLogin = AccountManager.getInstance().isLogin();
                if (accountHelper.loggedIn && isLogin) {
                    AccountManager listenerOwner = AccountManager.getInstance();
                    OnAccountInfoResultListener listener = accountHelper.accountInfoListener;
                    CopyOnWriteArrayList<OnAccountInfoResultListener> listeners = listenerOwner.accountInfoListeners;
                    // A null listener list skips the add, but the account info request still goes
                    // out.
                    if (listeners != null && !listeners.contains(listener)) {
                        listenerOwner.accountInfoListeners.add(listener);
                    }
                    AccountManager.getInstance().requestAccountInfo(null);
                    accountHelper.listenerRegistered = true;
                    accountHelper.loggedIn = false;
                } else {
                    accountHelper.notifyPageResumed(isLogin);
                }
            }
        }
        // The reward fields below are reset on every resume whether or not the callback ran, so a
        // video reward reaches the page at most once.
        if (cashTaskJs != null) {
            if (cashTaskJs.videoRewarded) {
                // The page function named by jsCallback is called with true, plus an object with
                // adJsonType and adJson when a reward ad is held; a callback named cb would run
                // window.cb(true, {...}). host must be a WebViewJsCallback, or the cast fails.
                if (!TextUtils.isEmpty(cashTaskJs.jsCallback) && cashTaskJs.host != null) {
                    if (cashTaskJs.rewardAd != null) {
                        JSONObject ad = new JSONObject();
                        try {
                            ad.put("adJsonType", cashTaskJs.rewardAd.adJsonType);
                            ad.put("adJson", cashTaskJs.rewardAd.adJson);
                            ((WebViewJsCallback) cashTaskJs.host).evaluateJs(new StringBuilder()
                                    .append("javascript:if(window.")
                                    .append(cashTaskJs.jsCallback)
                                    .append("){window.")
                                    .append(cashTaskJs.jsCallback)
                                    .append("(true, ")
                                    .append(ad)
                                    .append(");}")
                                    .toString());
                        } catch (JSONException e) {
                            // If building the ad object fails, the page callback is skipped, but
                            // the reset below still happens.
                            VLog.e("NOVEL_NovelCashTaskJsInterface", "onLoadJsUrl error");
                        }
                    } else {
                        ((WebViewJsCallback) cashTaskJs.host).evaluateJs(new StringBuilder()
                                .append("javascript:if(window.")
                                .append(cashTaskJs.jsCallback)
                                .append("){window.")
                                .append(cashTaskJs.jsCallback)
                                .append("(true)}")
                                .toString());
                    }
                }
            }
            cashTaskJs.videoRewarded = false;
            cashTaskJs.jsCallback = null;
            cashTaskJs.videoSource = 0;
            cashTaskJs.rewardAd = null;
            // host2 must be a CashTaskHostImpl. Through it, the owning controller's welfare and
            // task dialogs are refreshed, and either dialog may be absent.
            if (cashTaskJs.host2 != null) {
                DailyDialogManager dialogManager = ((CashTaskHostImpl) cashTaskJs.host2).controller.cashTaskState;
                if (dialogManager != null) {
                    CashTaskDialog welfareDialog = dialogManager.welfareDialog;
                    if (welfareDialog != null) {
                        welfareDialog.postUpdate();
                    }
                    CashTaskDialog taskDialog = ((CashTaskHostImpl) cashTaskJs.host2).controller.cashTaskState.taskDialog;
                    if (taskDialog != null) {
                        taskDialog.postUpdate();
                    }
                }
            }
            // The success toast shows once per opened cash-out page, and then the flag clears.
            if (cashTaskJs.cashOutPageOpened) {
                ToastUtils.showToastResId(R.string.task_cash_out_succeed);
                cashTaskJs.cashOutPageOpened = false;
            }
            // A lastResultJumpTime of 0 means nothing is pending. The elapsed wall-clock ms goes to
            // searchFinish; e.g. set at 10000 and resumed at 12500 gives 2500. It is reset
            // afterwards, so each value is reported once.
            if (cashTaskJs.lastResultJumpTime != 0L && cashTaskJs.host != null) {
                ((WebViewJsCallback) cashTaskJs.host).evaluateJs(new StringBuilder()
                        .append("javascript:if(window.BookStoreH5 && window.BookStoreH5.searchFinish){window.BookStoreH5.searchFinish(")
                        .append(System.currentTimeMillis() - cashTaskJs.lastResultJumpTime)
                        .append(");}")
                        .toString());
                cashTaskJs.lastResultJumpTime = 0L;
            }
        }
    }

    /**
     * 应用当前主题设置到 WebView。
     * 启用透明背景时，将 WebView 背景设为透明；
     * 否则在未设置背景时，刷新 WebView 背景色、H5 页面模式以及相关对话框和空白页的皮肤。
     */
    public void applyTheme() {
        // Without a web view nothing happens, including the dialog and empty-layout reskin.
        if (webView != null) {
            if (transparentBg) {
                webView.setBackgroundColor(0);
            } else if (!backgroundSet) {
                // Index 1 of primaryColors is used in night mode and index 0 otherwise.
                if (SkinState.isNightMode()) {
                    webView.setBackgroundColor(ThemeColors.primaryColors[1]);
                } else {
                    webView.setBackgroundColor(ThemeColors.primaryColors[0]);
                }
                // The page is told to update its mode after the native background changes, and
                // then the bookstore dialogs and the empty layout are reskinned.
                webView.loadUrl(
                        "javascript:if(window.BookStoreH5 && window.BookStoreH5.updateMode) {"
                                + "window.BookStoreH5.updateMode();}");

                if (bookStoreJs != null) {
                    if (bookStoreJs.userGenderDialog != null) {
                        bookStoreJs.userGenderDialog.applySkin();
                    }
                    if (bookStoreJs.voteDialog != null) {
                        bookStoreJs.voteDialog.applySkin();
                    }
                }
                if (emptyLayout != null) {
                    emptyLayout.applySkin(true);
                }
            }
        }
    }

    /**
     * Sends onShow or onHide to the page; a missing web view or page function makes the call a
     * no-op. ShowBookStoreRunnable calls this with true after a resume.
     */
    public final void notifyVisibility(boolean show) {
        if (show) {
            if (webView != null) {
                webView.loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.onShow){"
                        + "window.BookStoreH5.onShow();}");
            }
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.onHide){"
                        + "window.BookStoreH5.onHide();}");
            }
        }
    }

    public WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * WebView所有与控制台输出相关的信息。
         *
         * @param consoleMessage 控制台消息
         * @return 返回值始终为true，表示消息已被处理
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // In private browsing nothing is logged, but true is still returned so the message
            // counts as handled.
            if (webView != null && webView.isPrivateBrowsingEnabled()) {
                return true;
            }
            String msg = "Console: " + consoleMessage.message() + " " + consoleMessage.sourceId()
                    + ":" + consoleMessage.lineNumber();
            // ERROR goes to VLog.e and WARNING to U0; TIP, LOG and DEBUG go to T0, and any other
            // level is dropped.
            switch (consoleMessage.messageLevel()) {
                case TIP:
                    com.android.tools.r8.a_2.T0("javacript-console:TIP: ", msg, "NOVEL_BaseWebView");
                    break;
                case LOG:
                    com.android.tools.r8.a_2.T0("javacript-console:LOG: ", msg, "NOVEL_BaseWebView");
                    break;
                case WARNING:
                    com.android.tools.r8.a_2.U0("javacript-console:WARNING: ", msg, "NOVEL_BaseWebView");
                    break;
                case ERROR:
                    VLog.e("NOVEL_BaseWebView", "javacript-console:ERROR: " + msg);
                    break;
                case DEBUG:
                    com.android.tools.r8.a_2.T0("javacript-console:DEBUG: ", msg, "NOVEL_BaseWebView");
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * 当网页的标题被接收时回调。
         *
         * @param view  网页 WebView 实例
         * @param title 接收到的页面标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is forwarded only when a WebViewCallback has been set.
            if (webViewCallback != null) {
                webViewCallback.onReceivedTitle(title);
            }
        }
    };

    /**
     * Listener given to the bookstore bridge; its logged durations are meaningful only after
     * loadUrl has set httpLoadTime.
     */
    public NovelBookStoreJsBridge.LoadTimingListener loadTimingListener = new LoadTimingCallback();

    /**
     * Takes the page's load milestones from the bridge and logs them against the start of the
     * http load.
     */
    public class LoadTimingCallback implements NovelBookStoreJsBridge.LoadTimingListener {
        /**
         * Both times use elapsedRealtime, the same clock as httpLoadTime, so the logged
         * differences are durations in milliseconds.
         */
        public long loadResourcesCompleteTime;
        public long loadPageCompleteTime;

        public void setLoadResourcesCompleteTime() {
            loadResourcesCompleteTime = SystemClock.elapsedRealtime();
        }

        public void setLoadPageCompleteTime() {
            loadPageCompleteTime = SystemClock.elapsedRealtime();
        }

        /**
         * For example, httpLoadTime 1000, resources 1600 and page 2100 log resources = 600 and
         * page = 1100. A milestone never set stays 0 and logs a negative value.
         */
        public void pageLoadingComplete(String url) {
            VLog.i("NOVEL_BaseWebView", "pageLoadingComplete url = " + url + ", resources = "
                    + (loadResourcesCompleteTime - httpLoadTime) + ", page = "
                    + (loadPageCompleteTime - httpLoadTime));
        }
    }

    /**
     * 设置书架Fragment
     */
    public void setBookshelfFragment(NoOpBookshelfCallback fragment) {
        // The fragment is also set as the bridge's store callback, but only if bookStoreJs already
        // exists at this call.
        bookshelfFragment = fragment;
        if (bookStoreJs != null) {
            bookStoreJs.storeCallBack = fragment;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent event) {
        VLog.i("NOVEL_BaseWebView", "handleBookshelfUpdateEvent");
    }
}
