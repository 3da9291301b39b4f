/*
 * Builds the ad landing page: it inflates a layout with a top bar, an optional video header above
 * a web container, and a bottom download button, then styles them from the ad theme. The video
 * header appears only when isVideo() holds. In that case the web container is pushed down by the
 * video height, and its translation callbacks pause or resume playback while cross-fading the top
 * bar against the video cover. The host supplies two things: an IWebLandingController through
 * setController, whose WebView goes into the web container and whose history drives back
 * navigation, and an IAdLandingClickListener for close and download clicks. mAdTemplate and mFrom
 * are read inside initView, so only the three-argument constructor can enable the video header or
 * the mFrom-specific styling.
 */
package com.vivo.adsdk.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.detail.AdDetailReportHelper;
import com.vivo.adsdk.theme.AdImageViewThemeUtils;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.AdViewUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.RomUtils;
import com.vivo.adsdk.utils.StatusBarUtils;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.PlayOptionsFactory;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.download.btn.VideoAppDownloadBigButton;
import com.vivo.adsdk.vivo.IWebLandingController;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;

public class AdDetailView extends RelativeLayout {
    public static final String TAG = "AdLandingView";

    public ViewGroup mVideoContainer;
    public ViewGroup mVideoContainerCover;
    public TextView mTitle;
    public ImageView mTopTitleRight;
    public RelativeLayout mTopBarLayout;
    public VideoAppDownloadBigButton mWebButton;
    public ViewGroup mWebButtonContainer;
    public ImageView mBack;
    public ImageView mBackVideoBtn;
    public AspectRatioImageView mImgCover;
    /**
     * Set through setClickListener. The video back button and the download button call it
     * directly, so it has to be set before either can be clicked.
     */
    public IAdLandingClickListener mClicker;
    public View mViewTopSpace;

    public WebViewTranslationFrameLayout mWebContainer;
    /**
     * Set through setController. It provides the WebView, the page history used by both back
     * paths, and the url and title passed to sharing.
     */
    public IWebLandingController mController;
    public WebLoadingView mLoadingView;
    /**
     * Non-null only while a WebChromeClient full-screen view is attached to this layout. This
     * prevents a second one from being added.
     */
    public View mCustomView;

    public VivoAdTemplate mAdTemplate;
    /**
     * Compared with 1 in isVideo and with 4 in initLayoutView. The XML constructors leave it at 0,
     * so neither case applies to them.
     */
    public int mFrom;

    /**
     * The fields are assigned before initView because initView calls isVideo() and reads mFrom.
     */
    public AdDetailView(@NonNull Context context, VivoAdTemplate template, int from) {
        super(context);
        mAdTemplate = template;
        mFrom = from;
        initView(context);
    }

    /**
     * This constructor leaves mAdTemplate null and mFrom 0, so isVideo() is false and the page is
     * laid out without a video header.
     */
    public AdDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AdDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public FrameLayout getWebContainer() {
        return mWebContainer;
    }

    private void initClick() {
        mBack.setOnClickListener(v -> {
            // Navigates back inside the page only when the page has history and the ad is not an
            // H5 link ad. Otherwise, including an H5 link ad that has history, the back click is
            // reported and the page is closed.
            if (mController != null && mAdTemplate != null && !mAdTemplate.isTypeOfH5LinkAd() && mController.canGoBack()) {
                mController.goBack();
            } else {
                AdDetailReportHelper.reportAdDetailBackClick();
                if (mClicker != null) {
                    mClicker.close(v);
                }
            }
        });

        mTopTitleRight.setOnClickListener(v -> {
            if (mController != null) {
                // Sharing happens only when both the proxy and its share info exist. It passes the
                // controller's current url and title, so nothing happens before setController.
                if (AdSdk.getInstance().getAdSdkProxy() != null && AdSdk.getInstance().getAdSdkProxy().getIShareInfo() != null) {
                    AdSdk.getInstance().getAdSdkProxy().getIShareInfo().shareAdPage((Activity) getContext(), mController.getUrl(), mController.getTitle());
                }
            }
        });

        mBackVideoBtn.setOnClickListener(v -> {
            mClicker.close(v);
        });

        mWebButton.setAppDownloadButtonClickListener(v -> mClicker.buttonClick(v));
    }

    private void initLayoutView() {
        AdImageViewThemeUtils.setAdDetailBackImage(mBack);
        AdImageViewThemeUtils.setAdVideoBackImage(mBackVideoBtn);
        AdImageViewThemeUtils.setAdDetailMoreImage(mTopTitleRight);
        AdTextViewThemeUtils.setAdDetailTitleTextColor(mTitle);
        // Relies on initTopVideoLayout having already run, since that is where the cover becomes
        // visible. With a video header, the spacer under the status bar turns black and the status
        // bar is made translucent.
        if (mVideoContainerCover.getVisibility() == VISIBLE) {
            mViewTopSpace.setBackgroundColor(Color.BLACK);
            WindowUtils.setStatusBarTranslucent(((Activity) getContext()).getWindow(), true, true);
        }
        if (!AdThemeManger.getInstance().isThemeTransparent()) {
            setBackgroundColor(getContext().getResources().getColor(AdTextViewThemeUtils.getAdDetailBgColor()));
        }
        // Runs after the theme calls above, so for this mFrom value the black bar and the white
        // title and icons replace the themed ones. This also holds when onSkinChanged reapplies
        // the theme.
        if (mFrom == 4) {
            StatusBarUtils.setStatusBarColorWhiteTxt(getContext());
            mTopBarLayout.setBackgroundColor(0xFF000000);
            mViewTopSpace.setBackgroundColor(0xFF000000);
            mTitle.setTextColor(0xFFFFFFFF);
            int rid = R.drawable.adsdk_toolbar_btn_find_prev_normal_night;
            // On OS eleven a different back drawable is used; both choices are tinted white before
            // being set.
            if (RomUtils.isOsEleven()) {
                rid = R.drawable.adsdk_title_back_normal;
            }
            Drawable drawable = AdViewUtils.changeColorModeDrawable(AdSdk.getContext(), rid, android.R.color.white);
            mBack.setImageDrawable(drawable);

            drawable = AdViewUtils.changeColorModeDrawable(AdSdk.getContext(), R.drawable.adsdk_icon_more, android.R.color.white);
            mTopTitleRight.setImageDrawable(drawable);
        }
    }

    private void initTopVideoLayout() {
        if (!isVideo()) {
            return;
        }
        // The cover image is loaded only when AppContextProxy allows image loading, but the cover
        // area is still shown and stays clickable.
        if (AppContextProxy.canLoadImage(getContext())) {
            Glide.with(getContext())
                    .load(mAdTemplate.getAdVideoImgUrl())
                    .into(mImgCover);
        }
        mVideoContainerCover.setVisibility(VISIBLE);
        findViewById(R.id.video_play).setOnClickListener(v -> playVideo());
        mImgCover.setOnClickListener(v -> playVideo());
    }

    private void initView(Context context) {
        // Inflates with this as the parent, so the layout's views become children of this
        // RelativeLayout and findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.adsdk_ad_detail, this);
        mVideoContainer = findViewById(R.id.ad_video_container);
        mVideoContainerCover = findViewById(R.id.ad_video_container_cover);
        mImgCover = findViewById(R.id.adsdk_video_img_cover);
        mWebContainer = findViewById(R.id.ad_web_container);
        mBack = findViewById(R.id.adsdk_title_back);
        mTitle = findViewById(R.id.adsdk_title);
        mTopTitleRight = findViewById(R.id.adsdk_title_view_right);
        mTopBarLayout = findViewById(R.id.adsdk_title_container);
        mViewTopSpace = findViewById(R.id.ad_top_margin);
        mBackVideoBtn = findViewById(R.id.adsdk_back_for_video_ad);
        mWebButton = findViewById(R.id.adsdk_download);
        mWebButtonContainer = findViewById(R.id.adsdk_download_ff);

        // Casts the context to Activity, as initLayoutView and the share click do, so this view
        // must be created with an Activity context. The spacer gets exactly the status bar height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight((Activity) getContext()));
        mViewTopSpace.setLayoutParams(params);

        // Order matters: the video cover must be made visible before initLayoutView checks its
        // visibility.
        initTopVideoLayout();
        initLayoutView();
        initClick();

        if (isVideo()) {
            mWebContainer.setInterceptTouchEvent(true);
            // The web container starts below the video. Its maximum translation is the video
            // height minus margin48, which is the same top margin the non-video branch uses.
            float videoShowHeight = getResources().getDimension(R.dimen.video_list_item_height);
            mWebContainer.setTopMargin(videoShowHeight);
            mWebContainer.setMaxTranslateY(videoShowHeight - getResources().getDimension(R.dimen.margin48));
            mWebContainer.addTranslationYListener((y, fraction) -> {
                // Once the translation fraction passes 0.5 the video pauses. Below that it resumes
                // only while the play percentage is under 100, so a finished video is not
                // restarted. For example, y = 0.3 sets the top bar alpha to 0.3 and the cover
                // alpha to 0.7.
                if (fraction > 0.5) {
                    AdNetworkVideoPlayManager.getInstance().pauseVideo();
                } else {
                    if (AdNetworkVideoPlayManager.getInstance().getCurrentPlayPercent() < 100) {
                        AdNetworkVideoPlayManager.getInstance().resumeVideo(false);
                    }
                }
                if (mTopBarLayout != null) {
                    mTopBarLayout.setAlpha(y);
                }
                if (mVideoContainerCover != null) {
                    mVideoContainerCover.setAlpha(1.0f - y);
                }
            });
            // The video starts playing as soon as the page is built.
            playVideo();
        } else {
            // Without video the container sits margin48 below the top and cannot translate.
            mWebContainer.setTopMargin(getResources().getDimension(R.dimen.margin48));
            mWebContainer.setMaxTranslateY(0);
        }
    }

    /**
     * Shows the video back button and the cover, and hides the top bar with alpha 0 until the
     * translation listener fades it back in. It then builds the template's feeds video item and
     * plays it into mVideoContainer through the shared play manager.
     */
    public void playVideo() {
        if (!isVideo()) {
            return;
        }
        mBackVideoBtn.setVisibility(VISIBLE);
        mVideoContainerCover.setVisibility(VISIBLE);
        mTitle.setTextColor(SkinResourceUtils.getColor(R.color.title_view_text_globar_color));
        mTopBarLayout.setAlpha(0.0f);
        mAdTemplate.initFeedsAdVideoItem("2", 1, null);
        PlayOptions options = PlayOptionsFactory.newPlayOptions(1);
        AdNetworkVideoPlayManager.getInstance().playVideo(getContext(), mVideoContainer, mAdTemplate.mFeedsAdVideoItem, options);
    }

    /**
     * Every condition must hold: mFrom is 1, the template and its ad model exist, the video cover
     * url is non-empty, and the model asks for playback in the detail page.
     */
    public boolean isVideo() {
        return mFrom == 1 && mAdTemplate != null && mAdTemplate.getAdModel() != null
                && !TextUtils.isEmpty(mAdTemplate.getAdVideoImgUrl()) && mAdTemplate.getAdModel().isNeedPlayVideoInDetail();
    }

    public void setClickListener(IAdLandingClickListener listener) {
        mClicker = listener;
    }

    /**
     * The controller must not be null. Its WebView, if present, is added to the web container here
     * and removed again in onDestroy.
     */
    public void setController(IWebLandingController controller) {
        mController = controller;
        if (mController.getWebView() != null) {
            mWebContainer.addView(mController.getWebView());
        }
    }

    /**
     * Reapplies the theme styling. The bottom bar background is refreshed only while the download
     * container is visible.
     */
    public void onSkinChanged() {
        initLayoutView();

        if (mWebButtonContainer != null && mWebButtonContainer.getVisibility() == VISIBLE) {
            AdTextViewThemeUtils.setBottomBgColor(mWebButtonContainer);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "onConfigurationChanged " + newConfig.orientation);
        // Acts only while the video header shows. On a return to portrait, it posts to the decor
        // view so the translucent status bar is reapplied after this callback returns.
        if (mVideoContainerCover.getVisibility() == View.VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null) {
                ((Activity) getContext()).getWindow().getDecorView().post(() -> WindowUtils.setStatusBarTranslucent(((Activity) getContext()).getWindow(), true, true));
            }
        }
    }

    public void handleNormalH5TitleBar() {
        // INVISIBLE hides the title but keeps its space in the top bar.
        if (!isVideo()) {
            mTitle.setVisibility(INVISIBLE);
        }
    }

    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // A second custom view offered while one is already shown is ignored.
        if (mCustomView == null) {
            addView(view);
            mCustomView = view;
        }
    }

    public void onHideCustomView() {
        if (mCustomView != null) {
            // Removes the view from whatever parent currently holds it, then clears the reference
            // so the next onShowCustomView can add a new one.
            if (mCustomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            mCustomView = null;
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (mWebContainer != null) {
            mWebContainer.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    /**
     * Only detaches the WebView from the container. What happens to the WebView afterwards is left
     * to the controller's owner.
     */
    public void onDestroy() {
        if (mController != null && mController.getWebView() != null) {
            mWebContainer.removeView(mController.getWebView());
        }
    }

    public void startLoadWeb() {
        // The loading view is created once and reused by later startLoadWeb calls.
        if (mLoadingView == null) {
            mLoadingView = new WebLoadingView(getContext());
            mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLoadingView.onSkinChanged();
        }

        // Adds the loading view only if it is not already attached, so repeated calls do not stack
        // copies.
        if (mLoadingView.getParent() == null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mWebContainer.addView(mLoadingView);
        }
    }

    public void webLoadFinish() {
        // Removes the loading view only when it is both visible and attached, which makes a
        // repeated call a no-op.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE && mLoadingView.getParent() != null) {
            mLoadingView.setVisibility(View.INVISIBLE);
            mWebContainer.removeView(mLoadingView);
        }
    }

    public boolean onBackPressed() {
        // Returns false, leaving back handling to the caller, whenever the more button is visible.
        // Otherwise it returns true only when it consumed the press by navigating page history.
        // Unlike the title-bar back button, it ignores the H5 link ad check.
        if (mTopTitleRight != null && mTopTitleRight.getVisibility() == VISIBLE) {
            return false;
        }
        if (mController != null && mController.canGoBack()) {
            mController.goBack();
            return true;
        }
        return false;
    }

    public void initDownloadButton(boolean hasDownloadButton) {
        // Shows or hides the bottom container, applies the button's custom text, and queries the
        // download status even when the container is hidden.
        if (mWebButton == null || mAdTemplate == null) {
            return;
        }
        if (hasDownloadButton) {
            mWebButtonContainer.setVisibility(VISIBLE);
        } else {
            mWebButtonContainer.setVisibility(GONE);
        }
        AdTextViewThemeUtils.setBottomBgColor(mWebButtonContainer);
        if (mAdTemplate instanceof VivoAdTemplate) {
            mWebButton.setCustomText(mAdTemplate.getAdModel().getCustomText());
        }
        mWebButton.checkDownloadStatus(mAdTemplate, true);
    }

    public interface IAdLandingClickListener {
        void buttonClick(View view);

        void close(View view);
    }

    public void updateDownloadState(String packageName, int type, int process) {
        // Checks the button's own visibility, not its container's, before forwarding the package,
        // type and progress values.
        if (mWebButton == null || mWebButton.getVisibility() != View.VISIBLE) {
            return;
        }
        mWebButton.updateStateWithAppItem(packageName, type, process);
    }

    /**
     * When the button is visible, the download status for the template is queried again each time
     * the page resumes.
     */
    public void onResume() {
        if (mWebButton == null || mWebButton.getVisibility() != View.VISIBLE) {
            return;
        }
        mWebButton.checkDownloadStatus(mAdTemplate, true);
    }
}
