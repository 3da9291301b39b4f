/*
 * Hosts a Weex page in a container view and forwards host events to it as Weex events: skin,
 * configuration, package install and removal, visibility and lifecycle. When there is no network
 * or rendering fails, it falls back to an empty layout. createWeexInstance builds a WXSDKInstance
 * and a BookStoreNavigator bound to it, registers the navigator under the instance id, and
 * attaches a render listener. The page loads either while the instance is built, when
 * loadDataImmediately is set, or on first visibility otherwise; loadRequested stops a second load.
 * destroyWeex undoes the registration and tears the instance down, and it runs from error, offline
 * and no-content paths and from onDestroyView. Subclasses supply the URLs, Weex path, page id and
 * tab code, and the recorded init, loading and rendering durations are reported once the page URL
 * loads.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.weex.baseclass.WeexRenderListenerBase;
import com.vivo.vreader.common.weex.module.NavigatorRegistry;
import com.vivo.vreader.common.weex.utils.PageLoadUtils;
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.bookshelf.view.WeexContainerView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.weex.BookStoreNavigator;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;

/**
 * Weex 基础 Fragment
 */
public abstract class BaseWeexFragment extends NovelBaseFragment
        implements NetworkMonitor.NetworkChangeListener {

    public static final int DEFAULT_INDEX = 0;

    public EmptyLayoutView emptyLayout;
    public WeexContainerView container;
    public BookStoreNavigator navigator;
    public WXSDKInstance weexInstance;

    /**
     * Set only by onRenderSuccess and cleared on a process-gone rebuild or a non-bundle exception.
     * While it is false, events meant for the page go to the super implementation or the web view
     * host, or are dropped.
     */
    public boolean rendered;
    /**
     * Set while a render has been asked for and not yet failed, so a second request is skipped.
     */
    public boolean loadRequested;
    /**
     * Set in onPageVisible and cleared in onDestroyPage; onNetworkChanged reloads only while this
     * is true and the fragment is resumed.
     */
    public boolean isActive;
    /**
     * Sent to the page as bookStoreExposureSource in every set of render parameters.
     */
    public String exposureSource;
    /**
     * Only the value "1" selects the transparent status bar handling in applyStatusBarStyle; any
     * other value defers to the super class.
     */
    public String statusBarMode = "2";
    public int categoryType = 1;
    /**
     * Last configuration map sent to the page, compared by its toString form so that an unchanged
     * configuration fires no event.
     */
    public Map<String, Object> lastConfigurationMap;
    /**
     * When set it must be a BookStoreFragment.PageSwitcher, because onTabClicked casts it to that
     * type.
     */
    public EmptyMarker pageSwitcher; // BookStoreFragment.PageSwitcher 实现此接口

    /**
     * Shown through onRefreshClicked and hidden again after 5 s; while it is visible,
     * refreshBookStore sends no refresh.
     */
    public View coverView;
    public ImageView debugRefreshView;
    public ScrollListener scrollListener;
    /**
     * Durations in elapsed-realtime milliseconds. initDuration covers createWeexInstance,
     * loadingDuration runs from loadStartTime to resourcesLoadedTime, and pageLoadDuration runs
     * from resourcesLoadedTime to onPageLoadFinished. For example, a load start at 1000, resources
     * at 1300 and a finish at 1700 give loading 300 and rendering 400.
     */
    public long initDuration;
    public long loadingDuration;
    public long pageLoadDuration;
    public long loadStartTime;
    public long resourcesLoadedTime;

    /**
     * Registered in onCreateView for add and remove broadcasts with the package scheme, and
     * unregistered in onDestroyView; passes the package name on to the page.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form package:<name>, so a string of 8 characters or fewer
            // has no name and the broadcast is dropped. A null or empty data string still fires
            // the event, with an empty map.
            String dataString = intent.getDataString();
            HashMap<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(dataString)) {
                int length = dataString.length();
                if (8 >= length) {
                    return;
                }

                // 去掉 "package:" 前缀
                map.put("package", dataString.substring(8));
            }

            // Only the two actions in the filter produce an event.
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                WeexEventDispatcher.fireEvent(weexInstance, "onPackageAdd", map);
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                WeexEventDispatcher.fireEvent(weexInstance, "onPackageRemove", map);
            }

        }
    };

    /**
     * 滚动监听器接口
     */
    public interface ScrollListener {
        void onScroll(float ratio);
    }

    /**
     * Given to each new navigator in createWeexInstance. Because the field is final, its identity
     * stays fixed and serves as the handler token for the cover timer, which onDestroyView also
     * clears.
     */
    public final BookStoreNavigator.PageCallback navigatorCallback = new BookStoreNavigator.PageCallback() {
        @Override
        public void onRefreshClicked(boolean visible) {
            // 0 is VISIBLE and 8 is GONE. The token is this callback, not the fragment.
            BaseWeexFragment.this.coverView.setVisibility(visible ? 0 : 8);
            // A pending auto-hide from an earlier call is cancelled first, so each show restarts
            // the full 5 s timer and a hide request cancels the timer.
            ThreadManager threadManager = ThreadManager.getInstance();
            Object token = this;
            threadManager.mainHandler.removeCallbacksAndMessages(token);
            if (visible) {
                threadManager = ThreadManager.getInstance();
                Runnable hideCover = new Runnable() {
                    @Override
                    public void run() {
                        BaseWeexFragment.this.coverView.setVisibility(View.GONE);
                    }
                };
                token = this;
                // Tagging the message with the callback lets the removals here and in
                // onDestroyView cancel it. After 5000 ms the cover hides even if the page never
                // reports back.
                Message message = Message.obtain(threadManager.mainHandler, hideCover);
                message.obj = token;
                threadManager.mainHandler.sendMessageDelayed(message, 5000L);
            }

        }

        // Tears the Weex page down and shows empty-layout state 2 with a no-content hint;
        // onPageOffline does the same with the offline hint. Without an empty layout, only the
        // teardown happens.
        public void onNoContent() {
            BaseWeexFragment.this.destroyWeex();
            if (BaseWeexFragment.this.emptyLayout != null) {
                BaseWeexFragment.this.emptyLayout.setNoDataHint(SkinHelper.getString(R.string.no_content));
                BaseWeexFragment.this.emptyLayout.setState(2);
            }

        }

        public void onPageOffline() {
            BaseWeexFragment.this.destroyWeex();
            if (BaseWeexFragment.this.emptyLayout != null) {
                BaseWeexFragment.this.emptyLayout.setNoDataHint(SkinHelper.getString(R.string.novel_store_page_offline_hint));
                BaseWeexFragment.this.emptyLayout.setState(2);
            }

        }

        @Override
        public void onScrollOffset(float ratio) {
            if (BaseWeexFragment.this.scrollListener != null) {
                BaseWeexFragment.this.scrollListener.onScroll(ratio);
            }

        }

        @Override
        public void onPageUrlLoaded(String pageUrl) {
            // Sends the three durations as strings with the page URL through both reporters under
            // the same event id. A step that has not yet run reports its earlier value, which is 0
            // at first.
            VivoLog.debug("NOVEL_NovelBaseWeexFragment", "pageLoadingComplete: ");
            HashMap<String, String> params = new HashMap<>();
            params.put("init_duration", String.valueOf(BaseWeexFragment.this.initDuration));
            params.put("loading_duration", String.valueOf(BaseWeexFragment.this.loadingDuration));
            params.put("rendering_duration", String.valueOf(BaseWeexFragment.this.pageLoadDuration));
            params.put("page_url", pageUrl);
            DataReportUtil.reportSingleDefault("00374|216", params);
            NovelReaderUtils.reportEvent("00374|216", params);
        }

        @Override
        public void onPageLoadFinished() {
            VivoLog.debug("NOVEL_NovelBaseWeexFragment", "setLoadPageCompleteTime: ");
            // Relies on onLoadResourceComplete having run first; otherwise resourcesLoadedTime is
            // still 0 or left from an earlier load.
            BaseWeexFragment.this.pageLoadDuration = SystemClock.elapsedRealtime() - BaseWeexFragment.this.resourcesLoadedTime;
        }

        @Override
        public void onLoadResourceComplete() {
            VivoLog.debug("NOVEL_NovelBaseWeexFragment", "setLoadResourcesCompleteTime: ");
            // Also the start point for pageLoadDuration in onPageLoadFinished.
            BaseWeexFragment.this.resourcesLoadedTime = SystemClock.elapsedRealtime();
            BaseWeexFragment.this.loadingDuration = BaseWeexFragment.this.resourcesLoadedTime - BaseWeexFragment.this.loadStartTime;
        }

        @Override
        public boolean onTabClicked(int jumpType) {
            // With a bookshelf listener, jump types 4, 6 and 0 go to the BookshelfTabPresenter and
            // return true. Any other type, or no listener, goes to pageSwitcher, and the method
            // returns false when there is none. The listener must be a BookshelfTabPresenter,
            // since it is cast to that type.
            if (BaseWeexFragment.this.bookshelfListener != null) {
                if (jumpType == 4) {
                    ((BookshelfTabPresenter) BaseWeexFragment.this.bookshelfListener).openWelfareTab();
                    return true;
                }

                if (jumpType == 6) {
                    ((BookshelfTabPresenter) BaseWeexFragment.this.bookshelfListener).openDefaultTab();
                    return true;
                }

                if (jumpType == 0) {
                    BookshelfTabPresenter presenter = (BookshelfTabPresenter) BaseWeexFragment.this.bookshelfListener;
                    presenter.showBookshelfTab(true, true, presenter.getLaunchPage(), 0);
                    return true;
                }
            }

            return BaseWeexFragment.this.pageSwitcher != null
                    && ((BookStoreFragment.PageSwitcher) BaseWeexFragment.this.pageSwitcher).switchToTab(jumpType);
        }
    };

    /**
     * Together with getRenderUrl, getWeexPath and getPageId, gives the arguments that
     * PageLoadUtils receives when the page loads.
     */
    public abstract String getPageUrl();

    @Override
    public boolean shouldApplySkin() {
        return false;
    }

    public void onPageReady() {
    }

    public abstract String getRenderUrl();

    /**
     * Called in createWeexInstance after the navigator has its callback and before it is
     * registered, so a subclass can configure it first.
     */
    public void onNavigatorReady(BookStoreNavigator navigator) {
    }

    @Override
    public void callJsExposure(String source) {
        // After rendering, the exposure goes to the page as BookStoreH5Exposure, with the source
        // under the key src.
        if (this.rendered) {
            WeexEventDispatcher.fireEventWithParam(this.weexInstance, "BookStoreH5Exposure", "src", source);
        } else {
            super.callJsExposure(source);
        }

    }

    @Override
    public void onSkinChanged() {
        if (this.rendered) {
            HashMap<String, Object> map = new HashMap<>();
            // theme_mode is 2 in night mode and 1 otherwise, the same values buildRenderParams
            // sends.
            map.put("theme_mode", SkinState.isNightMode() ? 2 : 1);
            WeexEventDispatcher.fireEvent(this.weexInstance, "onSkinChanged", map);
        }

        // The empty layout is reskinned whether or not the page has rendered.
        this.emptyLayout.applySkin(true);
    }

    @Override
    public void applyStatusBarStyle() {
        // A fully transparent white color is used only for the default day skin; night mode or any
        // other skin gets TRANSPARENT_BLACK. With no activity, nothing changes.
        if ("1".equals(this.statusBarMode)) {
            if (this.getActivity() != null) {
                if (!SkinState.isNightMode() && SkinState.isDefaultSkin()) {
                    StatusBarUtils.setStatusBarColor(this.getActivity(), Color.parseColor("#00ffffff"));
                } else {
                    StatusBarUtils.setStatusBarColor(this.getActivity(), StatusBarUtils.TRANSPARENT_BLACK);
                }

            }
        } else {
            super.applyStatusBarStyle();
        }
    }

    /**
     * Hook that adds the category to the render parameters; it is called from buildRenderParams.
     */
    public void putCategoryType(Map<String, Object> map) {
        map.put("categoryType", this.categoryType);
    }

    public abstract String getTabCode();

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Rebuilds the page only when the empty layout is in state 3, the state set when there is no
     * network, and the network is now available. State 0 is set first, and loadDataImmediately
     * makes createWeexInstance load at once. Called from onResume, onPageVisible and
     * onNetworkChanged.
     */
    public final void reloadIfNeeded() {
        if (this.emptyLayout.getState() == 3 && NetworkUtilities.isNetworkAvailable(this.activity)) {
            this.emptyLayout.setState(0);
            this.loadDataImmediately = true;
            this.initWeex();
        }

    }

    /**
     * After a teardown weexInstance is null, so a second call skips the instance part but still
     * clears and hides the container. The page gets onDestroy before the instance is destroyed,
     * and the navigator is removed from both NavigatorRegistry and EventBus.
     */
    public void destroyWeex() {
        if (this.weexInstance != null) {
            String instanceId = this.weexInstance.getInstanceId();
            NavigatorRegistry.NavigatorHolder.INSTANCE.unregister(instanceId, this.navigator);
            EventBus.getDefault().unregister(this.navigator);
            WeexEventDispatcher.fireEvent(this.weexInstance, "onDestroy", null);
            this.weexInstance.onActivityDestroy();
            this.weexInstance.destroy();
            PageLoadUtils.reportLoadTime(this.weexInstance.getInstanceId(), false);
            this.weexInstance = null;
        }

        if (this.container != null) {
            this.container.removeAllViews();
            this.container.setVisibility(View.GONE);
        }

    }

    /**
     * Used both for the first render parameters and for change events, so the keys stay identical
     * in both. The portrait flag and navigation bar height come from the activity, not from the
     * configuration passed in.
     */
    public final Map<String, Object> buildConfigurationMap(Configuration configuration) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("densityDpi", configuration.densityDpi);
        map.put("orientation", configuration.orientation);
        map.put("screenHeightDp", configuration.screenHeightDp);
        map.put("screenWidthDp", configuration.screenWidthDp);
        map.put("is_portrait", AppConfig.isPortrait(this.activity));
        map.put("navigation_bar_height", NavigationBarUtils.getNavBarHeightForContext(this.activity));
        VivoLog.info("NOVEL_NovelBaseWeexFragment", "getConfigurationMap densityDpi:" + configuration.densityDpi + " screenHeightDp:" + configuration.screenHeightDp + " screenWidthDp:" + configuration.screenWidthDp);
        return map;
    }

    @Override
    public void onNetworkChanged() {
        // Both conditions are needed, so a hidden or paused fragment does not rebuild its page on
        // a network change.
        if (this.isResumed() && this.isActive) {
            this.reloadIfNeeded();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Fires only after rendering and only when the map differs from the last one sent. A
        // change that leaves dpi, orientation, size, portrait flag and navigation bar height equal
        // fires nothing. lastConfigurationMap is updated even when weexInstance is null.
        if (this.rendered) {
            Map<String, Object> map = this.buildConfigurationMap(configuration);
            if (this.lastConfigurationMap == null || !TextUtils.equals(this.lastConfigurationMap.toString(), map.toString())) {
                if (this.weexInstance != null) {
                    WeexEventDispatcher.fireEvent(this.weexInstance, "onConfigurationChanged", map);
                }

                this.lastConfigurationMap = map;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Arguments are read before anything is built, since the navigator created later uses
        // fields such as pageIndex and noBackground.
        this.readArguments(this.getArguments());
        this.backgroundView = (ViewGroup) inflater.inflate(this.getLayoutId(), null);
        this.emptyLayout = this.backgroundView.findViewById(R.id.empty_layout);
        // With network, the retry clears the empty layout and loads at once. Without it, the page
        // is torn down, state 1 shows, and state 3 follows after 800 ms. That delayed message is
        // tagged with the fragment, so onDestroyView cancels it.
        this.emptyLayout.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtilities.isNetworkAvailable(BaseWeexFragment.this.activity)) {
                    BaseWeexFragment.this.emptyLayout.setState(0);
                    BaseWeexFragment.this.loadDataImmediately = true;
                    BaseWeexFragment.this.initWeex();
                } else {
                    BaseWeexFragment.this.destroyWeex();
                    BaseWeexFragment.this.emptyLayout.setState(1);
                    ThreadManager threadManager = ThreadManager.getInstance();
                    Runnable showError = new Runnable() {
                        @Override
                        public void run() {
                            BaseWeexFragment.this.emptyLayout.setState(3);
                        }
                    };
                    Object token = BaseWeexFragment.this;
                    Message message = Message.obtain(threadManager.mainHandler, showError);
                    message.obj = token;
                    threadManager.mainHandler.sendMessageDelayed(message, 800L);
                }

            }
        });
        // With no network at creation, no instance is built and state 3 shows; reloadIfNeeded
        // builds the page when the network returns.
        if (!NetworkUtilities.isNetworkAvailable(this.activity)) {
            this.emptyLayout.setState(3);
        } else {
            this.initWeex();
        }

        // Each registration here is undone in onDestroyView.
        SkinManager.instance.addChangeListener(this);
        NetworkMonitor.InstanceHolder.INSTANCE.listeners.add(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        this.activity.registerReceiver(this.packageReceiver, filter);
        return this.backgroundView;
    }

    @Override
    public void onDestroyPage() {
        super.onDestroyPage();
        this.isActive = false;
        if (this.rendered) {
            WeexEventDispatcher.fireEvent(this.weexInstance, "onStop", null);
        }

        if (this.weexInstance != null) {
            this.weexInstance.onActivityPause();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.destroyWeex();
        // The isRegistered check is needed because destroyWeex may already have unregistered the
        // navigator.
        if (this.navigator != null && EventBus.getDefault().isRegistered(this.navigator)) {
            EventBus.getDefault().unregister(this.navigator);
        }

        SkinManager.instance.removeChangeListener(this);
        NetworkMonitor.InstanceHolder.INSTANCE.listeners.remove(this);
        ThreadManager threadManager = ThreadManager.getInstance();
        Object token = this;
        // Removes main-handler messages tagged with the fragment itself as token.
        threadManager.mainHandler.removeCallbacksAndMessages(token);
        // Cancels a pending cover auto-hide posted by navigatorCallback.
        Object callbackToken = this.navigatorCallback;
        threadManager.mainHandler.removeCallbacksAndMessages(callbackToken);
        // Pairs with the registration in onCreateView.
        this.activity.unregisterReceiver(this.packageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a page that failed for lack of network before resetting the navigator.
        this.reloadIfNeeded();
        if (this.navigator != null) {
            this.navigator.reset();
        }

    }

    /**
     * Also stores the configuration map in lastConfigurationMap, so a later onConfigurationChanged
     * with the same values fires nothing. noImg is always 0, searchStyle always "top" and
     * isSupportXima always true.
     */
    public Map<String, Object> buildRenderParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bookStoreExposureSource", this.exposureSource);
        map.put("theme_mode", SkinState.isNightMode() ? 2 : 1);
        Objects.requireNonNull(BrowserSettings.getInstance());
        map.put("noImg", 0);
        map.put("searchStyle", "top");
        map.put("isSupportXima", true);
        Map<String, Object> configurationMap = this.buildConfigurationMap(this.getResources().getConfiguration());
        this.putCategoryType(map);
        this.lastConfigurationMap = configurationMap;
        map.putAll(configurationMap);
        return map;
    }

    public int getLayoutId() {
        return R.layout.layout_novel_common_store_weex;
    }

    /**
     * The debug refresh button is always hidden after the page is built.
     */
    public void initWeex() {
        VivoLog.info("NOVEL_NovelBaseWeexFragment", "init weex");
        this.createWeexInstance();
        this.debugRefreshView = this.backgroundView.findViewById(R.id.weex_debug_refresh);
        this.debugRefreshView.setVisibility(View.GONE);
    }

    /**
     * The order matters: the instance exists before the navigator is created with it, the
     * navigator is registered under the instance id, and only then does the page load. The load
     * happens here only when loadDataImmediately is set and no load is pending; otherwise
     * onPageVisible starts it.
     */
    public final void createWeexInstance() {
        long startTime = SystemClock.elapsedRealtime();
        this.container = this.backgroundView.findViewById(R.id.weex_container);
        this.container.setVisibility(View.VISIBLE);
        this.container.setCallback(new WeexContainerView.TouchEventCallback() {
            @Override
            public void onDispatchEvent(MotionEvent ev) {
            }
        });
        this.coverView = this.backgroundView.findViewById(R.id.weex_cover_view);
        // The empty click listener makes the cover consume taps.
        this.coverView.setOnClickListener(view -> {
        });
        this.weexInstance = new WXSDKInstance(this.activity);
        this.weexInstance.registerRenderListener(new WeexRenderListenerBase() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                VivoLog.info("NOVEL_NovelBaseWeexFragment", "Weex onViewCreated");
                NovelUtils.recordWeexStage(instance, "onViewCreated");
                BaseWeexFragment.this.container.removeAllViews();
                BaseWeexFragment.this.container.addView(view);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                VivoLog.info("NOVEL_NovelBaseWeexFragment", "Weex onRenderSuccess");
                super.onRenderSuccess(instance, width, height);
                BaseWeexFragment.this.rendered = true;
                // Clears any empty or error state once the page shows.
                BaseWeexFragment.this.emptyLayout.setState(0);
            }

            @Override
            public void onRenderProcessGone(WXSDKInstance instance, int code) {
                // After 500 ms, unless the view is gone, the page is rebuilt from scratch; the
                // flags are reset so createWeexInstance loads at once. An exception during the
                // rebuild is printed and swallowed.
                super.onRenderProcessGone(instance, code);
                ThreadManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BaseWeexFragment.this.getView() == null) {
                                return;
                            }
                            VivoLog.info("NOVEL_NovelBaseWeexFragment", "reloadWeex:");
                            BaseWeexFragment.this.destroyWeex();
                            BaseWeexFragment.this.container.removeAllViews();
                            BaseWeexFragment.this.rendered = false;
                            BaseWeexFragment.this.loadDataImmediately = true;
                            BaseWeexFragment.this.loadRequested = false;
                            BaseWeexFragment.this.createWeexInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 500L);
            }

            @Override
            public void onException(WXSDKInstance instance, String errorCode, String errorMsg) {
                VivoLog.info("NOVEL_NovelBaseWeexFragment", "Weex onException, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                super.onException(instance, errorCode, errorMsg);
                // Error code "-1002" (no bundled file) loads the online bundle with fresh
                // parameters. Any other code resets the flags and shows the network error, so the
                // next retry renders again.
                if ("-1002".equals(errorCode)) {
                    PageLoadUtils.loadByType(BaseWeexFragment.this.weexInstance, PageLoadUtils.LOAD_URL, BaseWeexFragment.this.getRenderUrl(), BaseWeexFragment.this.getPageUrl(), BaseWeexFragment.this.buildRenderParams(), null);
                } else {
                    BaseWeexFragment.this.rendered = false;
                    BaseWeexFragment.this.loadDataImmediately = true;
                    BaseWeexFragment.this.loadRequested = false;
                    BaseWeexFragment.this.showNetworkError();
                }

            }
        });
        this.navigator = new BookStoreNavigator(this.activity, this.listenContainer, this.pageIndex, this.noBackground, NovelBookshelfPrefs.getGenderPreference(), false, this.weexInstance);
        this.navigator.pageCallback = this.navigatorCallback;
        this.onNavigatorReady(this.navigator);
        NavigatorRegistry.NavigatorHolder.INSTANCE.register(this.weexInstance.getInstanceId(), this.navigator);
        if (this.loadDataImmediately && !this.loadRequested) {
            if (NetworkUtilities.isNetworkAvailable(this.activity)) {
                this.loadStartTime = SystemClock.elapsedRealtime();
                PageLoadUtils.loadPage(this.weexInstance, this.getWeexPath(), this.getRenderUrl(), this.getPageUrl(), this.buildRenderParams(), null, this.getPageId(), true);
                this.loadRequested = true;
            } else {
                this.destroyWeex();
                this.emptyLayout.setState(3);
            }
        }

        // Measured even when the load is skipped or blocked by the network check.
        this.initDuration = SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * Shared fallback for render errors other than the missing-bundle code.
     */
    public void showNetworkError() {
        this.destroyWeex();
        this.emptyLayout.setState(3);
    }

    public void pauseBanner() {
        VivoLog.debug("NOVEL_NovelBaseWeexFragment", "pauseBanner");
        // Before the Weex page renders, the call goes to the web view host as JavaScript that runs
        // only if the page defines BookStoreH5.closeAutoSwiper. With neither, nothing happens.
        if (this.rendered) {
            WeexEventDispatcher.fireEvent(this.weexInstance, "closeAutoSwiper", null);
        } else if (this.webViewHost != null) {
            ((NovelBaseWebViewController) this.webViewHost).loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.closeAutoSwiper) {window.BookStoreH5.closeAutoSwiper();}");
        }

    }

    public void refreshBookStore() {
        VivoLog.debug("NOVEL_NovelBaseWeexFragment", "refreshBookStore");
        if (this.rendered) {
            // A refresh is dropped while the cover is visible; an unrendered page falls back to
            // the web view host's refreshPage.
            if (this.coverView.getVisibility() != 0) {
                WeexEventDispatcher.fireEvent(this.weexInstance, "refreshPage", null);
            }
        } else if (this.webViewHost != null) {
            ((NovelBaseWebViewController) this.webViewHost).loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.refreshPage) {window.BookStoreH5.refreshPage();}");
        }

    }

    @Override
    public void onPageVisible() {
        // Returns early before onCreateView has built the view. When loadDataImmediately is false,
        // the first visibility starts the deferred load. If reloadIfNeeded has just rebuilt the
        // page, it set loadDataImmediately, so this branch skips a second load. A rendered page
        // gets updatePage and then onStart, the counterpart of onStop in onDestroyPage, and the
        // instance resumes last.
        if (this.backgroundView == null) {
            return;
        }
        super.onPageVisible();
        this.isActive = true;
        if (this.isResumed()) {
            this.reloadIfNeeded();
        }

        if (this.rendered) {
            WeexEventDispatcher.fireEvent(this.weexInstance, "updatePage", null);
            WeexEventDispatcher.fireEvent(this.weexInstance, "onStart", null);
        } else if (!this.loadDataImmediately && !this.loadRequested) {
            if (NetworkUtilities.isNetworkAvailable(this.activity)) {
                this.loadStartTime = SystemClock.elapsedRealtime();
                PageLoadUtils.loadPage(this.weexInstance, this.getWeexPath(), this.getRenderUrl(), this.getPageUrl(), this.buildRenderParams(), null, this.getPageId(), true);
                this.loadRequested = true;
            } else {
                this.destroyWeex();
                this.emptyLayout.setState(3);
            }
        }

        if (this.weexInstance != null) {
            this.weexInstance.onActivityResume();
        }
    }

    public abstract String getPageId();

    public abstract String getWeexPath();
}
