/*
 * Base presenter for the ad cards shown inside the reader. It inflates a layout chosen by a
 * subclass into the given container and binds an AdObject to the shared title, download button,
 * app-info text and dislike views; subclasses bind the ad content and supply the layout, corner
 * radius and image style. Button callbacks open the ad or jump to the app store, then call
 * reportClickEvent with the JSON built by buildClickParams from the stored click coordinates.
 * While the root view is attached it is registered on EventBus, so an EmptyReaderEvent replays the
 * button animation; detaching unregisters it and cancels the animation. initViews must run before
 * bindData, because binding dereferences the views it looks up.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.model.report.ClickPosition;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.utils.ViewUtils;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdExposureManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.event.EmptyReaderEvent;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读器广告基类 presenter
 */
public abstract class ReaderAdBasePresenter extends PrimaryPresenter implements ReaderAdPresenter, BaseAppDownloadButton.AppDownloadButtonListener, BaseAppDownloadButton.ShowDetailListener {
    public View adRootView;
    public View extraLayout;
    public TextView extraTitleText;
    public View btnLayout;
    public NovelReaderAppDownloadButton downloadButton;
    public ImageView btnAnimImage;
    /**
     * Built once in the constructor from the view's context and the reader type, so it lives as
     * long as the presenter.
     */
    public final DislikeFeedbackClickListener helper;
    public AdObject adObject;
    public RelativeLayout dislikeLayout;
    public ImageView dislikeIcon;
    public String pageName;
    public String extraInfo;
    public int sceneId;
    public int sceneType;
    public int reportSource;
    public final int readerType;
    /**
     * Click coordinates used for every report except a league ad clicked outside the download
     * button area. This array is not final and may be replaced as a whole.
     */
    public int[] normalClickXY = {0, 0};
    /**
     * Click coordinates that buildClickParams reports for league ads when the click did not come
     * from the download button area.
     */
    public final int[] leagueClickXY = {0, 0};
    public final int[] locationBuffer = new int[2];
    public AdElementTextView appInfoText;
    public ValueAnimator btnAnimator;
    public final String pageTag;
    /**
     * Unique keys of ads whose monitor click this presenter has already reported. It is never
     * cleared, so the once-per-ad rule holds for the presenter's whole lifetime.
     */
    public final Set<String> clickedAdKeys = new HashSet<>();

    /**
     * The reader type selects which AdConfigModel instance later decides the factor-one, animation
     * and button-style switches.
     */
    public ReaderAdBasePresenter(View view, int readerType, String pageTag) {
        super(view);
        this.readerType = readerType;
        this.pageTag = pageTag;
        this.helper = new DislikeFeedbackClickListener(view.getContext(), this.readerType);
    }

    @Override
    public <T extends View> T findView(int id) {
        if (this.adRootView == null) {
            return null;
        }
        return this.adRootView.findViewById(id);
    }

    @Override
    public void bindData(Object newData) {
        if (newData instanceof AdObject) {
            this.adObject = (AdObject) newData;
            bindAdButtons(this.adObject);
            bindAdContent(this.adObject);
            doBindAppInfo(this.adObject);
            // The dislike layout carries the ad as a cpc item, a fixed position of 0 and the card
            // root, so dislike handling can find both the ad and the view to remove.
            this.dislikeLayout.setTag(R.id.tag_reader_ad_item, new AdItem("ad_type_cpc", this.adObject));
            this.dislikeLayout.setTag(R.id.tag_reader_ad_position, Integer.valueOf(0));
            this.dislikeLayout.setTag(R.id.tag_reader_ad_parent_view, this.adRootView);
            this.adRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the important-info text when there is no context, no app info, the factor-one switch
     * is off or the ad does not ask for it. Otherwise it copies the app fields into a new snapshot
     * for the text view.
     */
    private void doBindAppInfo(AdObject ad) {
        if (this.context == null || ad == null || ad.appInfo == null || !AdConfigModel.getInstance(this.readerType).isFactorOneEnabled() || !ad.needShowAppImportantInfo()) {
            this.appInfoText.setAdImportantInfo(null);
            return;
        }
        AdElementTextView adElementTextView = this.appInfoText;
        AppInfoSnapshot snapshot = new AppInfoSnapshot();
        snapshot.setId(ad.appInfo.id);
        snapshot.appPackage = ad.appInfo.appPackage;
        snapshot.developer = ad.appInfo.developer;
        snapshot.privacyPolicyUrl = ad.appInfo.privacyPolicyUrl;
        snapshot.versionName = ad.appInfo.versionName;
        snapshot.description = ad.appInfo.description;
        adElementTextView.setAdImportantInfo(snapshot);
    }

    /**
     * 初始化控件
     *
     * @param rootView 控件容器
     */
    @Override
    public void initViews(View rootView) {
        // Fixed report identifiers, later passed to AdClickHandler and to the click reports.
        this.reportSource = 6;
        this.pageName = "BOOKSTORE_READER";
        this.sceneType = 9;
        this.sceneId = 22;
        // Inflated with attachToRoot false so the parent only supplies layout params; the view is
        // added explicitly once the attach listener is installed.
        this.adRootView = LayoutInflater.from(this.context).inflate(getLayoutId(), (ViewGroup) rootView, false);
        this.adRootView.setId(R.id.ad_root_view);
        this.adRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Checking first avoids registering twice when the view is attached again, because
                // EventBus rejects a second registration of the same subscriber.
                if (!EventBus.getDefault().isRegistered(ReaderAdBasePresenter.this)) {
                    EventBus.getDefault().register(ReaderAdBasePresenter.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ReaderAdBasePresenter.this);
                // Cancels a running button animation once the card leaves the window.
                ReaderAdBasePresenter.this.prepareReport();
            }
        });
        ((ViewGroup) rootView).addView(this.adRootView);
        this.extraLayout = findView(R.id.ad_extra_layout);
        this.extraTitleText = this.findView(R.id.txt_ad_extra_title);
        this.btnLayout = this.findView(R.id.btn_layout);
        this.downloadButton = this.findView(R.id.btn_ad_extra_download);
        this.btnAnimImage = this.findView(R.id.btn_anim_img);
        this.dislikeLayout = this.findView(R.id.ad_dislike_layout);
        this.dislikeIcon = this.findView(R.id.info_dislike);
        this.appInfoText = this.findView(R.id.tv_novel_app_info_layout);
        this.downloadButton.setReaderType(this.readerType);
        this.dislikeIcon.setOnClickListener(new DislikeClickListener(this));
        // With the style switch off, only the dislike icon reacts to taps; with it on, the whole
        // dislike area also gets a click listener.
        if (NovelUtils.isNovelAdStyleSwitchOn()) {
            this.dislikeLayout.setOnClickListener(new AdClickDelegateListener(this));
        }
        this.adRootView.setOnClickListener(new AdBodyClickListener(this));
        this.adRootView.setOnTouchListener(new AdTouchListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindAdButtons(AdObject ad) {
        this.extraLayout.setVisibility(View.GONE);
        this.extraTitleText.setVisibility(View.GONE);
        this.downloadButton.setTag(null);
        this.downloadButton.setOnClickListener(null);
        this.downloadButton.setVisibility(View.GONE);
        // The button stays hidden only when the ad is neither a download ad with app info nor
        // carries a valid deeplink. For example, an H5 ad with no deeplink shows no button, while
        // the same ad with a valid deeplink does.
        boolean isAdExtraButton = (ad.appInfo == null || !ad.isTypeOfDownloadAd()) && !(ad.deeplink != null && ad.deeplink.isValid());
        if (!isAdExtraButton) {
            this.extraLayout.setVisibility(View.VISIBLE);
            this.extraTitleText.setVisibility(View.VISIBLE);
            // The title shows the app name, or an empty text without app info, except for a
            // non-league H5 link ad, whose title is always empty.
            if (!ad.isTypeOfH5LinkAd() || ad.mIsLeague) {
                this.extraTitleText.setText(ad.appInfo == null ? "" : ad.appInfo.name);
            } else {
                this.extraTitleText.setText("");
            }
            setupDownloadButton();
        }
    }

    /**
     * The animation is skipped when the button or its animation image is missing, the button is
     * GONE, the config is absent or its animation switch is off. Otherwise ButtonAnimTask runs 100
     * ms later on the button's handler.
     */
    public void playButtonAnimation() {
        VivoLog.info("NOVEL_ReaderAdBasePresenter", "doBtnAnimation");
        boolean isSwitchOpen = true;
        if (this.downloadButton == null || this.btnAnimImage == null || this.downloadButton.getVisibility() == 8) {
            isSwitchOpen = false;
        }
        if (isSwitchOpen) {
            AdConfig adConfig = AdConfigModel.getInstance(this.readerType).adConfig;
            if (adConfig == null) {
                isSwitchOpen = false;
            }
            if (isSwitchOpen && !adConfig.isAnimationSwitch()) {
                isSwitchOpen = false;
            }
            if (isSwitchOpen) {
                this.downloadButton.postDelayed(new ButtonAnimTask(this, adConfig), 100);
            }
        }
    }

    @Override
    public void refreshSkin() {
        this.adRootView.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_bkg));
        this.extraTitleText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_extra_title_new));
        onAdReady();
        AdElementTextView adElementTextView = this.appInfoText;
        if (adElementTextView != null) {
            adElementTextView.onDarkThemeChanged(SkinManager.getInstance().isBlackThemeSelected());
        }
    }

    @Override
    public void onEvent(String event) {
        this.extraInfo = event;
    }

    /**
     * x and y come from leagueClickXY for a league ad clicked outside the button area, otherwise
     * from normalClickXY. The same pair is written into the ClickPosition, while real_x and real_y
     * take the download button's own click point. Example: a league ad tapped on its body reports
     * leagueClickXY with clickarea 0.
     */
    public String buildClickParams(boolean fromDownloadButtonClickArea, int[] fromDownloadButton, ClickPosition position) {
        ClickPosition p = position == null ? new ClickPosition() : position;
        JSONObject root = new JSONObject();
        try {
            root.put("x", this.adObject.mIsLeague && !fromDownloadButtonClickArea ? this.leagueClickXY[0] : this.normalClickXY[0]);
            root.put("y", this.adObject.mIsLeague && !fromDownloadButtonClickArea ? this.leagueClickXY[1] : this.normalClickXY[1]);
            p.coordinates[0] = this.adObject.mIsLeague && !fromDownloadButtonClickArea ? this.leagueClickXY[0] : this.normalClickXY[0];
            p.coordinates[1] = this.adObject.mIsLeague && !fromDownloadButtonClickArea ? this.leagueClickXY[1] : this.normalClickXY[1];
            root.put("real_x", fromDownloadButton[0]);
            root.put("real_y", fromDownloadButton[1]);
            // The card's visible bounds go into the report as the left-top and right-bottom
            // corners.
            int[] bounds = ViewUtils.getVisibleBounds(this.adRootView);
            root.put("lt_x", bounds[0]);
            root.put("lt_y", bounds[1]);
            root.put("rb_x", bounds[2]);
            root.put("rb_y", bounds[3]);
            // 点击区域按下载按钮状态区分
            int clickArea = 0;
            // Button state 1 gives clickarea 2 and state 0 gives clickarea 1, both with the button
            // text. Any other state, or a click outside the button, leaves clickarea 0 with no
            // button_name.
            if (fromDownloadButtonClickArea && this.downloadButton.getState() == 1) {
                root.put("button_name", this.downloadButton.getText().toString());
                this.downloadButton.getText().toString();
                clickArea = 2;
            }
            if (fromDownloadButtonClickArea && this.downloadButton.getState() == 0) {
                root.put("button_name", this.downloadButton.getText().toString());
                this.downloadButton.getText().toString();
                clickArea = 1;
            }
            root.put("clickarea", clickArea);
            return root.toString();
        } catch (JSONException e) {
            // On a JSON failure the fields written so far are still returned.
            e.printStackTrace();
            return root.toString();
        }
    }

    public void applyDislikeBackground() {
        this.dislikeLayout.setBackground(NovelSkinResources.getDrawable(R.drawable.novel_bottom_ad_close_bg));
    }

    @Override
    public void onOpenDetailClick() {
    }

    @Override
    public void onShowDetailClick() {
        prepareReport();
        this.adObject.isFromButtonClickArea = false;
        AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.pageName, this.sceneId, this.sceneType);
    }

    @Override
    public void onOpenClick() {
        prepareReport();
        this.adObject.isFromButtonClickArea = false;
        AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.pageName, this.sceneId, this.sceneType);
        reportClickEvent(false, buildClickParams(true, this.downloadButton.getClickXY(), new ClickPosition()));
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReinstallClick() {
        if (this.adObject != null && this.adObject.appInfo != null) {
            CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) this.adObject.appInfo.id, this.adObject.appInfo.appPackage, "cpdAd");
            AdSdkUtils.jumpToAppStore(this.context, String.valueOf(this.adObject.appInfo.id), this.adObject.appInfo.appPackage, this.adObject.appInfo.encryptParam, this.adObject.appInfo.thirdStParam);
        }
    }

    @Override
    public void onInstallClick() {
    }

    @Override
    public void onDownloadClick() {
        prepareReport();
        if (this.adObject.mIsLeague) {
            AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.pageName, this.sceneId, this.sceneType);
        } else if (this.adObject.appInfo == null) {
            VivoLog.info("NOVEL_ReaderAdBasePresenter", "onInstall mAdObject.appInfo == null");
            return;
        } else {
            // The materials uuid serves as the landing page, or an empty string when there are no
            // materials.
            String landingPage = this.adObject.materials != null ? this.adObject.materials.uuid : "";
            AdRequestInfo requestInfo = NovelReaderUtils.buildAdRequestModel(this.adObject, "1", "1", this.adObject.appInfo.channelTicket, landingPage);
            this.adObject.getAdDownloadUrl();
            // Throws if the request model could not be built, which stops the store jump and the
            // report.
            Objects.requireNonNull(requestInfo);
            int from = this.adObject.source;
            AdDataCache.getInstance().addItem(this.adObject);
            if (!(this.adObject == null || this.adObject.appInfo == null)) {
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) this.adObject.appInfo.id, this.adObject.appInfo.appPackage, "cpdAd");
                AdSdkUtils.jumpToAppStore(this.context, String.valueOf(this.adObject.appInfo.id), this.adObject.appInfo.appPackage, this.adObject.appInfo.encryptParam, this.adObject.appInfo.thirdStParam);
            }
        }
        reportClickEvent(false, buildClickParams(true, this.downloadButton.getClickXY(), null));
    }

    @Override
    public void onResumeClick() {
    }

    /**
     * A local ad also sends a fixed event with its token and app package, or an empty package.
     * When the exposure manager does not expose the ad immediately, a show report goes out before
     * any click report.
     */
    public void reportClickEvent(boolean fromExposureManager, String params) {
        if (this.adObject.isFromLocal) {
            HashMap<String, String> data = new HashMap<>();
            data.put("token", this.adObject.token);
            data.put("apppkg", this.adObject.appInfo != null ? this.adObject.appInfo.appPackage : "");
            NovelReaderUtils.reportEvent("147|066|01|216", data);
        }
        if (!AdExposureManager.getInstance().exposeImmediately(this.adObject)) {
            AdReportWorker.getInstance().reportReaderAdShow(this.readerType, this.adObject, this.pageTag, 0, null);
        }
        // Calls from the exposure manager skip every click report; only the show report and the
        // cache mark can happen.
        if (!fromExposureManager) {
            AdReportWorker.getInstance().reportNewPlatformClick(this.context.getApplicationContext(), this.adObject, params, 0, String.valueOf(this.reportSource));
            // 同一广告的监测点击只上报一次，除非开关关闭了重复检查
            if (!this.clickedAdKeys.contains(this.adObject.getAdUniqueKey()) || BookshelfSp.SP.getBoolean("key_ad_repeat_check_remove_switch", false)) {
                this.clickedAdKeys.add(this.adObject.getAdUniqueKey());
                this.adObject.hasClicked = true;
                this.adObject.reportMonitorClicked(this.context.getApplicationContext(), params);
            }
            this.adObject.reportClicked(0, params, String.valueOf(this.reportSource));
        }
        // The cached ad is marked clicked whether or not click reports were sent.
        if (this.adObject.mCacheAd != null) {
            this.adObject.mCacheAd.markClicked();
        }
    }

    /**
     * Without a bound ad, the button only becomes visible and gets its touch listener. With an ad,
     * deeplink support, download type and custom text are set first, then this presenter becomes
     * both listeners before the text and state refresh.
     */
    public void setupDownloadButton() {
        this.downloadButton.setVisibility(View.VISIBLE);
        this.downloadButton.setOnTouchListener(new TouchPositionListener(this));
        if (this.adObject != null) {
            this.downloadButton.setSupportDeeplink(this.adObject.deeplink != null && this.adObject.deeplink.isValid());
            this.downloadButton.setIsDownloadAd(this.adObject.appInfo != null && this.adObject.isTypeOfDownloadAd());
            this.downloadButton.setCustomText(this.adObject.customText);
            // Style switch 1 selects button style 1 with a minimum width of 75 dp; any other value
            // keeps the default style.
            if (AdConfigModel.getInstance(this.readerType).buttonStyleSwitch == 1) {
                this.downloadButton.setButtonStyle(1);
                this.downloadButton.setMinWidth(GeneralUtils.dpToPx(this.context, 75.0f));
            }
            this.downloadButton.setOnAppDownloadButtonListener(this);
            this.downloadButton.setOnShowDetailButtonListener(this);
            this.downloadButton.refreshDownloadText();
            onAdReady();
        }
    }

    @Override
    public void prepareReport() {
        if (this.btnAnimator != null && this.btnAnimator.isRunning()) {
            VivoLog.info("NOVEL_ReaderAdBasePresenter", "cancelBtnAnimation");
            this.btnAnimator.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdButtonExposeEvent(EmptyReaderEvent emptyReaderEvent) {
        playButtonAnimation();
    }

    /** The reader turned a page while this ad is bound: the button animation plays again. */
    public void onPageTurned() {
        playButtonAnimation();
    }

    /** Only video ads play; other presenters ignore the auto-play switch. */
    public void setAutoPlay(boolean autoPlay) {
    }

    /** An app was installed or removed: the download button shows the new state. */
    public void onPackageChanged() {
        if (this.adObject != null) {
            onAdReady();
        }
    }

    /** The reader stopped: a running button animation is cancelled. */
    public void stop() {
        if (this.btnAnimator != null && this.btnAnimator.isRunning()) {
            this.btnAnimator.cancel();
        }
    }

    /**
     * cornerFlags is written on the transformation class itself, not on this instance, so it is
     * set right before each load. The placeholder and the error image are the same default ad
     * picture.
     */
    public void loadImage(String imageUrl, ImageView view) {
        RoundedCornerTransformation transformation = new RoundedCornerTransformation(this.context, getCornerRadius());
        RoundedCornerTransformation.cornerFlags = getImageStyle();
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = this.context;
        request.url = imageUrl;
        request.placeholderResId = R.drawable.reader_ad_default_img;
        request.errorResId = R.drawable.reader_ad_default_img;
        request.transformation = transformation;
        request.imageView = view;
        ImageLoadHelper.loadImage(request);
    }

    public void loadImageWithRadiusFlag(String imageUrl, ImageView view, boolean corner) {
        // With corner false the radius is 0, but the corner flags still come from getImageStyle.
        RoundedCornerTransformation transformation = new RoundedCornerTransformation(this.context, corner ? (float) getCornerRadius() : 0.0f);
        RoundedCornerTransformation.cornerFlags = getImageStyle();
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = this.context;
        request.url = imageUrl;
        request.placeholderResId = R.drawable.reader_ad_default_img;
        request.errorResId = R.drawable.reader_ad_default_img;
        request.transformation = transformation;
        request.imageView = view;
        ImageLoadHelper.loadImage(request);
    }

    public void loadImageWithRoundness(String imageUrl, ImageView view, int roundness) {
        RoundedCornerTransformation transformation = new RoundedCornerTransformation(this.context, getCornerRadius());
        // The caller's value replaces getImageStyle as the corner flags for this load.
        RoundedCornerTransformation.cornerFlags = roundness;
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = this.context;
        request.url = imageUrl;
        request.placeholderResId = R.drawable.reader_ad_default_img;
        request.errorResId = R.drawable.reader_ad_default_img;
        request.transformation = transformation;
        request.imageView = view;
        ImageLoadHelper.loadImage(request);
    }

    /**
     * Called by bindData after the buttons are bound and before the app info text is filled.
     */
    public abstract void bindAdContent(AdObject adObject);

    @Override
    public void onAdReady() {
        com.vivo.vreader.common.utils.NovelUtils.initDownloadButtonState(this.downloadButton, this.adObject.appInfo);
        if (this.appInfoText != null) {
            this.appInfoText.refresh();
        }
    }

    public void onBindComplete() {
    }

    /**
     * Radius used by loadImage and loadImageWithRoundness, and by loadImageWithRadiusFlag when
     * corner is true.
     */
    public abstract int getCornerRadius();

    /**
     * Supplies the corner flags for loadImage and loadImageWithRadiusFlag.
     */
    public abstract int getImageStyle();

    /**
     * Layout that initViews inflates; it must contain every view id that initViews and binding
     * dereference.
     */
    public abstract int getLayoutId();
}
