/*
 * Builds an ad detail screen: a layout supplied by a subclass is inflated, its views found, themed
 * and wired. It then sets up either a video header with a sliding web container, or a plain title
 * bar above the web content. Construction drives everything through initViews, which calls the
 * overridable hooks getLayoutId, findViews, updateTheme, bindListeners, getVideoTopMargin and
 * playVideo in a fixed order, so subclass overrides run before their own constructor bodies. The
 * web page is attached later through setController, which adds the page's WebView to the web
 * container, and detachController takes it out again.
 */
package com.vivo.ad.adsdk.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.download.btn.VideoAppDownloadBigButton;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;
import com.vivo.ad.adsdk.vivo.DetailLifecycle;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public abstract class AdDetailBaseView extends RelativeLayout {
    /**
     * Ad data; it stays null in the XML constructors, which makes isVideoPlayable false for views
     * built that way.
     */
    public AdButtonModel adModel;
    /**
     * Set by the caller; only value 1 allows video here, and AdDetailView gives value 4 its own
     * styling.
     */
    public int displayType;
    public ImageView titleBackButton;
    public WebViewTranslationFrameLayout webContainer;
    public TextView titleView;
    public ViewGroup videoContainer;
    public ViewGroup videoCoverContainer;
    public AspectRatioImageView coverImage;
    public VideoAppDownloadBigButton downloadButton;
    public ClickListener clickListener;
    public ViewGroup downloadFrame;
    public RelativeLayout titleContainer;
    /**
     * Page that drives the web content; every use casts it to AdDetailWebPage.
     */
    public DetailLifecycle controller;
    /** Views the web container cross-fades while it slides: fadeIn shows as it moves up, fadeOut hides. */
    public View fadeInLayout;
    public View fadeOutLayout;

    public AdDetailBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdDetailBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public AdDetailBaseView(Context context, AdButtonModel buttonModel, int displayType) {
        super(context);
        // adModel and displayType must be assigned before initViews, because isVideoPlayable reads
        // them during inflation and setup.
        this.adModel = buttonModel;
        this.displayType = displayType;
        initViews();
    }

    /**
     * Views must exist before updateTheme and bindListeners touch them. The cover container is
     * made visible before updateTheme, so subclasses can test its visibility to detect a playing
     * video.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        findViews();
        if (isVideoPlayable()) {
            // The cover image is loaded only while the hosting activity is alive, so Glide is not
            // started for a finished activity.
            if (QCrashUtils.isActivityAlive(getContext())) {
                Glide.with(getContext()).load(adModel.getPreviewImgUrl()).into(coverImage);
            }
            videoCoverContainer.setVisibility(VISIBLE);
            DetailViewDismissClickListener dismissClickListener = new DetailViewDismissClickListener(this);
            findViewById(AdsdkResourceIds.video_play).setOnClickListener(dismissClickListener);
            DetailViewHideClickListener hideClickListener = new DetailViewHideClickListener(this);
            coverImage.setOnClickListener(hideClickListener);
        }
        updateTheme();
        bindListeners();
        // With video, the web container starts below the video area and can be dragged up until it
        // sits one title height from the top. For example, a 200px video height and a 48px margin
        // give 152px of travel. Without video it sits under the title bar and cannot move.
        if (isVideoPlayable()) {
            webContainer.setInterceptTouchEvent(true);
            float topMargin = getVideoTopMargin();
            webContainer.setTopMargin(topMargin);
            float maxTranslate = topMargin - getResources().getDimension(DimenResourceIds.margin48);
            webContainer.setMaxTranslateY(maxTranslate);
            webContainer.translationTarget = new DetailTranslationTargetImpl(this);
            playVideo();
        } else {
            webContainer.setTopMargin(getTitleMargin());
            webContainer.setMaxTranslateY(0);
        }
    }

    public FrameLayout getWebContainer() {
        return webContainer;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * The base returns 0; each subclass must return a real layout, because initViews inflates
     * whatever this gives.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * The null checks allow layouts that have no back button or no download button.
     */
    public void bindListeners() {
        if (titleBackButton != null) {
            titleBackButton.setOnClickListener(this::onBackClick);
        }

        if (downloadButton != null) {
            downloadButton.setAppDownloadButtonClickListener(new DetailButtonClickListener(this));
        }
    }

    public void findViews() {
        webContainer = (WebViewTranslationFrameLayout) findViewById(AdsdkResourceIds.ad_web_container);
        titleBackButton = (ImageView) findViewById(AdsdkResourceIds.adsdk_title_back);
        titleView = (TextView) findViewById(AdsdkResourceIds.adsdk_title);
        titleContainer = (RelativeLayout) findViewById(AdsdkResourceIds.adsdk_title_container);
        downloadButton = (VideoAppDownloadBigButton) findViewById(AdsdkResourceIds.adsdk_download);
        downloadFrame = (ViewGroup) findViewById(AdsdkResourceIds.adsdk_download_ff);
    }

    public void updateTheme() {
        //子类实现
    }

    /**
     * Every condition must hold. A missing model, an empty preview URL, the in-detail video flag
     * being off, or request source 1002 or 3007 each give false.
     */
    public boolean isVideoPlayable() {
        if (displayType == 1) {
            if (adModel != null && adModel.getModel() != null && !TextUtils.isEmpty(adModel.getPreviewImgUrl())
                    && adModel.getModel().isNeedPlayVideoInDetail()) {
                int requestSource = adModel.requestSource;
                if (requestSource != 1002 && requestSource != 3007) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The controller must be an AdDetailWebPage or the cast throws. A page without a WebView is
     * still stored, but nothing is added to the container.
     */
    public void setController(DetailLifecycle controller) {
        this.controller = controller;
        AdDetailWebPage webPage = (AdDetailWebPage) controller;
        if (webPage.webView != null) {
            webContainer.addView(webPage.webView);
        }
    }

    /**
     * Only the WebView is removed; controller stays set, so getWebViewCurrentScrollY still reads
     * the removed view.
     */
    public void detachController() {
        if (controller != null && ((AdDetailWebPage) controller).webView != null) {
            FrameLayout webContainer = getWebContainer();
            webContainer.removeView(((AdDetailWebPage) controller).webView);
        }
    }

    public float getTitleMargin() {
        Resources resources = getResources();
        return resources.getDimension(DimenResourceIds.margin48);
    }

    public float getVideoTopMargin() {
        Resources resources = getResources();
        return resources.getDimension(DimenResourceIds.video_list_item_height);
    }

    /**
     * Returns 0 when there is no controller or no WebView, the same value as a page scrolled to
     * the top.
     */
    public int getWebViewCurrentScrollY() {
        if (controller == null) {
            return 0;
        }
        WebView webView = ((AdDetailWebPage) controller).webView;
        if (webView == null) {
            return 0;
        }
        return webView.getScrollY();
    }

    public abstract boolean onBackClick(View v);

    /**
     * Playability is checked again because subclasses and callers can call this directly. The
     * title bar is hidden (alpha 0) while the video covers the header. The model is notified, and
     * then playback starts in videoContainer with the player config built for type 1.
     */
    public void playVideo() {
        if (isVideoPlayable()) {
            videoCoverContainer.setVisibility(VISIBLE);
            titleView.setTextColor(SkinHelper.getColor(ColorResources.title_view_text_globar_color));
            titleContainer.setAlpha(0);
            adModel.playVideo("2", 1, null);
            PlayerOptions options = AdSdkUtils.createPlayerConfig(1);
            VideoPlayManager.getInstance().playVideo(getContext(), videoContainer, adModel.videoModel, options);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AdLog.debug("AdDetailBaseView", "onConfigurationChanged " + newConfig.orientation);
        // Acts only while the video cover is shown and the device is back in portrait. The window
        // style work is posted to the decor view, so it runs on a later main-thread pass rather
        // than inside this callback.
        if (videoCoverContainer != null && videoCoverContainer.getVisibility() == VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null) {
                    View decorView = ((Activity) getContext()).getWindow().getDecorView();
                    decorView.post(new DetailWindowStyleRunnable(this));
                }
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both methods default to doing nothing, so implementers override only the events they need.
     */
    public interface ClickListener {

        default void close(View detailView) {
        }

        default void buttonClick(View btnView) {
        }
    }
}
