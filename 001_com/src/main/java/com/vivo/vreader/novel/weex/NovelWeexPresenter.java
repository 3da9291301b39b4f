/*
 * Loads a Weex page into a container inside a root view and keeps an empty-state view in step with
 * network and render outcomes. The constructor starts the first load, or shows the failed state
 * when offline, and registers for skin, network and, optionally, package install/remove events.
 * Both renderWeex and onPageStart start loading; render callbacks, network changes and
 * retryLoadIfPending decide whether to show the page or the empty view. destroyWeex is the shared
 * teardown path. The navigator callback records load and render timings and reports them once the
 * page URL has loaded.
 */
package com.vivo.vreader.novel.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.weex.baseclass.WeexRenderListenerBase;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.module.NavigatorRegistry;
import com.vivo.vreader.common.weex.utils.PageLoadUtils;
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.dialog.BaseWeexDialog;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDialogDelegate;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.bookshelf.view.WeexContainerView;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;

public class NovelWeexPresenter implements NetworkMonitor.NetworkChangeListener, SkinManager.SkinChangedListener {

    private static final String TAG = "NOVEL_NovelWeexPresenter";

    public final View rootView;
    public final Context context;
    public WXSDKInstance weexInstance;
    public WeexPageConfig pageConfig;
    public EmptyLayoutView emptyLayoutView;
    // 开始时间
    public long loadStartTime;
    /**
     * Set in onLoadResourceComplete and used as the start point for renderingDuration.
     */
    public long resourcesCompleteTime;
    // 初始化消耗时间
    public long initDuration;
    // 加载耗时
    public long loadingDuration;
    // 渲染耗时
    public long renderingDuration;
    public Map<String, Object> extraParams;
    /**
     * True only between onRenderSuccess and the next destroyWeex; it gates events sent to the page
     * and the re-render branch in onPageStart.
     */
    public boolean renderSucceeded;
    /**
     * Stays false until onPageStart, so retryLoadIfPending does nothing before the page has first
     * started.
     */
    public boolean started = false;
    public BaseWeexDialog.WeexDialogCallback dialogCallback;
    public BookStoreNavigator navigator;
    public BrowserAlertDialog dialog;

    public ImageView debugRefreshButton;
    public View coverView;

    /**
     * When registerPkgReceiver is true, the receiver is registered against the view's context and
     * receiverRegistered records that it was.
     */
    public NovelWeexPresenter(BrowserAlertDialog dialog, View view, WeexPageConfig pageConfig, Map<String, Object> extraParams, boolean registerPkgReceiver) {
        this.dialog = dialog;
        this.rootView = view;
        this.context = view.getContext();
        this.pageConfig = pageConfig;
        this.extraParams = extraParams;

        emptyLayoutView = view.findViewById(R.id.empty_layout);
        emptyLayoutView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A tap on the empty view reloads only when the network is up; otherwise it plays
                // the refresh animation and switches to the failed state 800 ms later.
                if (NetworkUtilities.isNetworkAvailableQuietly(context)) {
                    emptyLayoutView.setState(0);
                    initWeex();
                } else {
                    destroyWeex();
                    // 展示刷新动画
                    emptyLayoutView.setState(1);
                    // The delayed task is posted with this listener's hashCode as its token,
                    // because hashCode() here resolves to the anonymous listener rather than the
                    // presenter.
                    ThreadManager.getInstance().postWithTokenDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 展示刷新失败
                            emptyLayoutView.setState(3);
                        }
                    }, hashCode(), 800);
                }
            }
        });

        if (NetworkUtilities.isNetworkAvailableQuietly(context)) {
            initWeex();
        } else {
            emptyLayoutView.setState(3);
        }
        // Both listeners are registered for the presenter's lifetime; skin changes and network
        // changes reach onSkinChanged and onNetworkChanged.
        SkinManager.instance.addChangeListener(this);
        NetworkMonitor.InstanceHolder.INSTANCE.listeners.add(this);

        if(registerPkgReceiver){
            // 监听安装事件
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a data URI with the "package" scheme, so a filter without
            // this scheme would not match them.
            mIntentFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, mIntentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onSkinChanged() {
        // The page is told about the theme only after a successful render; the empty view always
        // follows the skin. The value is 2 in night mode and 1 otherwise.
        if(renderSucceeded){
            HashMap<String, Object> params = new HashMap<>();
            params.put("theme_mode", SkinState.isNightMode() ? 2 : 1);
            WeexEventDispatcher.fireEvent(weexInstance, "onSkinChanged", params);
        }
        emptyLayoutView.onSkinChanged();
    }

    public final void retryLoadIfPending() {
        if(!started){
            // 未走到onPageStart
            return;
        }
        // State 3 is the failed state set by every error path in this class, so a reload happens
        // only when the page started, the last attempt failed, and the network is now up.
        if (emptyLayoutView.getState() == 3) {
            if (NetworkUtilities.isNetworkAvailableQuietly(context)) {
                emptyLayoutView.setState(0);
                initWeex();
            }
        }
    }

    /**
     * Calling this again with no instance only clears and hides the container, so the error paths
     * and page callbacks can all call it without checking state first.
     */
    public void destroyWeex() {
        if (weexInstance != null) {
            NavigatorRegistry.NavigatorHolder.INSTANCE.unregister(weexInstance.getInstanceId(), navigator);
            EventBus.getDefault().unregister(navigator);
            // The local reference keeps the instance so its id can be reported and
            // "onDestroy" sent before the field is cleared. The navigator is unregistered first,
            // using the same instance id it was registered under in renderWeex.
            WXSDKInstance instance = weexInstance;
            PageLoadUtils.reportLoadTime(instance.getInstanceId(), false);
            WeexEventDispatcher.fireEvent(instance, "onDestroy", null);
            instance.onActivityDestroy();
            instance.destroy();
            weexInstance = null;
            renderSucceeded = false;
        }
        // The container is emptied and hidden whether or not an instance existed, so the empty
        // view is what stays visible.
        if (containerView != null) {
            containerView.removeAllViews();
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the map sent with every loadPage and loadDefaultJs call, and is rebuilt on each call
     * so theme and screen values are current.
     */
    public Map<String, Object> getRenderParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("theme_mode", SkinState.isNightMode() ? 2 : 1);
        Objects.requireNonNull(BrowserSettings.getInstance());
        params.put("noImg", 0);
        params.put("isOS40", true);
        // extraParams is added after the defaults, so a caller key replaces one of them; for
        // example, an extra "theme_mode" of 5 is sent as 5.
        if (extraParams != null) {
            params.putAll(extraParams);
        }

        Configuration configuration = context.getResources().getConfiguration();
        HashMap<String, Object> screenMap = new HashMap<>();
        screenMap.put("densityDpi", configuration.densityDpi);
        screenMap.put("orientation", configuration.orientation);
        screenMap.put("screenHeightDp", configuration.screenHeightDp);
        screenMap.put("screenWidthDp", configuration.screenWidthDp);
        screenMap.put("is_portrait", GeneralUtils.isPortraitInPhysicalDisplay(context));
        screenMap.put("navigation_bar_height", NavigationBarUtils.getNavBarHeightForContext(context));
        // Screen values go in last and replace any extraParams entry with the same key.
        params.putAll(screenMap);
        return params;
    }

    /**
     * Looked up again on every renderWeex; destroyWeex checks it for null because it can run
     * before the first render.
     */
    public WeexContainerView containerView;

    public void initWeex() {
        VivoLog.info(TAG, "init weex");
        // On foldable devices the page is never rendered, and the failed state is shown instead.
        if (AdSdkUtils.isFoldableDevice()) {
            destroyWeex();
            emptyLayoutView.setState(3);
            return;
        }

        renderWeex();
        // The debug refresh button is looked up and hidden after every init.
        debugRefreshButton = this.rootView.findViewById(R.id.weex_debug_refresh);
        debugRefreshButton.setVisibility(View.GONE);
    }

    public final void renderWeex() {
        // initDuration covers only the synchronous setup in this method, up to the point after
        // loadPage returns; load and render times are measured separately by the navigator
        // callback.
        long start = SystemClock.elapsedRealtime();
        containerView = rootView.findViewById(R.id.weex_container);
        containerView.setVisibility(View.VISIBLE);
        // cover view
        coverView = rootView.findViewById(R.id.weex_cover_view);
        // The click listener does nothing, so when the cover is visible it swallows taps meant for
        // the page below; onRefreshClicked shows and hides it.
        coverView.setOnClickListener(NoOpClickListener.EMPTY);

        weexInstance = new WXSDKInstance(context);
        weexInstance.registerRenderListener(new WeexRenderListenerBase() {
            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                VivoLog.info(TAG, "Weex onException, errorCode:" + errCode + ", errorMsg:" + msg);
                super.onException(instance, errCode, msg);
                // For error code -1002 the page is loaded again from the default file named in
                // pageConfig, and the error is reported. Any other code tears the instance down
                // and shows the failed state.
                if ("-1002".equals(errCode)) {
                    PageLoadUtils.loadDefaultJs(weexInstance, pageConfig.getName(), getRenderParams(), pageConfig.getDefaultFileName());
                    NovelUtils.reportErrorCode("exception", pageConfig.getName());
                } else {
                    renderSucceeded = false;
                    destroyWeex();
                    emptyLayoutView.setState(3);
                }
            }

            @Override
            public void onRenderProcessGone(WXSDKInstance instance, int detailedReason) {
                super.onRenderProcessGone(instance, detailedReason);
                // The render process is rebuilt 500 ms after it is gone. An exception during the
                // rebuild is printed and not rethrown, so a failed reload does not break the
                // posting thread.
                ThreadManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reloadWeex();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }

            // 渲染进程退出后重新走渲染
            public void reloadWeex() {
                VivoLog.info(TAG, "reloadWeex:");
                destroyWeex();
                containerView.removeAllViews();
                renderSucceeded = false;
                renderWeex();
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                VivoLog.info(TAG, "Weex onRenderSuccess");
                super.onRenderSuccess(instance, width, height);

                renderSucceeded = true;
                emptyLayoutView.setState(0);
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                VivoLog.info(TAG, "Weex onViewCreated");

                NovelUtils.recordWeexStage(instance, "onViewCreated");
                // Clearing first means the container holds only the newest root view when a view
                // is created more than once.
                containerView.removeAllViews();

                containerView.addView(view);
            }
        });

        // A new navigator is created for each instance and registered under that instance's id,
        // which is the id destroyWeex uses to unregister it.
        navigator = new BookStoreNavigator(context, (ViewGroup) rootView,
                -1, false, NovelBookshelfPrefs.getGenderPreference(), true, weexInstance);
        navigator.pageCallback = navigatorCallback;
        NavigatorRegistry.NavigatorHolder.INSTANCE.register(weexInstance.getInstanceId(), navigator);

        // If the network went down between the caller's check and here, the new instance is torn
        // down right away and the failed state is shown.
        if (NetworkUtilities.isNetworkAvailableQuietly(context)) {
            loadStartTime = SystemClock.elapsedRealtime();
            PageLoadUtils.loadPage(weexInstance, pageConfig.getId(), pageConfig.getUrl(), pageConfig.getName(), getRenderParams(), null, pageConfig.getDefaultFileName(), true);
        } else {
            destroyWeex();
            emptyLayoutView.setState(3);
        }
        long end = SystemClock.elapsedRealtime();
        initDuration = end - start;

        // signInProvider is set even when the offline branch has just destroyed the instance.
        navigator.signInProvider = new NavigatorCashTaskProvider(this);
    }

    public final BookStoreNavigator.PageCallback navigatorCallback = new BookStoreNavigator.PageCallback() {
        @Override
        public boolean onTabClicked(int index) {
            return false;
        }

        @Override
        public View getHeaderView() {
            // Returns the dialog window's decor view, or null when there is no dialog or it has no
            // window.
            if (dialog != null && dialog.getWindow() != null) {
                return dialog.getWindow().getDecorView();
            }
            return null;
        }

        @Override
        public void onScrollOffset(float offset) { }

        @Override
        public void onPageShow() {
            // dialogCallback must be a WeexDialogDelegate, or this cast throws.
            if (dialogCallback != null) {
                ((WeexDialogDelegate) dialogCallback).owner.onWeexPageShow();
            }
        }

        @Override
        public void onPageHide() {
            // Hiding and refresh both tear down the page and show state 2; only the hint text
            // differs.
            destroyWeex();
            if (emptyLayoutView != null) {
                emptyLayoutView.setNoDataHint(SkinHelper.getString(R.string.no_content));
                emptyLayoutView.setState(2);
            }
        }

        @Override
        public void onRefreshClicked(boolean enable) {
            coverView.setVisibility(enable ? View.VISIBLE : View.GONE);
            // This clears anything queued under this callback's hashCode, the token the hide task
            // below is posted with, so repeated clicks restart the 5000 ms timer instead of
            // stacking hides.
            ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(hashCode());
            if (enable) {
                ThreadManager.getInstance().postWithTokenDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coverView.setVisibility(View.GONE);
                    }
                }, hashCode(), 5000);
            }
        }

        @Override
        public void onPageRefresh() {
            destroyWeex();
            if (emptyLayoutView != null) {
                emptyLayoutView.setNoDataHint(SkinHelper.getString(R.string.novel_store_page_offline_hint));
                emptyLayoutView.setState(2);
            }
        }

        @Override
        public void onPageUrlLoaded(String pageUrl) {
            // The three durations are reported as strings. Each holds the value from the last
            // completed stage and is 0 if that stage has not run yet.
            VivoLog.d(TAG, "pageLoadingComplete: ");
            // 上报
            HashMap<String, String> params = new HashMap<>();
            params.put("init_duration", String.valueOf(initDuration));
            params.put("loading_duration", String.valueOf(loadingDuration));
            params.put("rendering_duration", String.valueOf(renderingDuration));
            params.put("page_url", pageUrl);
            DataReportUtil.reportSingleDefault("00374|216", params);
            NovelReaderUtils.reportToCashTask("00374|216", params);
        }

        @Override
        public void onPageLoadFinished() {
            VivoLog.d(TAG, "setLoadPageCompleteTime: ");
            long now = SystemClock.elapsedRealtime();
            // Assumes onLoadResourceComplete ran first. For example, a load started at 1000 ms,
            // resources done at 1600 and page finished at 1900 give loadingDuration 600 and
            // renderingDuration 300.
            renderingDuration = now - resourcesCompleteTime;
        }

        @Override
        public void onLoadResourceComplete() {
            VivoLog.d(TAG, "setLoadResourcesCompleteTime: ");
            resourcesCompleteTime = SystemClock.elapsedRealtime();
            loadingDuration = resourcesCompleteTime - loadStartTime;
        }
    };

    /**
     * started is set before anything else, so the retry check inside can act on this first call.
     */
    public void onPageStart(boolean firstStart) {
        started = true;
        retryLoadIfPending();
        // A rendered page is only refreshed in place through updatePage and onStart, with
        // isFirstStart passed through, and the navigator is reset.
        if (renderSucceeded) {
            WeexEventDispatcher.fireEvent(weexInstance, "updatePage", null);
            HashMap<String, Object> params = new HashMap<>();
            params.put("isFirstStart", firstStart);
            WeexEventDispatcher.fireEvent(weexInstance, "onStart", params);
            if (navigator != null) {
                navigator.reset();
            }
        } else {
            if (NetworkUtilities.isNetworkAvailableQuietly(context) && !AdSdkUtils.isFoldableDevice()) {
                // When the instance was destroyed it is rebuilt from scratch; when it still
                // exists, only the page load is repeated with fresh params.
                if (weexInstance == null) {
                    renderWeex();
                } else {
                    loadStartTime = SystemClock.elapsedRealtime();
                    PageLoadUtils.loadPage(weexInstance, pageConfig.getId(), pageConfig.getUrl(), pageConfig.getName(), getRenderParams(), null, pageConfig.getDefaultFileName(), true);
                }
            } else {
                destroyWeex();
                emptyLayoutView.setState(3);
            }
        }
    }

    /**
     * 网络变化触发刷新
     */
    @Override
    public void onNetworkChanged() {
        // Network changes reuse the same guarded retry as onPageStart, so a reconnect reloads only
        // a page that has started and is showing the failed state.
        retryLoadIfPending();
    }

    // 是否已注册 PKG BroadcastReceiver
    public boolean receiverRegistered;

    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HashMap<String, Object> data = new HashMap<>();
            // The data string looks like "package:com.example.app", and removing the 8-character
            // scheme prefix leaves "com.example.app". A string of 8 characters or fewer fires no
            // event.
            String encodedSchemeSpecificPart = intent.getDataString();
            if (!TextUtils.isEmpty(encodedSchemeSpecificPart)) {
                int schemeLen = "package:".length();
                if (schemeLen >= encodedSchemeSpecificPart.length()) {
                    return;
                }
                data.put("package", encodedSchemeSpecificPart.substring(schemeLen));
            }
            // An intent with no data string still fires the event, but with an empty map.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                WeexEventDispatcher.fireEvent(weexInstance, "onPackageAdd", data);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                WeexEventDispatcher.fireEvent(weexInstance, "onPackageRemove", data);
            }
        }
    };

    public final DailyDialogManager dailyDialogHelper = new DailyDialogManager(4, new DailyDialogManager.OpenFromListener() {
        @Override
        public void onOpenFromInfo(NovelDailyDialogOpenFromInfo openFromInfo) {
        }
    });
}
