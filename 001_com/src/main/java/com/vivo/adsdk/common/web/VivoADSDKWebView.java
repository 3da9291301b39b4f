/*
 * Shows an ad landing page in a full-screen activity. onCreate reads the ad fields from the
 * launching intent's extras. It then either adopts a web view that WebViewPreloadHelper already
 * loaded for the same URL, or builds and configures a new CommonWebView. Either way it wires in a
 * progress chrome client, an AdWebViewClient, JS bridges and a download listener. An optional top
 * video and a fixed bottom button are laid out around the page, depending on the extras and the
 * ad's button list. Dismiss and switch callbacks come from static weak references set before
 * launch. Lifecycle calls are forwarded to the video and web views, and a no-network panel
 * replaces the page when loading fails.
 */
package com.vivo.adsdk.common.web;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IProgressListener;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.adview.VivoVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.util.AndroidBug5497Workaround;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.NetUtil;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.web.deeplink.DeepLinkChecker;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation", "NewApi"})
public class VivoADSDKWebView extends Activity {

	private final static String TAG = "VivoADSDKWebView";
	private ProgressChromeClient chromeClient;
	// Created in both onCreate branches and destroyed in onDestroy; it is also handed to the
	// download listener.
	private com.vivo.adsdk.common.web.jsbridge.AdJsBridge jsBridge;
	// Only created when a fresh web view is built, so it stays null when a preloaded web view is
	// reused; onResume checks for that.
	private AccountJsBridge h5Interface;

	// Static, so every instance shares the listeners last registered through the setters. A
	// cleared or unset reference is treated as "no listener", and the dismiss runnable then runs
	// directly.
	private static WeakReference<IActionDismiss> dismissListenerRef;
	private static WeakReference<IActionDismiss> lockDismissListenerRef;
	private static WeakReference<IActionSwitch> switchListenerRef;

	// Set in onCreate from DataProcessUtil.isLocked; finish uses it to choose the exit animation.
	private boolean locked;

	// Read once in onCreate and copied into the ad model, so changing it later does not affect a
	// page already open.
	public static WeakReference<IStartActivityListener> startActivityListenerRef;

	private TextView emptyRefresh;
	private TextView emptySetting;
	private ImageView noNetworkBack;
	private ImageView emptyIcon;
	private TextView emptyText;

	public ImageView backArrow;
	private ProgressBar progressBar;
	private RelativeLayout noNetworkLayout;
	private LinearLayout viewPageLayout;
	private LinearLayout titleRoot;

	public AdWebViewClient webViewClient;
	// True when the preloaded web view was adopted; it makes onCreate call onPageFinished instead
	// of loadUrl.
	private boolean preloaded;
	// Set to the picUrl of the first material whose video flag is true; left null if there is
	// none.
	private String videoUrl;
	// Read from the "isVideoBox" extra. 1 means no video, 2 puts the video and page in a
	// ScrollView, and any other value stacks the video above the page.
	private int videoBoxType;
	// mediaPlayer, mediaPrepared and secondaryProgress are copied from a preloaded
	// CacheCommonWebView, so bindVideoPlayer can hand an already prepared player to the video
	// view.
	private MediaPlayer mediaPlayer;
	private boolean mediaPrepared;
	private int secondaryProgress;

	private LinearLayout videoContainer;
	private LinearLayout webViewRoot;

	// Starts empty but is overwritten by Bundle.getString, which can return null when the extra is
	// absent.
	private String reqId = "";
	private String packageName;
	private boolean allowTopVideo = false;
	private String adToken;
	private String positionId;
	private String adId;
	private String materialId;
	private ADModel adModel;
	// Written by the global layout listener registered at the end of onCreate, by comparing view
	// heights.
	private boolean keyboardShown;
	private ValueAnimator progressAnimator;

    // Stays null unless the ad's first button has status 0; every later use checks for null.
    private BottomButtonLayout bottomButton;

    // Encoded image data that BitmapUtil.stringToBitmap turns into the back-arrow bitmap when the
    // night UI mode is off.
    private String lightBackArrowData = "iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAMAAABiM0N1AAAAY1BMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABmaHTeAAAAIHRSTlMAAx4a3Nqs8/DgpTfrO6d/eDIu7YWJBtBjyLiVZUErD4HpKF4AAACMSURBVFjD7c9HDoRADAVRMwGGNImcuf8pwftm0egLmcZ1gCcVaZqmGbtFbQpxwnlOPIizNoGcDuREnnPOw2XnLca5u+o82fHVOcYpAY5tfolwuN4AjckOqCZDf2sp4LVNqSCrziNlLOUA6ee29GLpI0qKLyB9ZUkBSkrFSjVKCgkkVYQobqqBNE2T0wIpTDKjpTwADwAAAABJRU5ErkJggg==";

    // Counterpart of the field above, used when the night UI mode is on.
    private String darkBackArrowData = "iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAMAAABiM0N1AAAAXVBMVEUAAAD////j4+Pf39/f39/f39/e3t7h4eHh4eHj4+Pf39/f39/f39/h4eHf39/f39/f39/e3t7f39/f39/f39/g4OD////g4ODh4eHf39/e3t7e3t7h4eHu7u7e3t6L3LvwAAAAHnRSTlMAAx6n8N3aNi8a4O2sOvN+eeulhc6JBmM/uJVlKw9ue7KuAAAAiklEQVRYw+3PWRKCMBRE0YeoIAIKhHnY/zIJ/6GY+iMV+i7gVLcwxpixh98mECeapsyDOLoR5HQgJ/ecc15Ix6dzM+fzttGJXXUqgHO0uII4ut4ADdkJqBZD4WEp1dfWpVKuF35tlQpKGwXPRfpR2iX9Hd2U2CilWKlGSZEAarSkBFGgVCOMMXuaAQ5oL3+xgU+xAAAAAElFTkSuQmCC";

	// Set only by attachVideoLayout for videoBoxType 2. It decides whether the bottom button goes
	// into videoContainer or into webViewRoot.
	private boolean videoInScroll;

	// Returns a raw WeakReference, so callers cast the result of get() to IActionDismiss
	// themselves.
	public static WeakReference getLockDismissListenerRef() {
		return lockDismissListenerRef;
	}

    // Each call replaces the previous reference, so only the most recent listener is kept.
    public static void setLockDismissListener(IActionDismiss listener) {
        lockDismissListenerRef = new WeakReference<IActionDismiss>(listener);
    }

	public static WeakReference getDismissListenerRef() {
		return dismissListenerRef;
	}

	public static WeakReference getSwitchListenerRef() {
		return switchListenerRef;
	}

	// One shared callback is handed to the bottom button, the web view client and the JS bridge,
	// so each of them routes dismissals through the same static listeners.
	private com.vivo.adsdk.common.web.jsbridge.AdJsBridge.JsCallback jsCallback = new com.vivo.adsdk.common.web.jsbridge.AdJsBridge.JsCallback() {
		@Override
		public void doActionDismiss(final Runnable runnable) {
			// When a live listener exists it receives the runnable and decides whether and when to
			// run it. Otherwise the runnable runs here at once. Exceptions are logged rather than
			// thrown back to the caller.
			try {
				if (VivoADSDKWebView.getDismissListenerRef() != null) {
					IActionDismiss iActionDismiss = (IActionDismiss) VivoADSDKWebView
						.getDismissListenerRef().get();
					if (iActionDismiss != null) {
						iActionDismiss.doActionDismiss(runnable);
					} else {
						if (runnable != null) {
							runnable.run();
						}
					}
				} else {
					if (runnable != null) {
						runnable.run();
					}
				}
			} catch (Exception e) {
				VADLog.e(TAG, "doActionDismiss"+e);
			}
		}

		@Override
		public void evaluateJs(String script) {
			// Runs the script with no result callback, and any exception from evaluateJavascript
			// is swallowed.
			if (VivoADSDKWebView.getWebView(VivoADSDKWebView.this) != null) {
				try {
					VivoADSDKWebView.getWebView(VivoADSDKWebView.this).evaluateJavascript(script, null);
				} catch (Exception e) {
					// ignore
				}
			}
		}

		@Override
		public void doLockActionDismiss(final Runnable runnable) {
			// Same flow as doActionDismiss, but it reads the lock dismiss reference set by
			// setLockDismissListener.
			try {
				if (VivoADSDKWebView.getLockDismissListenerRef() != null) {
					IActionDismiss iActionDismiss = (IActionDismiss) VivoADSDKWebView
							.getLockDismissListenerRef().get();
					if (iActionDismiss != null) {
						iActionDismiss.doActionDismiss(runnable);
					} else {
						if (runnable != null) {
							runnable.run();
						}
					}
				} else {
					if (runnable != null) {
						runnable.run();
					}
				}
			} catch (Exception e) {
				VADLog.e(TAG, "doLockActionDismiss"+e);
			}
		}
	};

	// Reports open only when a registered switch is still reachable and returns true. An unset or
	// cleared reference reads as closed.
	private IActionSwitch switchAction = new IActionSwitch() {
		@Override
		public boolean isSwitchOpen() {
			if (VivoADSDKWebView.getSwitchListenerRef() != null) {
				IActionSwitch iActionSwitch = (IActionSwitch) VivoADSDKWebView
						.getSwitchListenerRef().get();
				if (iActionSwitch != null) {
					if (iActionSwitch.isSwitchOpen()) {
						return true;
					}
				}
			}
			return false;
		}
	};

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		VADLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// Makes the window resize for the soft keyboard. The height comparison in the global
		// layout listener below depends on that resize.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vivo_ad_webview);
		RelativeLayout contentView = findViewById(R.id.contentView);
		contentView.setTag("contentView");
		titleRoot = findViewById(R.id.title_root);
		backArrow = findViewById(R.id.arrow);
		backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		titleView = findViewById(R.id.title);
		titleLine = findViewById(R.id.line);
		progressBar = findViewById(R.id.progress);
		// The video view is always created at 203dp tall, but attachVideoLayout decides whether it
		// is ever attached.
		videoView = new VivoVideoView(this);
		videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			DensityUtils.dp2px(this, 203)));
		videoContainer = findViewById(R.id.ll_video_webView);
        
		// A vertical container that will hold the ad frame, weighted to fill the space, and
		// possibly the bottom button under it.
		webViewRoot = new LinearLayout(this);
		webViewRoot.setLayoutParams(
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webViewRoot.setOrientation(LinearLayout.VERTICAL);
		webViewRoot.setTag("webViewRoot");
		noNetworkLayout = findViewById(R.id.rl_no_network);
		viewPageLayout = findViewById(R.id.ll_view_page);
		noNetworkBack = findViewById(R.id.iv_no_network_back);
		emptyIcon = findViewById(R.id.iv_icon_empty);
		emptyText = findViewById(R.id.tv_empty_text);
		emptyRefresh = findViewById(R.id.tv_empty_refresh);
		emptySetting = findViewById(R.id.tv_empty_setting);
		noNetworkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		// The network state at creation picks which of the two panels is visible first. Both calls
		// query NetUtil separately.
		noNetworkLayout.setVisibility(NetUtil.hasNet(this) ? View.GONE : View.VISIBLE);
		viewPageLayout.setVisibility(NetUtil.hasNet(this) ? View.VISIBLE : View.GONE);

		String url = "";
		// All extras are read inside this try. If one throws, the fields read after it keep their
		// defaults, and url may stay empty, which ends the activity further down.
		try {
			Bundle localBundle = this.getIntent().getExtras();
			if (null != localBundle) {
				reqId = localBundle.getString("com.vivo.adsdk.ikey.REQ_ID");
				allowTopVideo = localBundle.getBoolean("com.vivo.adsdk.ikey.ALLOW_SHOW_TOP_VIDEO");
				localBundle.getString("com.vivo.adsdk.ikey.MODULE_ID");
				packageName = localBundle.getString("packageName");
                url = getWebUrl(localBundle);
				adToken = localBundle.getString("AD_TOKEN");
				positionId = localBundle.getString("AD_POSTION_ID");
				adId = localBundle.getString("AD_ID");
				materialId = localBundle.getString("AD_MATERIAL_ID");
				videoBoxType =  localBundle.getInt("isVideoBox");
				adModel = (ADModel) localBundle.getSerializable("ad_model");
			}
		} catch (Exception e) {
			VADLog.e(TAG, e.getMessage());
		}
		// When DataProcessUtil.isUnLock accepts the package name, the window may show over the
		// lock screen and turns the screen on.
		if (DataProcessUtil.isUnLock(packageName)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}

        locked = DataProcessUtil.isLocked(VivoADSDKWebView.this);

        // The frame wraps the web view and is also passed to the JS bridge in both branches.
        AdFrameLayout adFrameLayout = new AdFrameLayout(VivoADSDKWebView.this, adModel.getPositionID());

        try {
            List<AdButtonInfo> adButtonCards = adModel.getButtons();
            if (adButtonCards != null && !adButtonCards.isEmpty()) {
                // Only the first entry of the button list is examined.
                AdButtonInfo adButtonInfo = adButtonCards.get(0);
                // 是否展示底部固化按钮
                boolean fixedButtonShow = adButtonInfo.getStatus() == 0;
                if (fixedButtonShow) {
                    bottomButton = new BottomButtonLayout(VivoADSDKWebView.this);
                    bottomButton.setBackgroundColor(getResources().getColor(R.color.Write));
                    bottomButton.setADModel(adModel);
                    bottomButton.setReqId(reqId);
					// The bottom button shares jsCallback, so its dismiss actions reach the same
					// static listeners as the page's.
					bottomButton.setH5Callback(jsCallback);

                    bottomButton.bindButton(adButtonInfo);
                }
            }

			// This first preload check copies the media player state before attachVideoLayout
			// runs, because bindVideoPlayer inside it reads mediaPlayer, mediaPrepared and
			// secondaryProgress.
			if (WebViewPreloadHelper.getInstance().isWebViewPreloadSuccess(url)) {
				//根据Url获取已经预加载的WebView
				webView = WebViewPreloadHelper.getInstance().getPreloadWebView(url);
				mediaPlayer = ((CacheCommonWebView) webView).getMediaPlayer();
				mediaPrepared = ((CacheCommonWebView) webView).isMediaPlayerOnPrepared();
				secondaryProgress = ((CacheCommonWebView) webView).getSecondaryProgress();
			}
			// Must run before the bottom button is placed, since it sets videoInScroll.
			attachVideoLayout();

			NoNetworkListener noNetworkListener = new NoNetworkListener();

            // Preloaded branch: reuses the loaded web view, reports the preload result, and
            // installs new clients bound to this activity. No addJavascriptInterface or
            // WebSettings calls are made here, unlike in the other branch.
            if (WebViewPreloadHelper.getInstance().isWebViewPreloadSuccess(url)) {
                preloaded = true;
                //根据Url获取已经预加载的WebView
                webView =  WebViewPreloadHelper.getInstance().getPreloadWebView(url);
                // The load duration recorded by the CacheCommonWebView is reported along with the
                // request id and ad model.
                DataReportUtil.preLoadLandingResult(reqId, adModel, ((CacheCommonWebView) webView).getLoadDuration(), 1,
                        1, 1, 1);

                chromeClient = new ProgressChromeClient(VivoADSDKWebView.this, titleView);
                chromeClient.setProgressListener(new IProgressListener() {
                    private boolean progressShown = false;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // The first progress value strictly between 0 and 100 starts one animation
                        // toward 95. Values above 95 cancel it, fill the bar and hide it. For
                        // example, 10 starts the animation, 60 is ignored because progressShown is
                        // set, and 100 hides the bar and clears the flag so a later page load can
                        // show it again.
                        if (newProgress > 0 && newProgress < 100 && !progressShown) {
                            progressShown = true;
                            showProgress(VivoADSDKWebView.this, newProgress);
                        } else if (newProgress > 95) {
                            //取消动画
                            stopProgressAnimation(VivoADSDKWebView.this);
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                            progressShown = false;
                        }
                    }
                });
                webView.setWebChromeClient(chromeClient);

                if (startActivityListenerRef != null) {
                    // get() may return null if the listener was cleared, and that null is then
                    // stored in the ad model.
                    IStartActivityListener listener = startActivityListenerRef.get();
                    adModel.setIStartActivityListener(listener);
                }

				webViewClient = new AdWebViewClient(VivoADSDKWebView.this, webView, webView, adToken,
					adId, positionId, materialId, adModel);
				webViewClient.setJsCallback(jsCallback);
				webViewClient.setActionSwitch(switchAction);
				webViewClient.setTitleView(titleView);
				webViewClient.setNetworkErrorListener(noNetworkListener);
				webView.setWebViewClient(webViewClient);

                jsBridge = new com.vivo.adsdk.common.web.jsbridge.AdJsBridge(VivoADSDKWebView.this, adModel,
					reqId, webView, adFrameLayout, false);

				jsBridge.setJsCallback(jsCallback);
				// The current dismiss listener, or null if unset or cleared, is handed to
				// removePreloadStatus together with this activity and the request id.
				IActionDismiss lockDismiss =
					dismissListenerRef != null ? dismissListenerRef.get() : null;

				((CacheCommonWebView) webView)
					.removePreloadStatus(VivoADSDKWebView.this, lockDismiss, reqId);
                webView.setTag("vWebView");

                // The page loaded before this client was attached, so its start callback is fired
                // by hand here. Its finish callback follows after setStartUrl further down.
                webViewClient.onPageStarted(webView, webView.getUrl(), webView.getFavicon());

				((CacheCommonWebView) webView).realDisplay();
			} else {
				// Fresh branch: builds a new web view, attaches the same kind of clients, exposes
				// the JS interfaces and configures settings before any URL is loaded.
				webView = new CommonWebView(this);
				chromeClient = new ProgressChromeClient(VivoADSDKWebView.this, titleView);
				chromeClient.setProgressListener(new IProgressListener() {
					private boolean progressShown = false;

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress > 0 && newProgress < 100 && !progressShown) {
							progressShown = true;
							showProgress(VivoADSDKWebView.this, newProgress);
						} else if (newProgress > 95) {
							//取消动画
							stopProgressAnimation(VivoADSDKWebView.this);
							progressBar.setProgress(100);
							progressBar.setVisibility(View.GONE);
							progressShown = false;
						}
					}
				});
				webView.setWebChromeClient(chromeClient);

				if (startActivityListenerRef != null) {
					IStartActivityListener listener = startActivityListenerRef.get();
					adModel.setIStartActivityListener(listener);
				}

				webViewClient = new AdWebViewClient(VivoADSDKWebView.this, webView, webView, adToken,
					adId, positionId, materialId, adModel);
				webViewClient.setJsCallback(jsCallback);
				webViewClient.setActionSwitch(switchAction);
				webViewClient.setTitleView(titleView);
				webViewClient.setNetworkErrorListener(noNetworkListener);
				webView.setWebViewClient(webViewClient);

				jsBridge = new com.vivo.adsdk.common.web.jsbridge.AdJsBridge(VivoADSDKWebView.this, adModel,
					reqId, webView, adFrameLayout, false);

				jsBridge.setJsCallback(jsCallback);
				// The same bridge interface is exposed under two names. onDestroy removes every
				// interface by the names used here.
				webView.addJavascriptInterface(jsBridge.getJsInterface(), "downloadAdScript");
				webView.addJavascriptInterface(jsBridge.getJsInterface(), "AppWebClient");
				webView.addJavascriptInterface(new com.vivo.adsdk.common.web.jsbridge.AdvertiseJsInterface(adModel),
					"vivoAdvertiseMent");
				h5Interface = new AccountJsBridge(VivoADSDKWebView.this, webView, url, false);
				webView.addJavascriptInterface(h5Interface, "AccountInfo");
				webView.addJavascriptInterface(h5Interface, "H5Interface");
				// vivoAdJsInterface is added only when the named SDK class is on the classpath.
				if (ClassUtil.isExistClass("com.tencent.mm.opensdk.openapi.IWXAPI")) {
					IActionDismiss lockDismiss =
						dismissListenerRef != null ? dismissListenerRef.get() : null;
					this.webView.addJavascriptInterface(
						new com.vivo.adsdk.common.web.jsbridge.VivoAdJsInterface(webView, adModel, getApplicationContext(),
							lockDismiss, reqId, false),
						"vivoAdJsInterface");
				}
				webView.setTag("vWebView");

				// The settings enable JavaScript and media playback without a user gesture.
				// Geolocation uses a database in the private "v_geo_db" app directory. Zoom is
				// supported with the on-screen controls hidden.
				WebSettings settings = this.webView.getSettings();
				settings.setMediaPlaybackRequiresUserGesture(false);
				settings.setDatabaseEnabled(true);
				settings.setGeolocationEnabled(true);
				settings.setGeolocationDatabasePath(
					this.getApplicationContext().getDir("v_geo_db", MODE_PRIVATE).getPath());
				settings.setJavaScriptEnabled(true);
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setDisplayZoomControls(false);
				CookieManager.getInstance().setAcceptCookie(true);
				// Third-party cookies are accepted for this web view only, on top of the global
				// cookie acceptance above.
				CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
			}
		} catch (Exception e) {
	        VADLog.e(TAG, "init webview error", e);
	        finish();
	        return;
        }

		// A preloaded web view may still be attached to another parent. Android throws if addView
		// gets a view that already has a parent, so it is detached first.
		if (null != webView.getParent() && webView.getParent() instanceof ViewGroup) {
			((ViewGroup)webView.getParent()).removeView(webView);
		}
		adFrameLayout.addView(webView);
		// Weight 1 gives the frame all the height left over, which keeps a bottom button added
		// afterwards visible below it.
		webViewRoot.addView(adFrameLayout, new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		if (null != bottomButton) {
			// The button is 360dp by 66dp and centred. In scroll mode it goes into videoContainer
			// below the ScrollView; otherwise it goes into webViewRoot under the page.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtils.dp2px(getBaseContext(), 360) , DensityUtils.dp2px(getBaseContext(), 66)));
			layoutParams.gravity = Gravity.CENTER;
			if (videoInScroll) {
				videoContainer.addView(bottomButton, layoutParams);
			} else {
				webViewRoot.addView(bottomButton, layoutParams);
			}

			ImageView imageView = new ImageView(getBaseContext());
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.transparent_mask_img));
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , DensityUtils.dp2px(getBaseContext(), 50)));
			// A 50dp mask image pinned to the bottom of the content view, raised by 66dp so it
			// sits right above the button's height.
			rl.bottomMargin = DensityUtils.dp2px(getBaseContext(), 66);
			rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentView.addView(imageView, rl);
		}

		// The URL is checked only after the web view is built. finish then lets onDestroy release
		// that web view and the bridge.
		if (TextUtils.isEmpty(url)) {
			VADLog.e(TAG, "get request url is empty!");
			this.finish();
			return;
		}

		Resources resources = getResources();
		if (resources != null) {
			applyTheme(resources.getConfiguration());
		}
		final String url2 = url;
		emptyRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh does something only when the network is back. It swaps the panels,
				// reloads the original URL and refreshes the video; otherwise it shows a toast.
				if (NetUtil.hasNet(VivoADSDKWebView.this)) {
					if (null != getNoNetworkLayout(VivoADSDKWebView.this) && getViewPageLayout(VivoADSDKWebView.this) != null) {
						getNoNetworkLayout(VivoADSDKWebView.this).setVisibility(View.GONE);
						getViewPageLayout(VivoADSDKWebView.this).setVisibility(View.VISIBLE);
						if (getWebView(VivoADSDKWebView.this) != null) {
							getWebView(VivoADSDKWebView.this).loadUrl(url2);
						}

						if (getVideoView(VivoADSDKWebView.this) != null) {
							getVideoView(VivoADSDKWebView.this).refreshVideo();
						}
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "无网络，请设置网络", Toast.LENGTH_SHORT);
				}
			}
		});
		emptySetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonHelper.openWifiSetting(VivoADSDKWebView.this);
			}
		});

		VADLog.d(TAG, "The Url:" + url2);

		// The start URL is given to the client before the page is loaded or marked finished.
		webViewClient.setStartUrl(url2);
		if (preloaded) {
			// A preloaded page is not fetched again; the client is told it finished, using the web
			// view's current URL.
			webViewClient.onPageFinished(webView, webView.getUrl());
		} else {
			webView.loadUrl(url2);
		}
		DataReportUtil.visitLanding(reqId, adModel, url2);

		webViewRoot.setFocusable(false);
		webViewRoot.setFocusableInTouchMode(false);
		webViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The flag is set when webViewRoot is exactly the root height minus the title
				// height. It is cleared, and focus removed, only when it was set and the root then
				// becomes shorter. For example, with a 2000px root and a 150px title, 1850 sets it
				// and a later 1100 clears it.
				if (getWebViewRoot(VivoADSDKWebView.this).getHeight() == getWebViewRoot(VivoADSDKWebView.this).getRootView().getHeight() - getTitleView(VivoADSDKWebView.this).getHeight()) {
					keyboardShown = true;
				} else {
					if (keyboardShown && getWebViewRoot(VivoADSDKWebView.this).getHeight() < getWebViewRoot(VivoADSDKWebView.this).getRootView().getHeight() - getTitleView(VivoADSDKWebView.this).getHeight()) {
						keyboardShown = false;
						getWebViewRoot(VivoADSDKWebView.this).clearFocus();
					}
				}
			}
		});
		AndroidBug5497Workaround.assistActivity(this);
		//下载监听器
		AdDownloadListener downloadListener = new AdDownloadListener(VivoADSDKWebView.this, adModel,
			webView, jsBridge, reqId);
		downloadListener.setChromeClient(chromeClient);
		webView.setDownloadListener(downloadListener);
		// DeepLinkChecker runs its check only when needCheck reports it is needed.
		if (DeepLinkChecker.getInstance().needCheck()) {
			DeepLinkChecker.getInstance().check(getApplicationContext());
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (chromeClient != null) {
			// Results are forwarded to the chrome client after the framework handles them.
			chromeClient.onActivityResult(requestCode, resultCode, intent);
		}
	}

	// ------------------------生命周期----------------------------------

	@SuppressLint("MissingSuperCall")
	@Override
	public void onBackPressed() {
		// Steps back through the web history first. The activity closes only when there is no
		// history and it is not already finishing. Both back icons route here.
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			if(!isFinishing()){
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.onPause();
		}

		if (webView != null) {
			// Pauses the web view after the video so both stop while the activity is hidden.
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (videoView != null) {
			videoView.onResume();
		}

		if (webView != null) {
			webView.onResume();
		}
		// Rebinds the account bridge to the current web view and client on every resume. It is
		// skipped in the preloaded branch, where h5Interface is null.
		if (h5Interface != null) {
			h5Interface.updateWebView(webView, webViewClient);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress animator is cancelled first so its update listener stops writing to the
		// progress bar.
		stopProgressAnimation(this);
		if (bottomButton != null) {
			bottomButton.release();
		}
		if (videoView != null) {
			videoView.onDestroy();
		}
		if (webView != null) {
			// Removes every interface name either branch may have added. The web view is detached
			// from its parent before destroy.
			webView.removeJavascriptInterface("downloadAdScript");
			webView.removeJavascriptInterface("AppWebClient");
			webView.removeJavascriptInterface("vivoAdvertiseMent");
			webView.removeJavascriptInterface("AccountInfo");
			webView.removeJavascriptInterface("H5Interface");
			webView.removeJavascriptInterface("vivoAdJsInterface");

			if (null != webView.getParent() && webView.getParent() instanceof ViewGroup) {
				((ViewGroup)webView.getParent()).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}

		if (jsBridge != null) {
			jsBridge.destroy();
		}
	}

    @Override
    public void finish() {
        super.finish();
        // The exit animation override is applied right after super.finish, and only when the
        // device was locked at creation.
        if (locked) {
            overridePendingTransition(0, R.anim.new_activity_exit_anim);
        }
    }

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration confg) {
		super.onConfigurationChanged(confg);
		if (confg != null) {
			// Reapplies the title, icon and panel colours for the new uiMode.
			applyTheme(confg);
		}
	}

	/**
	 * 得到com.vivo.adsdk.ikey.WEB_URL
	 */
	public String getWebUrl(Bundle bundle) {
		// Returns null for a null bundle, and also when the WEB_URL extra is absent.
		if (null == bundle) {
			return null;
		}
		return bundle.getString("com.vivo.adsdk.ikey.WEB_URL");
	}

	// Replaces the shared dismiss listener. jsCallback and both onCreate branches read it.
	public static void setDismissListener(IActionDismiss dismissCallBack) {
		dismissListenerRef = new WeakReference<IActionDismiss>(dismissCallBack);
	}

	public static void setSwitchListener(IActionSwitch actionSwitch) {
		switchListenerRef = new WeakReference<IActionSwitch>(actionSwitch);
	}

	private TextView titleView;

    private View titleLine;

	private VivoVideoView videoView;

	private CommonWebView webView;

	private void applyTheme(Configuration configuration) {
		if (configuration == null) {
			return;
		}
		// Only the night bits of uiMode are compared. A mode that is neither yes nor no leaves
		// every colour as it is.
		int mode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		if (mode == Configuration.UI_MODE_NIGHT_YES) {
			if (titleRoot != null) {
				titleRoot.setBackgroundColor(Color.parseColor("#FF121212"));
			}
			if (titleView != null) {
				titleView.setTextColor(Color.parseColor("#FFDEDEDE"));
			}
			if (titleLine != null) {
				titleLine.setBackgroundColor(Color.parseColor("#1F1F1F"));
			}
			if (backArrow != null) {
				// The back-arrow image is replaced only when the string decodes to a bitmap;
				// otherwise the layout's image stays.
				Bitmap bitmap = BitmapUtil.stringToBitmap(darkBackArrowData);
				if (null != bitmap) {
					backArrow.setImageBitmap(bitmap);
				}
			}
			if (emptyIcon != null) {
				Bitmap bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.icon_ad_no_network);
				emptyIcon.setImageBitmap(bitmap);
			}
			if (null != this.emptyText) {
				emptyText.setTextColor(Color.parseColor("#FFFFFF"));
			}

			if (this.noNetworkLayout != null) {
				this.noNetworkLayout.setBackgroundColor(Color.parseColor("#1E1E1E"));
			}
			if (this.noNetworkBack != null) {
				final Bitmap bitmap = BitmapFactory.decodeResource(VivoADSDKWebView.this.getResources(), R.drawable.icon_ad_back_dark);
				noNetworkBack.setImageBitmap(bitmap);
			}
		} else if (mode == Configuration.UI_MODE_NIGHT_NO) {
			if (titleRoot != null) {
				titleRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			if (titleView != null) {
				titleView.setTextColor(Color.parseColor("#FF000000"));
			}
			if (titleLine != null) {
				titleLine.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
			}
			if (backArrow != null) {
				Bitmap bitmap = BitmapUtil
					.stringToBitmap(lightBackArrowData);
				if (null != bitmap) {
					backArrow.setImageBitmap(bitmap);
				}
			}
			if (emptyIcon != null) {
				Bitmap bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.icon_ad_no_network);
				emptyIcon.setImageBitmap(bitmap);
			}

			if (null != this.emptyText) {
				emptyText.setTextColor(Color.parseColor("#B2B2B2"));
			}

			if (this.noNetworkLayout != null) {
				this.noNetworkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			if (this.noNetworkBack != null) {
				final Bitmap bitmap = BitmapFactory.decodeResource(VivoADSDKWebView.this.getResources(), R.drawable.icon_ad_back);
				noNetworkBack.setImageBitmap(bitmap);
			}
		}
	}

	// Lays out videoContainer. Without top video, or when the ad's file tag is not 5, only
	// webViewRoot is added. For example, allowTopVideo true, file tag 5 and videoBoxType 2 give a
	// ScrollView holding the video above the page.
	private void attachVideoLayout() {
		if (!allowTopVideo) {
			videoContainer.addView(webViewRoot);
			return;
		}

		if (adModel.getFileTag() == 5) {
			List<ADMaterial> materialList = adModel.getMaterials();
			if (materialList != null) {
				for (ADMaterial adMaterial : materialList) {
					if (adMaterial.getVideoFlag()) {
						videoUrl = adMaterial.getPicUrl();
						break;
					}
				}
			}

			// Type 1 shows no video even when one was found; only the other layouts call
			// bindVideoPlayer.
			if (videoBoxType == 1) {
				videoContainer.addView(webViewRoot);
			} else if (videoBoxType == 2) {
				videoInScroll = true;
				ScrollView scrollView = new ScrollView(this);
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(videoView);
				linearLayout.addView(webViewRoot);
				scrollView.addView(linearLayout);
				videoContainer.addView(scrollView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1));
				bindVideoPlayer();
			} else {
				videoContainer.addView(videoView);
				videoContainer.addView(webViewRoot);
				bindVideoPlayer();
			}
		} else {
			videoContainer.addView(webViewRoot);
		}
	}

	private void bindVideoPlayer() {
		// A player carried over from preload takes priority. Otherwise the video URL, if any,
		// becomes the source. The ad model is set in every case.
		if (mediaPlayer != null) {
			videoView.setMediaPlayer(mediaPlayer, videoUrl, mediaPrepared, secondaryProgress);
		} else if (!TextUtils.isEmpty(videoUrl)) {
			videoView.setMediaSource(videoUrl);
		}
		videoView.setAdModel(adModel);
	}

	private void cancelProgressAnimator() {
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.cancel();
		}
	}

	// 从当前进度开始，在2秒内把进度条推进到95
	private void startProgressAnimation(final int progress) {
		// Any running animation is cancelled before a new one starts, so two animators never write
		// to the bar.
		cancelProgressAnimator();
		progressBar.setProgress(progress);
		progressBar.setVisibility(View.VISIBLE);
		// The animator counts from 0 to 95 minus the start, and each update adds the start back.
		// For example, progress 20 animates 0 to 75, moving the bar from 20 to 95 in a straight
		// line over 2000ms.
		progressAnimator = ValueAnimator.ofInt(0, 95 - progress);
		progressAnimator.setDuration(2000L);
		progressAnimator.setInterpolator(new LinearInterpolator());
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Object animatedValue = animation.getAnimatedValue();
				if (animatedValue != null) {
					int value = (Integer) animatedValue;
					getProgressBar(VivoADSDKWebView.this).setProgress(progress + value);
				}
			}
		});
		progressAnimator.start();
	}

	// The static accessors below expose the instance fields to the anonymous listeners and
	// callbacks above, which reach them through VivoADSDKWebView.this.
	public static CommonWebView getWebView(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.webView;
	}

	public static VivoVideoView getVideoView(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.videoView;
	}

	public static LinearLayout getWebViewRoot(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.webViewRoot;
	}

	public static TextView getTitleView(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.titleView;
	}

	public static boolean isKeyboardShown(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.keyboardShown;
	}

    // Returns the value it just stored.
    public static boolean setKeyboardShown(VivoADSDKWebView vivoADSDKWebView, boolean keyboardShown) {
        vivoADSDKWebView.keyboardShown = keyboardShown;
        return keyboardShown;
    }

	public static void showProgress(VivoADSDKWebView vivoADSDKWebView, int progress) {
		vivoADSDKWebView.startProgressAnimation(progress);
	}

	public static void stopProgressAnimation(VivoADSDKWebView vivoADSDKWebView) {
		vivoADSDKWebView.cancelProgressAnimator();
	}

	public static ProgressBar getProgressBar(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.progressBar;
	}

	public static RelativeLayout getNoNetworkLayout(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.noNetworkLayout;
	}

	public static LinearLayout getViewPageLayout(VivoADSDKWebView vivoADSDKWebView) {
		return vivoADSDKWebView.viewPageLayout;
	}

	// 加载出错时显示无网络页面
	public class NoNetworkListener implements NetworkErrorListener {
		/**
		 * The constructor is private, so only this activity creates the listener, once in
		 * onCreate, and shares it with the web view client.
		 */
		private NoNetworkListener() {
		}

		@Override
		public void onNetworkError() {
			// Shows the no-network panel and hides the page only when both layouts were found.
			if (getNoNetworkLayout(VivoADSDKWebView.this) != null && getViewPageLayout(VivoADSDKWebView.this) != null) {
				getNoNetworkLayout(VivoADSDKWebView.this).setVisibility(View.VISIBLE);
				getViewPageLayout(VivoADSDKWebView.this).setVisibility(View.GONE);
			}
		}
	}
}
