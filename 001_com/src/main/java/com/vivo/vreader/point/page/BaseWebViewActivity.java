/*
 * Hosts one web page in an activity. onCreate reads the page address from the launching intent and
 * inflates the subclass layout. It then obtains a web view from a routed webkit service and
 * attaches four client objects, built by overridable factory methods, that all share the single
 * callback field. That callback does the activity's own work first: fullscreen custom views, the
 * file chooser with its camera-permission path, and search handling. It then forwards each event
 * to an optional listener registered through setWebViewListener. The file chooser arguments live
 * in fields so they survive the permission request and the activity result, and the lifecycle
 * methods pause, resume and destroy the web view.
 */
package com.vivo.vreader.point.page;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ad.adsdk.utils.AdUiUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.browser.ui.module.permission.PermissionHelper;
import com.vivo.browser.ui.module.search.SearchData;
import com.vivo.browser.ui.widget.dialog.ConfirmDialogListener;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.services.IWebkitService;
import com.vivo.content.common.utils.ViewUtils;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.IWebChromeClientCallback;
import com.vivo.content.common.webapi.IWebDownloadListener;
import com.vivo.content.common.webapi.IWebViewEx;
import com.vivo.content.common.webapi.IWebViewClientCallback;
import com.vivo.content.common.webapi.IWebViewVideoCallback;
import com.vivo.content.common.webapi.adapter.DownloadListenerAdapter;
import com.vivo.vreader.common.handler.FileChooserHandler;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.point.page.BaseWebView.BaseWebViewCallback;
import com.vivo.vreader.point.page.BaseWebView.ChromeClientImpl;
import com.vivo.vreader.point.page.BaseWebView.VideoCallbackImpl;
import com.vivo.vreader.point.page.BaseWebView.WebViewClientImpl;
import com.vivo.vreader.point.page.BaseWebView.WebViewExImpl;
import com.vivo.vreader.ui.module.feedback.GestureActivity;
import common.ui.permission.dialog.helper.BundleHelper;

public abstract class BaseWebViewActivity extends GestureActivity {
    /**
     * Match-parent params used whenever a custom view is attached to the container, so the video
     * view covers the whole layout.
     */
    public static final FrameLayout.LayoutParams fullScreenParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Read from the "page_url" extra in parseIntent and handed to loadUrl once the web view
     * exists.
     */
    public String url;
    public ViewGroup container;
    public ViewGroup webContainer;
    public BrowserWebView webService;
    /**
     * Orientation requested before a custom view was shown; onHideCustomView restores it.
     */
    public int savedOrientation;
    /**
     * Non-null exactly while a fullscreen custom view is on screen; a second show request is
     * refused while it is set.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public DisplayManager displayManager;
    public DisplayManager.DisplayListener displayListener;
    public WindowManager windowManager;
    /**
     * Last reported keyboard height; resetSoftInput sets it back to zero on pause.
     */
    public int softInputHeight;
    /**
     * When true, the activity registers with BookshelfReaderActivityManager in onCreate and
     * unregisters in onDestroy.
     */
    public boolean openedFromNovel = false;
    /**
     * Optional external receiver; every callback method null-checks it and forwards after its own
     * handling.
     */
    public BaseWebViewCallback listener;
    public FileChooserHandler fileChooserHandler;
    /**
     * Chooser arguments saved by onShowFileChooser so that onRequestPermissionsResult can start
     * the chooser with the same values after the camera prompt.
     */
    public ValueCallback<String[]> filePathCallback;
    public String acceptType;
    public boolean capture;
    /**
     * Single instance passed to all four client factories, so every web event passes through here
     * before reaching the listener.
     */
    public BaseWebViewCallback callback = new BaseWebViewCallback() {
        @Override
        public void onPageStarted(String url) {
            if (listener != null) {
                listener.onPageStarted(url);
            }
        }

        @Override
        public void handleWebSearch(String keyword) {
            LogUtils.info("BaseWebViewActivity", "handleWebSearch query: " + keyword);
            new SearchData(keyword, null, -1);
            // In floating mode the activity closes itself before the keyword is forwarded to the
            // listener.
            if (DensityUtils.isFloatingMode(BaseWebViewActivity.this)) {
                BaseWebViewActivity.this.finish();
            }

            if (listener != null) {
                listener.handleWebSearch(keyword);
            }
        }

        @Override
        public void onUrlChanged(String url) {
            if (listener != null) {
                listener.onUrlChanged(url);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (listener != null) {
                listener.onPageFinished(url);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            // The subclass hook runs before the listener sees the title.
            onTitleReceived();
            if (listener != null) {
                listener.onReceivedTitle(title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(BrowserWebView webView, String url) {
            if (listener != null) {
                // With no listener this returns false, so the web view loads the address itself.
                return listener.shouldOverrideUrlLoading(webView, url);
            }
            return false;
        }

        @Override
        public void showDialog(Dialog dialog) {
            if (listener != null) {
                listener.showDialog(dialog);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent, boolean clickHandled,
                                 boolean canScrollHorizontally, boolean canScrollVertically) {
            // Local gesture handling runs only while the inherited enabled flag is set; the
            // listener is notified either way.
            if (isFullScreenMode(BaseWebViewActivity.this)) {
                handleTouch(motionEvent, canScrollHorizontally, canScrollVertically);
            }
            if (listener != null) {
                listener.onTouchEvent(motionEvent, clickHandled, canScrollHorizontally,
                        canScrollVertically);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     WebChromeClient.CustomViewCallback callback) {
            // Only one custom view is shown at a time: if one is already showing, the new one is
            // dismissed at once through its own callback, and the early return skips the listener.
            if (BaseWebViewActivity.this.customView != null) {
                callback.onCustomViewHidden();
                return;
            } else {
                container.addView(view, fullScreenParams);
                BaseWebViewActivity.this.customView = view;
                // The current orientation is captured before setRequestedOrientation changes it,
                // so that hiding can restore it.
                savedOrientation = getRequestedOrientation();
                customViewCallback = callback;
                setFullScreen(BaseWebViewActivity.this, true);
                setRequestedOrientation(requestedOrientation);
                AdUiUtils.hideNavigationBar(BaseWebViewActivity.this);
                // 全屏显示时屏蔽全面屏手势
                setGestureNavigation(false);
            }
            if (listener != null) {
                listener.onShowCustomView(view, requestedOrientation, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            // With no custom view showing, this only forwards to the listener; otherwise it
            // detaches the view from whichever parent holds it and clears the field before
            // notifying the stored callback.
            if (customView != null) {
                if (customView.getParent() != null) {
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                }
                customView = null;
                // customViewCallback is assigned in the same branch that sets customView, so it is
                // set whenever this line is reached.
                customViewCallback.onCustomViewHidden();
                setFullScreen(BaseWebViewActivity.this, false);
                // Restores the orientation saved when the view was shown; for example, landscape
                // requested by a video returns to the page's previous orientation.
                setRequestedOrientation(savedOrientation);
                AdUiUtils.showSystemUi(BaseWebViewActivity.this);
                // Reapplies the window's fullscreen flag according to the activity's status-bar
                // darkness after the system UI comes back.
                WindowUtils
                        .setFullScreenFlag(getWindow(), BaseWebViewActivity.this.isStatusBarDark());
                // 全屏退出后手势生效
                BaseWebViewActivity.this.setGestureNavigation(true);
            }

            if (listener != null) {
                listener.onHideCustomView();
            }
        }

        @Override
        public void onOpenFileChooser(ValueCallback<Uri> uploadCallback, String acceptType,
                                      String capture) {
            // Creates a fresh handler, so a later onActivityResult with request code 4 has a
            // target; the chooser itself is not started here.
            fileChooserHandler = new FileChooserHandler(BaseWebViewActivity.this);
            if (listener != null) {
                listener.onOpenFileChooser(uploadCallback, acceptType, capture);
            }
        }

        @Override
        public void onShowFileChooser(ValueCallback<String[]> filePathCallback, String acceptType,
                                      boolean captureEnabled) {
            // Saved first, so the permission-result path can reuse the arguments after this method
            // returns.
            BaseWebViewActivity.this.filePathCallback = filePathCallback;
            BaseWebViewActivity.this.acceptType = acceptType;
            BaseWebViewActivity.this.capture = captureEnabled;
            // When runtime permissions apply and the camera is not granted, request code 1 is used
            // and the chooser starts only in onRequestPermissionsResult. Otherwise a confirmation
            // dialog may be shown first, starting the chooser on confirm; in the remaining cases
            // the chooser starts immediately.
            if (PermissionHelper.isPermissionNeeded()) {
                if (!PermissionHelper.hasPermission(BaseWebViewActivity.this,
                        Manifest.permission.CAMERA)) {
                    LogUtils.info("BaseWebViewActivity", "requestPermissions, CAMERA");
                    PermissionHelper.requestPermission(BaseWebViewActivity.this,
                            Manifest.permission.CAMERA,
                            1);
                } else if (((BundleHelper) null).shouldShowPermissionTip(PrivacyPolicyPrefs.getFlag(
                        "com.vivo.browser.user.request_camera_permission_by_theirselves",
                        false))) {
                    ((BundleHelper) null).createConfirmDialog(BaseWebViewActivity.this,
                            getResources().getString(2115044937),
                            getResources().getString(2115044937),
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    fileChooserHandler =
                                            new FileChooserHandler(BaseWebViewActivity.this);
                                    fileChooserHandler.startChooser(filePathCallback,
                                            acceptType,
                                            captureEnabled);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                } else {
                    fileChooserHandler = new FileChooserHandler(BaseWebViewActivity.this);
                    fileChooserHandler.startChooser(filePathCallback, acceptType, captureEnabled);
                }
            } else {
                fileChooserHandler = new FileChooserHandler(BaseWebViewActivity.this);
                fileChooserHandler.startChooser(filePathCallback, acceptType, captureEnabled);
            }
            // The listener is told in every branch, even when the chooser is still waiting on a
            // permission or a dialog.
            if (listener != null) {
                listener.onShowFileChooser(filePathCallback, acceptType, captureEnabled);
            }
        }
    };
    /**
     * Relies entirely on the adapter's default behaviour for downloads.
     */
    public IWebDownloadListener downloadListener = new DownloadListenerAdapter() {
    };

    /**
     * The four client objects below are created in onCreate through the create* factories and
     * installed on the web view there.
     */
    public IWebChromeClientCallback webChromeClient;

    public IWebViewClientCallback webViewClient;

    public IWebViewEx webViewEx;

    public IWebViewVideoCallback videoCallback;

    /**
     * With a custom view present, entering sets the immersive, fullscreen and hide-navigation
     * flags on that view, and leaving copies the decor view's flags onto it with the light status
     * bar added. The window flags change in both cases. Nothing happens if the window is null.
     */
    public static void setFullScreen(final BaseWebViewActivity activity, final boolean fullScreen) {
        final Window window = activity.getWindow();
        if (null != window) {
            if (null != activity.customView) {
                activity.customView.setSystemUiVisibility(fullScreen
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        : window.getDecorView().getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (fullScreen) {
                WindowUtils.enterFullScreen(window);
            } else {
                WindowUtils.setFullScreenFlag(window, false);
            }
        }
    }

    /**
     * Reads the enabled flag inherited from GestureActivity; onCreate sets it to false, and the
     * touch forwarding in callback checks it.
     */
    public static boolean isFullScreenMode(BaseWebViewActivity activity) {
        return activity.enabled;
    }

    /**
     * Reports a zero keyboard height to the web view, so the page does not keep a stale inset
     * after the activity pauses.
     */
    public void resetSoftInput() {
        softInputHeight = 0;
        notifySoftInputHeight(0);
    }

    /**
     * Empty hook called on every received title, before the listener.
     */
    public void onTitleReceived() {

    }

    public abstract @LayoutRes
    int getLayoutId();

    public abstract @IdRes
    int getContainerId();

    /**
     * Parent into which the web view is inserted; returning null skips web view creation and
     * loading entirely.
     */
    public abstract ViewGroup getWebContainer();

    /**
     * 页面基本初始化，一般在oncreate调用
     */
    public abstract void initWebViews(@NonNull ViewGroup container);

    /**
     * Called twice during onCreate, once right after initWebViews and again after the web view is
     * attached, so implementations run on both occasions.
     */
    public abstract void initContainer(@NonNull ViewGroup container);

    /**
     * webservice被初始化完成
     *
     * @param webService web服务
     */
    public void onWebServiceReady(@NonNull BrowserWebView webService){}

    /**
     * Subclasses may override any of these factories to substitute their own client; the defaults
     * wrap the shared callback.
     */
    public IWebChromeClientCallback createWebChromeClient(Activity activity,
                                                          BrowserWebView webView,
                                                          BaseWebViewCallback callback) {
        return new ChromeClientImpl(activity, webView, callback);
    }

    public IWebViewClientCallback createWebViewClient(Activity activity,
                                                      BrowserWebView webView,
                                                      BaseWebViewCallback callback) {
        return new WebViewClientImpl(activity, webView, callback);
    }

    public IWebViewEx createWebViewEx(Activity activity, BrowserWebView webView,
                                      BaseWebViewCallback callback) {
        return new WebViewExImpl(activity, webView, callback);
    }

    public IWebViewVideoCallback createVideoCallback(Activity activity,
                                                     BrowserWebView webView,
                                                     BaseWebViewCallback callback) {
        return new VideoCallbackImpl(activity, webView, callback);
    }

    /**
     * A null intent leaves url null and openedFromNovel false. An empty url calls finish, but the
     * method keeps going, and onCreate continues after it returns.
     */
    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("page_url");
        LogUtils.info("BaseWebViewActivity", "load url" + ":" + url);
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        openedFromNovel = intent.getBooleanExtra("is_open_from_novel", false);
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        // Swipe-back is turned off before super.onCreate.
        setSwipeBack(false);
        super.onCreate(savedInstanceState);
        setEnabled(false);
        AccountManager.getInstance().init();
        // The intent is parsed before the layout and web view are set up, so url is known when
        // loadUrl runs.
        parseIntent(getIntent());
        setContentView(getLayoutId());
        container = findViewById(getContainerId());
        if (container != null) {
            // With a null handler, display events arrive on the thread that registers, here the
            // main thread; the listener is unregistered in onDestroy.
            displayListener = new DisplayListenerImpl(this);
            displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                displayManager.registerDisplayListener(displayListener, null);
            }
            initWebViews(container);
            initContainer(container);
            // Layout changes of the container are watched by LayoutChangeListener.
            container.addOnLayoutChangeListener(new LayoutChangeListener(this));
        }
        webContainer = getWebContainer();
        if (webContainer != null) {
            // The web view comes from the IWebkitService located through ARouter rather than being
            // constructed directly.
            webService = ARouter.getInstance()
                    .navigation(IWebkitService.class)
                    .createWebViewWithContext(
                            this, true);

            // All clients are created and attached before onWebServiceReady and loadUrl, so events
            // from the first load already pass through callback.
            webChromeClient = createWebChromeClient(this, webService, callback);
            webViewClient = createWebViewClient(this, webService, callback);
            webViewEx = createWebViewEx(this, webService, callback);
            videoCallback = createVideoCallback(this, webService, callback);
            webService.setWebViewClientCallback(webViewClient);
            webService.setWebChromeClientCallback(webChromeClient);
            webService.setWebViewEx(webViewEx);
            webService.setDownloadListenerEx(downloadListener);
            webService.setWebViewVideoCallback(videoCallback);

            onWebServiceReady(webService);

            // Index 0 places the web view beneath any other children already in the web container.
            webContainer.addView(webService.getView(), 0);
            webService.loadUrl(url);
        }
        initContainer(container);
        ARouter.getInstance().inject(this);
        // Account data is synced only when AccountManager reports it is not yet loaded.
        if (!AccountManager.getInstance().isLoaded) {
            AccountManager.getInstance().sync();
        }
        if (openedFromNovel) {
            BookshelfReaderActivityManager.getInstance().addActivity(this);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A chooser still open when the activity dies gets a cancelled result, so the page's
        // pending callback is answered; the handler is cleared only in that case.
        if (fileChooserHandler != null) {
            if (!fileChooserHandler.finished) {
                fileChooserHandler.handleResult(Activity.RESULT_CANCELED, null);
                fileChooserHandler = null;
            }
        }
        if (webService != null) {
            // The view is detached from its container before destroy, and the field is nulled so
            // later calls such as notifySoftInputHeight skip it.
            webContainer.removeView(webService.getView());
            webService.destroy();
            webService = null;
        }
        // Both references are checked because registration happens only when the container and the
        // display service were found.
        if (displayManager != null && displayListener != null) {
            displayManager.unregisterDisplayListener(displayListener);
            displayListener = null;
        }
        if (openedFromNovel) {
            BookshelfReaderActivityManager.getInstance().removeActivity(this);
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view and then reports a zero keyboard height.
        if (webService != null) {
            webService.onPause();
        }
        resetSoftInput();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (webService != null) {
            // JavaScript timers are resumed together with the view on every resume.
            webService.onResume();
            webService.resumeTimers();
        }
    }

    @CallSuper
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // A showing custom view would otherwise regain the navigation bar after the window change.
        if (customView != null) {
            AdUiUtils.hideNavigationBar(BaseWebViewActivity.this);
        }
        // 进入多窗口模式时恢复已暂停的webview
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // Above API 27, entering multi-window mode resumes a web view left paused, so the page
            // keeps running while still visible.
            if (isInMultiWindowMode) {
                if (webService != null && webService.isPaused()) {
                    webService.onResume();
                    webService.resumeTimers();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 carries the chooser's result; the finished check makes the handler
        // receive at most one result.
        if (requestCode == 4) {
            if (fileChooserHandler != null && !fileChooserHandler.finished) {
                fileChooserHandler.handleResult(resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the camera request in onShowFileChooser. On grant, the flag is
        // stored and the chooser starts with the saved arguments. An empty result array, as
        // happens when the prompt is interrupted, counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                PrivacyPolicyPrefs.setFlag(
                        "com.vivo.browser.user.request_camera_permission_by_theirselves",
                        true);
                fileChooserHandler = new FileChooserHandler(this);
                fileChooserHandler.startChooser(filePathCallback, acceptType, capture);
            } else {
                LogUtils.info("BaseWebViewActivity", "CAMERA_PICK onRequestPermissionsResult, "
                        + "" + "denied");
                // The denial message is built by joining three string resources in order.
                String message = getResources().getString(2115044941)
                        + getResources()
                        .getString(2115044937) +
                        getResources()
                                .getString(2115044942);
                PermissionHelper.showPermissionDeniedDialog(this, message, null);
                // The page receives null, so its upload request completes as cancelled, and the
                // saved callback is dropped.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history, for example from page two back to page one, and
        // leaves the activity only when no history remains.
        if (webService != null && webService.canGoBack()) {
            webService.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The navigation bar is hidden again after a configuration change while a custom view is
        // showing.
        if (customView != null) {
            AdUiUtils.hideNavigationBar(BaseWebViewActivity.this);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setWebViewListener(BaseWebViewCallback listener) {
        this.listener = listener;
    }

    public void notifySoftInputHeight(int softInputHeight) {
        // Forwards only while ViewUtils.isAvailable accepts the web view, which includes after
        // onDestroy has nulled it.
        if (ViewUtils.isAvailable(webService)) {
            webService.onSoftInputHeightChanged(softInputHeight);
        }
    }

}
