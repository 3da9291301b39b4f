/*
 * Runs the overlay of a reward video ad and keeps it in step with the video. It fills the info
 * bar, barrage, end card, dynamic card and a sliding card (inflated on first use) from an
 * AdVideoModel, and binds each download button to the same template. While the bottom area is
 * visible, a Timer measures the stay time. Button clicks go through reportClickAndJump, which
 * reports the click, fires tracking URLs, opens the ad's target and then notifies the
 * PresenterCallback. initViews must find the views first, because bindData and the lifecycle
 * methods read these fields, and onDestroy stops the timer and detaches the template.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.R;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdObjectLeague;
import com.vivo.ad.adsdk.model.IncentiveAdTemplate;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.report.ReportUtils;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUrlUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.RoundedBitmapDrawable;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveBarrageView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDownloadButton;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDynamicView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveEndCard;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveInfoView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingCard;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingContainer;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingView;
import com.vivo.ad.adsdk.view.ad.incentive.BitmapTarget;
import com.vivo.ad.adsdk.view.ad.incentive.DetailCallbackAdapter;
import com.vivo.ad.adsdk.view.ad.incentive.EndCardCoverTarget;
import com.vivo.ad.adsdk.view.ad.incentive.SlidingCardCoverTarget;
import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;
import com.vivo.ad.adsdk.view.detail.AdHalfScreenDetailView;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter whose state is shared by every method below: the bound template and model, the
 * looked-up views, and the stay-timer fields, which onAdBottomVisibilityChanged, resumeStayTimer
 * and cancelTimer update together.
 */
public class IncentiveAdDownloadPresenter2 extends PrimaryPresenter {

    private static final String TAG = "IncentiveAdDownloadPresenter";
    /**
     * Stay state whose remaining wait in resumeStayTimer counts against COLOR_SHOW_TIME rather
     * than CARD_SHOW_TIME.
     */
    private static final int AD_COLOR_STATE = 2;
    /**
     * Stay state chosen on a reset show when the info bar's download button reports state 0 or 1.
     */
    private static final int AD_NOT_BUTTON_STATE = 0;
    /**
     * Stay state chosen on a reset show when the info bar's download button is in any state other
     * than 0 or 1.
     */
    private static final int AD_TRANSPARENT_STATE = 1;
    /**
     * Milliseconds the bottom area must stay visible before the stay timer fires in the two card
     * states. Time already spent is subtracted from it on resume.
     */
    private static final int CARD_SHOW_TIME = 1000;
    /**
     * Milliseconds of stay that resumeStayTimer counts against for AD_COLOR_STATE.
     */
    private static final int COLOR_SHOW_TIME = 2000;
    /**
     * Corner radius that loadIcon passes to loadImageWithRetry. A radius of 0 there would give a
     * plain, square BitmapDrawable.
     */
    private static final int CORNERS = 15;

    /**
     * Owner notified through onIncentiveFinished after each click that gets past the throttle
     * while a template is bound.
     */
    public PresenterCallback callback;
    /**
     * Template cast from videoAdInfo.adModel in bindData. Its presenter field holds a
     * SlideOpenCallback that points back here until onDestroy clears it.
     */
    public IncentiveAdTemplate adObject;

    /**
     * Image shown by loadIcon when a URL is empty, and by loadImageWithRetry once all retries have
     * failed.
     */
    public Drawable placeholderDrawable;
    public AdIncentiveInfoView infoView;
    /**
     * Dynamic card; this class never assigns it, so every use below checks it for null.
     */
    public AdIncentiveDynamicView dynamicView;
    public AdIncentiveBarrageView barrageView;
    public AdIncentiveEndCard endCardView;
    /**
     * Sliding card, inflated from a ViewStub by initSlidingView. It stays null until that call, so
     * each use checks it.
     */
    public AdIncentiveSlidingView slidingView;

    @SuppressLint("NewTimer")
    public Timer stayTimer;
    /**
     * Wall-clock start of the current visible stretch. 0 means no stretch is being counted, so a
     * hide must not add to stayDuration.
     */
    public long stayStartMillis;
    /**
     * Milliseconds of stay added up over the visible stretches since the last reset show.
     */
    public long stayDuration;
    /**
     * One of the AD_*_STATE values. It decides how long resumeStayTimer still waits.
     */
    public int stayState = 0;
    /**
     * Sliding-card state. It is set back to 0 whenever the sliding view is reset, and a non-reset
     * show resumes the stay timer only while it is 0.
     */
    public int slidingCardState = 0;
    /**
     * Last touch in parent coordinates, written by updateTouchPosition. reportClickAndJump puts it
     * into the __X__/__Y__ tracking macros and into reportAdClick.
     */
    public int[] touchPosition = new int[2];
    /**
     * Time of the last click accepted by isClickTooFrequent. It starts at 0, so the first click
     * always passes.
     */
    public long lastClickTime;
    /**
     * Set to true after a click has been handled in reportClickAndJump.
     */
    public boolean hasReported;
    public long adStartTime;
    /**
     * Visibility recorded by the last reset call of onAdBottomVisibilityChanged. A later non-reset
     * show resumes timing and the barrage only while this is true.
     */
    public boolean inBottomVisible;
    /**
     * Latest visibility passed to onAdBottomVisibilityChanged. handleBackPressed consumes Back
     * only while it is true.
     */
    public boolean bottomVisible = false;

    public View bottomView;

    public ImageView bottomImageView;
    public TextView middleExperienceButton;
    public TextView bottomExperienceButton;
    public AdElementTextView middleImportantInfoView;
    public AdElementTextView bottomImportantInfoView;
    public ImageView middleIconView;// 中间 Icon
    public TextView middleNameText;
    public TextView midDetailsText;// 中间 详情
    public TextView bottomDetailsText;// 底部 详情
    public TextView bottomNameText;// 底部
    public ViewGroup middleGoldNumLayout;
    public BrowserLottieAnimationView lottieView;
    public boolean isAdShown;
    public ValueAnimator bottomAnimator;

    public View middleInfoLayout;
    public View bottomInfoLayout;
    public TextView middleTitleText; // 中间 标题
    public TextView bottomTitleText;// 底部
    public ImageView middleImageView;// 中间 Image

    public AdVideoModel videoAdInfo;
    public ValueAnimator alphaAnimator;

    public IncentiveAdDownloadPresenter2(View view, PresenterCallback callback) {
        super(view);
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        placeholderDrawable = SkinHelper.getDrawable(DrawableResources.ic_no_picture_mode_small);
        bottomView = findView(R.id.incentive_ad_bottom);
        barrageView = (AdIncentiveBarrageView) findView(R.id.incentive_ad_barrage);
        infoView = (AdIncentiveInfoView) findView(R.id.incentive_ad_info);
        endCardView = (AdIncentiveEndCard) findView(R.id.incentive_ad_end_card);
        middleExperienceButton = (TextView) findView(R.id.incentive_ad_middle_experience_button);
        bottomExperienceButton = (TextView) findView(R.id.incentive_ad_bottom_experience_button);
        middleImportantInfoView = (AdElementTextView) findView(R.id.tv_novel_app_info_layout_middle);
        bottomImportantInfoView = (AdElementTextView) findView(R.id.tv_novel_app_info_layout_bottom);
        bottomImageView = (ImageView) findView(R.id.incentive_ad_bottom_Image);
        middleIconView = (ImageView) findView(R.id.incentive_ad_middle_Image);
        middleNameText = (TextView) findView(R.id.incentive_ad_middle_name);
        midDetailsText = (TextView) findView(R.id.incentive_ad_middle_details);
        bottomDetailsText = (TextView) findView(R.id.incentive_ad_bottom_details);
        bottomNameText = (TextView) findView(R.id.incentive_ad_bottom_name);
        middleGoldNumLayout = (ViewGroup) findView(R.id.rl_incentive_gold_num_middle);
        lottieView = (BrowserLottieAnimationView) findView(R.id.lottie_show);
        middleInfoLayout = findView(R.id.incentive_ad_middle_info_layout);
        bottomInfoLayout = findView(R.id.incentive_ad_bottom_info_layout);
        middleTitleText = (TextView) findView(R.id.incentive_ad_middle_title);
        bottomTitleText = (TextView) findView(R.id.incentive_ad_bottom_title);
        middleImageView = (ImageView) findView(R.id.incentive_ad_middle_image);

        // The Lottie view starts hidden and is not shown anywhere in this class.
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
        if (barrageView != null) {
            // A 10 dp fading edge on both axes fades the barrage lines in and out at the view's
            // borders.
            barrageView.setFadingEdgeLength(NovelUtils.dpToPx(context, 10f));
            barrageView.setVerticalFadingEdgeEnabled(true);
            barrageView.setHorizontalFadingEdgeEnabled(true);
        }
        if (infoView != null && infoView.getDownloadBtn() != null) {
            // The info bar's download button gets the outer touch listener, and the end card's
            // button below gets a different one. endCardView.getDownloadBtn() is assumed non-null
            // here.
            infoView.getDownloadBtn().setOnTouchListener(new PresenterOuterTouchListener(this));
        }
        if (endCardView != null) {
            endCardView.setEndingCardListener(new EndCardListener(this));
            endCardView.getDownloadBtn().setOnTouchListener(new PresenterTouchListener(this));
        }
    }

    @Override
    public void bindData(Object data) {
        // Any other data type is ignored, and the previous binding stays on screen.
        if (!(data instanceof AdVideoModel)) return;
        videoAdInfo = (AdVideoModel) data;

        // The cast assumes the video model's adModel is an IncentiveAdTemplate.
        this.adObject = (IncentiveAdTemplate) videoAdInfo.adModel;// 激励广告数据
        VivoAdAppInfo appInfo = videoAdInfo.appInfo;

        boolean canBindImportantInfoData = false;
        VivoAdModel adModel2 = videoAdInfo.adModel2;
        // App important info is bound only when adModel2 exists and asks for it. Otherwise, or
        // with no context, both info rows are cleared here.
        if (adModel2 != null && adModel2.needShowAppImportantInfo()){
            canBindImportantInfoData = true;
        }
        if (context == null || !canBindImportantInfoData) {
            if (middleImportantInfoView != null) {
                middleImportantInfoView.setAdImportantInfo(null);
                bottomImportantInfoView.setAdImportantInfo(null);
            }
        }

        if (endCardView != null) {
            endCardView.setVisibility(View.GONE);
        }
        if (bottomView != null) {
            // The bottom area is made visible and fully opaque, because a previous ad may have
            // left it faded out by animateBottomAlpha or hidden behind the end card.
            setVisibilityIfChanged(bottomView, View.VISIBLE);
            bottomView.setAlpha(1);
        }
        showStyleA(false);
        // Collapsing the sliding card and zeroing slidingCardState lets stay timing resume for the
        // new ad.
        if (slidingView != null) {
            slidingView.reset();
            slidingCardState = 0;
            setVisibilityIfChanged(slidingView, View.GONE);
        }

        if (adObject != null && infoView != null) {
            VivoAdModel model = adObject.getModel();
            // A deep link counts only when its status is 1. The same test is repeated for the end
            // card and the sliding card.
            boolean isDeepLinkAd = model.deepLink != null && model.deepLink.status == 1;
            boolean isH5Link = model.isTypeOfH5LinkAd();
            boolean isQuickLink = model.isTypeOfQuickLinkAd();
            // bind detail
            String advetTitle = TextUtils.isEmpty(model.authorNickname) ? AdSdkUtils.getAppContext().getResources().getString(R.string.default_portrait_advert_title)
                    : "@" + model.authorNickname;
            infoView.advertTitle.setText(advetTitle);
            String adTitle = model.getAdTitle();
            if (adObject.getModel() != null) {
                VivoAdModel adModel = adObject.getModel();
                if (infoView.adLabel != null) {
                    String label = TextUtils.isEmpty(adModel.adText) ? "" : adModel.adText;
                    // The ad label is the model's adText (empty when missing) followed by the
                    // localized ad label string.
                    infoView.adLabel.setText(label + AdSdkUtils.getAppContext().getString(R.string.news_adv_lable));
                }
                infoView.adDesc.setText(adTitle);
            }
            infoView.downloadButton.setSupportAlpha30Mode(true);
            infoView.downloadButton.setSupportDeeplink(isDeepLinkAd);
            infoView.downloadButton.setIsDownloadAd(model.appInfo != null && model.isTypeOfDownloadAd());
            // Quick-link ads show the hybrid open text instead of the model's custom text.
            infoView.downloadButton.setCustomText(isQuickLink ? AdSdkUtils.getAppContext().getResources()
                    .getString(R.string.adsdk_hybrid_open_btn_text) : model.getCustomText());
            infoView.downloadButton.setDownloadImmediate(true);
            // For H5 link ads the button is switched to the open-detail text and starts in state
            // 1.
            if (isH5Link) {
                infoView.downloadButton.setOpenStr(R.string.download_btn_open_detail);
                infoView.downloadButton.setInitState(1);
            }
            updateElementInfo(adObject);
            if (barrageView != null) {
                ArrayList<String> barrageItems;
                VivoAdModel barrageModel = adObject.adModel;
                // Barrage lines are built only for download ads that have app info. Any other ad
                // passes a null list, which leads to the cleanup branch below.
                if (barrageModel != null && barrageModel.isTypeOfDownloadAd() && adObject.adModel.appInfo != null) {
                    barrageItems = new ArrayList<>();
                    if (!TextUtils.isEmpty(adObject.adModel.appInfo.name)) {
                        barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringFormat(R.string.barrage_text_1,
                                adObject.adModel.appInfo.name));
                    }
                    if (!TextUtils.isEmpty(adObject.adModel.appInfo.score)) {
                        barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringFormat(R.string.barrage_text_2,
                                adObject.adModel.appInfo.score));
                    }
                    // downloadCountText is cached on the template, so the count is converted only
                    // the first time a template is bound and reused after that.
                    if (!TextUtils.isEmpty(adObject.downloadCountText)) {
                        barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringFormat(R.string.barrage_text_3, adObject.downloadCountText));
                    } else if (!TextUtils.isEmpty(adObject.adModel.appInfo.downloadCount)) {
                        // 下载量按亿/万换算
                        try {
                            // The count is divided by the unit and truncated, then the matching
                            // character is appended. For example, "250000000" becomes 2 plus the
                            // hundred-million unit, "35000" becomes 3 plus the ten-thousand unit,
                            // and "800" stays as it is. Text that does not parse is shown raw.
                            long count = Long.parseLong(adObject.adModel.appInfo.downloadCount);
                            if (count >= 100000000L) {
                                adObject.downloadCountText = count / 100000000L + "\u4ebf";
                            } else if (count >= 10000L) {
                                adObject.downloadCountText = count / 10000L + "\u4e07";
                            } else {
                                adObject.downloadCountText = adObject.adModel.appInfo.downloadCount;
                            }
                        } catch (Exception e) {
                            adObject.downloadCountText = adObject.adModel.appInfo.downloadCount;
                        }
                        barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringFormat(R.string.barrage_text_3, adObject.downloadCountText));
                    }
                    // These fixed lines are always added for a download ad. The ad title is added
                    // only when it is not empty.
                    barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringRes(R.string.barrage_text_4));
                    if (!TextUtils.isEmpty(adObject.adModel.title)) {
                        barrageItems.add(adObject.adModel.title);
                    }
                    barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringRes(R.string.barrage_text_5));
                    barrageItems.add(com.qiniu.droid.qcrash.QCrashUtils.getStringRes(R.string.barrage_text_6));
                } else {
                    barrageItems = null;
                }
                barrageView.setBarrageItemList(barrageItems);
                // When the list yields no items, the barrage is stopped and its items, index and
                // count are cleared by hand, so old lines from a previous ad cannot replay.
                if (barrageView.hasItems()) {
                    barrageView.setVisibility(View.VISIBLE);
                    barrageView.setBarrageListener(new BarrageListenerAdapter(this));
                } else {
                    barrageView.stopBarrage();
                    barrageView.items.clear();
                    barrageView.currentIndex = 0;
                    barrageView.itemCount = 0;
                }

            }
        }

        if (infoView != null) {
            // Card type 0 is the info bar. The end card uses 3, the dynamic card 1 and the sliding
            // card 2, the same numbers used in refreshButtonBindings.
            bindDownloadButton(infoView.getDownloadBtn(), 0);
            if (dynamicView != null) {
                dynamicView.setCardListener(new DynamicCardListener(this));
            }
            infoView.setBottomInfoListener(new InfoViewListener(this));
            AdIncentiveDownloadButton button = infoView.getDownloadBtn();
            // States 0 and 1 are the same test that onAdBottomVisibilityChanged uses to choose
            // AD_NOT_BUTTON_STATE. For any other state the move-up part is shown at once.
            boolean currentState = button.state == 0 || button.state == 1;
            if (!currentState) {
                infoView.setMoveUpVisible(true, false);
            }
        }

        if (endCardView != null) {
            IncentiveAdTemplate template = adObject;
            endCardView.ad = template;
            if (template != null && template.getModel() != null) {
                VivoAdModel model = template.getModel();
                boolean isDeepLinkAd = model.deepLink != null && model.deepLink.status == 1;
                // The icon URL is filled only while empty, so once set it stays for later binds of
                // this end card.
                if (TextUtils.isEmpty(endCardView.iconUrl)) {
                    endCardView.iconUrl = template.getIconUrl();
                }
                // Glide is started only while the end card's activity is alive. Otherwise the
                // image view keeps its previous bitmap.
                if (com.qiniu.droid.qcrash.QCrashUtils.isActivityAlive(endCardView.getContext())) {
                    Glide.with(endCardView.getContext()).load(endCardView.iconUrl).asBitmap()
                            .placeholder(DrawableResources.adsdk_ad_icon_default).into(endCardView.advertImage);
                }
                endCardView.advertImage.setVisibility(View.VISIBLE);
                endCardView.downloadButton.setDownloadImmediate(true);
                VivoAdAppInfo endCardAppInfo = model.appInfo;
                // The promotion slogan is preferred, and the ad title is used when there is no app
                // info or the slogan is empty.
                endCardView.desc.setText(endCardAppInfo != null && !TextUtils.isEmpty(endCardAppInfo.promoteSlogan)
                        ? model.appInfo.promoteSlogan : model.getAdTitle());
                endCardView.title.setText(TextUtils.isEmpty(model.authorNickname)
                        ? AdSdkUtils.getAppContext().getResources().getString(R.string.default_portrait_advert_title)
                        : model.authorNickname);
                endCardView.downloadButton.setSupportDeeplink(isDeepLinkAd);
                endCardView.downloadButton.setIsDownloadAd(true);
                endCardView.downloadButton.setCustomText(model.getCustomText());
                endCardView.downloadButton.updateCustomText();
            }
            endCardView.updateElementView(endCardView.ad);
            com.vivo.ad.adsdk.model.AdButtonModel coverTemplate = endCardView.ad;
            // With a cover picture the content is pushed down to 175 dp from the top with 25 dp at
            // the bottom and the cover close icon is used. Without one, both margins are 31 dp and
            // the plain close icon is used.
            if (coverTemplate != null && !TextUtils.isEmpty(coverTemplate.getOriginGroundPic())) {
                if (com.qiniu.droid.qcrash.QCrashUtils.isActivityAlive(endCardView.getContext())) {
                    Glide.with(endCardView.getContext()).load(coverTemplate.getOriginGroundPic()).asBitmap()
                            .into(new EndCardCoverTarget(endCardView));
                }
                if (endCardView.coverContent != null) {
                    endCardView.coverContent.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) endCardView.contentView.getLayoutParams();
                layoutParams.topMargin = NovelUtils.dpToPx(endCardView.getContext(), 175.0F);
                layoutParams.bottomMargin = NovelUtils.dpToPx(endCardView.getContext(), 25.0F);
                if (endCardView.closeButton != null) {
                    endCardView.closeButton.setImageDrawable(SkinHelper.getDrawable(DrawableResources.adsdk_incentive_card_close_with_cover));
                }
            } else {
                if (endCardView.coverContent != null) {
                    endCardView.coverContent.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) endCardView.contentView.getLayoutParams();
                layoutParams.topMargin = NovelUtils.dpToPx(endCardView.getContext(), 31.0F);
                layoutParams.bottomMargin = NovelUtils.dpToPx(endCardView.getContext(), 31.0F);
                if (endCardView.closeButton != null) {
                    endCardView.closeButton.setImageDrawable(SkinHelper.getDrawable(DrawableResources.adsdk_incentive_card_close));
                }
            }
            // The end card button is rebound after the end card's text and custom text are set
            // above.
            bindDownloadButton(endCardView.getEndCardBtn(), 3);
        }

        if (dynamicView != null) {
            bindDownloadButton(dynamicView.getDownloadBtn(), 1);
        }
        if (slidingView != null) {
            bindDownloadButton(slidingView.getDownloadBtn(), 2);
        }

        if (adObject != null) {
            // reportClickAndJump later casts template.presenter to SlideOpenCallback to try the
            // sliding page, so this object links the click back to this presenter.
            adObject.presenter = new SlideOpenCallback(this);
        }
        // Runs again after the end card, dynamic card and sliding card are bound, so the dynamic
        // card also gets the template's element info.
        updateElementInfo(adObject);

        if (middleImportantInfoView != null && appInfo != null){
            // Separate snapshots with the same fields are built for the middle row and the bottom
            // row. The id parses to 0 when appInfo.id is not a number.
            AppInfoSnapshot middleInfo = new AppInfoSnapshot();
            middleInfo.setId(NovelUtils.parseLongOrDefault(appInfo.id, 0L));
            middleInfo.appPackage = appInfo.appPackage;
            middleInfo.developer = appInfo.developer;
            middleInfo.privacyPolicyUrl = appInfo.privacyPolicyUrl;
            middleInfo.versionName = appInfo.versionName;
            middleInfo.description = appInfo.description;
            middleImportantInfoView.setAdImportantInfo(middleInfo);
            AppInfoSnapshot bottomInfo = new AppInfoSnapshot();
            bottomInfo.setId(NovelUtils.parseLongOrDefault(appInfo.id, 0L));
            bottomInfo.appPackage = appInfo.appPackage;
            bottomInfo.developer = appInfo.developer;
            bottomInfo.privacyPolicyUrl = appInfo.privacyPolicyUrl;
            bottomInfo.versionName = appInfo.versionName;
            bottomInfo.description = appInfo.description;
            bottomImportantInfoView.setAdImportantInfo(bottomInfo);
        }

        // 针对中间及底部样式赋值
        ImageView imageView = bottomImageView;
        // Without the bottom image or the bottom name view, the style-specific part below is
        // skipped entirely.
        if (imageView == null) return;
        if (bottomNameText == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // The icon and name come from the video model's app info first. The style branches below
        // may replace or hide them.
        VivoAdAppInfo middleappInfo = videoAdInfo.appInfo;
        if (middleappInfo != null) {
            String imgUrl = middleappInfo.iconUrl;
            loadIcon(bottomImageView, imgUrl);
            loadIcon(middleIconView, imgUrl);
            String name = middleappInfo.name;
            if (TextUtils.isEmpty(name)) {
                bottomNameText.setVisibility(View.GONE);
                middleNameText.setVisibility(View.GONE);
            } else {
                bottomNameText.setVisibility(View.VISIBLE);
                middleNameText.setVisibility(View.VISIBLE);
                bottomNameText.setText(name);
                middleNameText.setText(name);
            }
        }

        if (midDetailsText == null) return;
        // Everything style-specific is hidden first, so each branch only has to show its own
        // views.
        middleInfoLayout.setVisibility(View.GONE);
        bottomInfoLayout.setVisibility(View.GONE);
        middleTitleText.setVisibility(View.GONE);
        bottomTitleText.setVisibility(View.GONE);
        bottomImageView.setVisibility(View.GONE);
        String adStyle = videoAdInfo.getAdStyle();
        // Styles "2" and "5" show both info layouts and the slogan. An empty style or "1", "10" or
        // "11" shows the video title. "8" shows the rpk app's icon and name.
        boolean isBannerStyle = "2".equals(adStyle) || "5".equals(adStyle);
        if (isBannerStyle) {
            VivoAdAppInfo appInfo1 = videoAdInfo.appInfo;
            middleInfoLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
            bottomImageView.setVisibility(View.VISIBLE);
            if (appInfo1 != null) {
                String descrip = appInfo1.promoteSlogan;
                if (TextUtils.isEmpty(descrip)) {
                    bottomDetailsText.setVisibility(View.GONE);
                    midDetailsText.setVisibility(View.GONE);
                } else {
                    midDetailsText.setVisibility(View.VISIBLE);
                    bottomDetailsText.setVisibility(View.VISIBLE);
                    bottomDetailsText.setText(descrip);
                    midDetailsText.setText(descrip);
                }
            }
        } else if (TextUtils.isEmpty(adStyle) || "1".equals(adStyle) || "10".equals(adStyle) || "11".equals(adStyle)) {
            middleTitleText.setVisibility(View.VISIBLE);
            bottomTitleText.setVisibility(View.VISIBLE);
            VivoAdModel adModel1 = videoAdInfo.adModel2;
            // Without adModel2 or its video info the titles are shown but stay as they were.
            if (adModel1 == null) return;
            VivoAdModel.AdVideoInfo adVideoInfo = adModel1.video;
            if (adVideoInfo == null) return;
            middleTitleText.setText(adVideoInfo.title);
            bottomTitleText.setText(adVideoInfo.title);
        } else if (!TextUtils.isEmpty(adStyle) && "8".equals(adStyle)) {
            middleInfoLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
            bottomImageView.setVisibility(View.VISIBLE);
            VivoAdAppInfo rpkAppInfo = videoAdInfo.adModel2.rpkAppInfo;
            // Style "8" reads rpkAppInfo from adModel2. When rpkAppInfo is null, the icons and
            // names set from appInfo above stay.
            if (rpkAppInfo == null) return;
            loadIcon(bottomImageView, rpkAppInfo.iconUrl);
            loadIcon(middleIconView, rpkAppInfo.iconUrl);
            if (TextUtils.isEmpty(rpkAppInfo.name)) {
                bottomNameText.setVisibility(View.GONE);
                middleNameText.setVisibility(View.GONE);
            } else {
                bottomNameText.setVisibility(View.VISIBLE);
                middleNameText.setVisibility(View.VISIBLE);
                bottomNameText.setText(rpkAppInfo.name);
                middleNameText.setText(rpkAppInfo.name);
            }
        } else if (!TextUtils.isEmpty(adStyle) && "11".equals(adStyle)) {
            middleInfoLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
            bottomImageView.setVisibility(View.VISIBLE);
            String sourceAvatar = "";
            if (videoAdInfo.adModel2 != null) {
                sourceAvatar = videoAdInfo.adModel2.sourceAvatar;
            }
            loadIcon(bottomImageView, adObject != null ? adObject.getIconUrl() : null);
            loadIcon(middleIconView, adObject != null ? adObject.getIconUrl() : null);
            if (TextUtils.isEmpty(sourceAvatar)) {
                bottomNameText.setVisibility(View.GONE);
                middleNameText.setVisibility(View.GONE);
            } else {
                bottomNameText.setVisibility(View.VISIBLE);
                middleNameText.setVisibility(View.VISIBLE);
                bottomNameText.setText(sourceAvatar);
                middleNameText.setText(sourceAvatar);
            }
        }
    }

    /**
     * config 改变
     */
    @Override
    public void onConfigChanged(Configuration configuration) {
        if (endCardView != null && endCardView.getVisibility() == View.VISIBLE) {
            endCardView.updateElementView(adObject);
        }
        if (slidingView != null && slidingView.getVisibility() == View.VISIBLE) {
            slidingView.reset();
            slidingCardState = 0;
            setVisibilityIfChanged(slidingView, View.GONE);
            showStyleAInTransparent(true);
            bottomView.setAlpha(1);
        }
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
            onAdBottomVisibilityChanged(true, false);
            onAdBottomVisibilityChanged(true, true);
        }
    }

    @Override
    public void onPause() {
        refreshButtonBindings(false, false);
    }

    @Override
    public void onDestroy() {
        // Stops the stay timer and the alpha animator, and removes this presenter from the
        // template so clicks after destruction cannot reach its SlideOpenCallback.
        cancelTimer();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (adObject != null) {
            adObject.presenter = null;
        }
    }

    @Override
    public void onResume() {
        // Shows again without a reset. The stay timer resumes with the remaining wait only if the
        // last reset show left inBottomVisible true and the sliding card is at state 0.
        refreshButtonBindings(false, true);
    }

    /**
     * Handles bottom visibility, or the end card's elements when the end card is showing, and then
     * rebinds the four download buttons. infoView and endCardView are used without null checks, so
     * initViews must have found both.
     */
    public final void refreshButtonBindings(boolean buttonsOnly, boolean trackVisibility) {
        if (endCardView.getVisibility() == View.GONE) {
            onAdBottomVisibilityChanged(buttonsOnly, trackVisibility);
        } else {
            endCardView.updateElementView(adObject);
        }
        bindDownloadButton(infoView.getDownloadBtn(), 0);
        if (dynamicView != null) {
            bindDownloadButton(dynamicView.getDownloadBtn(), 1);
        }
        if (slidingView != null) {
            bindDownloadButton(slidingView.getDownloadBtn(), 2);
            // The sliding card's top line is shown when no template is bound or the template is
            // not downloadable.
            slidingView.setTopLineVisibility(adObject == null || !adObject.isDownloadable());
        }
        bindDownloadButton(endCardView.getDownloadBtn(), 3);
    }

    /**
     * Clears the info and dynamic views' animations even when no timer is pending. purge removes
     * the cancelled task from the timer's queue before the reference is dropped.
     */
    public final void cancelTimer() {
        if (infoView != null) {
            infoView.clearAnimation();
        }
        if (dynamicView != null) {
            dynamicView.clearAnimation();
        }
        if (stayTimer == null) {
            return;
        }
        stayTimer.cancel();
        stayTimer.purge();
        stayTimer = null;
        VivoLog.debug(TAG, "cancel timer");
    }

    /**
     * Back is consumed only while the bottom is visible and the sliding page is shown with its
     * layout in state 4 or in a non-zero drag state. The half-screen detail view first gets to
     * handle Back itself; otherwise the sliding page is collapsed. Returns false when Back was not
     * used here.
     */
    public boolean handleBackPressed() {
        boolean switched = false;
        if (context != null && bottomVisible && slidingView != null) {
            AdSlidingLayout slidingLayout;
            if (slidingView.adVisible && (slidingLayout = slidingView.slidingLayout) != null
                    && (slidingLayout.getCurrentState() == 4 || slidingView.slidingLayout.dragHelper.dragState != 0)) {
                switched = true;
            }
        }
        if (switched) {
            AdIncentiveSlidingContainer container = slidingView.container;
            if (container != null) {
                AdHalfScreenDetailView detailView = container.detailView;
                if (detailView != null && detailView.onBackClick(null)) {
                    return true;
                }
            }
            slidingView.collapseSliding();
            return true;
        }
        return false;
    }

    /**
     * After the card is shown, refreshButtonBindings(true, false) makes a reset hide. That sets
     * inBottomVisible to false, so a later non-reset show such as onResume does not resume stay
     * timing until the next reset show.
     */
    public void onSlidingCardShow(boolean immediate) {
        if (slidingView != null) {
            slidingView.show();
        }
        showStyleAInTransparent(immediate);
        refreshButtonBindings(true, false);
    }

    /**
     * Gives the button adModel2's custom text (null without adModel2), binds the template, and
     * attaches a listener whose clicks all go to reportClickAndJump.
     */
    public void bindDownloadButton(AdIncentiveDownloadButton button, int cardType) {
        VivoAdModel model = videoAdInfo.adModel2;
        button.setCustomText(model == null ? null : model.getCustomText());
        button.bindModel(adObject, true);
        button.setOnAppDownloadButtonListener(new DownloadButtonListener(button));
    }

    /**
     * Handles one ad click: throttles it, reports it, fires tracking once per ad key, opens the
     * best target, and marks a download when the app is not installed. It ends by setting
     * hasReported and calling the callback. jump 1 comes from the download buttons. eventParam
     * "10", "11" or "12" picks the reported click type and area.
     */
    public void reportClickAndJump(int jump, String eventParam) {
        if (isClickTooFrequent()) return;
        IncentiveAdTemplate template = adObject;
        // With no template bound, nothing is reported and the callback is not called.
        if (template != null) {
            Context context = this.context;
            int[] position = touchPosition;
            // A break out of this block skips the download marking at the end but still reaches
            // hasReported and the callback.
            clickFlow:
            {
                // Without a context, no report or navigation happens, but the callback still
                // fires.
                if (context != null) {
                    VivoAdModel clickModel = template.adModel;
                    if (clickModel.appInfo != null) {
                        AdReportManager.reportChannelTicket(clickModel);
                    }
                    int clickType = 46;
                    int clickArea = 17;
                    // Example: jump 1 with "11" gives click 33 and area 20; jump 1 with "12" keeps
                    // click 46 and gets area 18; any other jump with "11" gives click 32 and area
                    // 19. Any unmatched parameter gives click 30 with area 17.
                    if (jump == 1) {
                        switch (eventParam) {
                            case "10":
                                clickType = 31;
                                clickArea = 18;
                                break;
                            case "11":
                                clickArea = 20;
                                clickType = 33;
                                break;
                            case "12":
                                clickArea = 18;
                                break;
                            default:
                                clickType = 30;
                                break;
                        }
                    } else {
                        switch (eventParam) {
                            case "11":
                                clickArea = 19;
                                clickType = 32;
                                break;
                            case "12":
                                break;
                            default:
                                clickType = 30;
                                break;
                        }
                    }
                    VivoAdModel reportModel = template.adModel;
                    HashMap map = new HashMap();
                    map.put("click", String.valueOf(clickType));
                    map.put("scene", template.videoModel.scene);
                    if (!TextUtils.isEmpty("")) {
                        map.put("buttonname", "");
                    }
                    AdLog.d("AdIncentiveTemplateBase", "reportVideoClick");
                    if (reportModel != null) {
                        HashMap map1 = new HashMap<>();
                        map1.put("id", reportModel.getAdId());
                        map1.put("positionid", reportModel.positionId);
                        map1.put("token", reportModel.token);
                        String materialids = reportModel.materialids;
                        map1.put("materialids", materialids == null ? "" : materialids);
                        map.putAll(map1);
                        // Category "2" marks a valid template and "1" an invalid one. The id,
                        // position, token and material ids come from the template's model.
                        map.put("category", template.isValid() ? "2" : "1");
                        map.put("u", DeviceInfo.getInstance().getDeviceId());
                        map.put("location", "");
                        map.put("sub2", "0");
                        AdEnvironment.Holder.INSTANCE.getReporter().report("001|002|01|216", 1, map);
                    }
                    // Click tracking is sent once per ad unique key held in
                    // ReportUtils.sentUrls, unless the config enables repeat reporting. The
                    // key is added after sending on either path.
                    String adUniqueKey = template.adModel.getAdUniqueKey();
                    if (!ReportUtils.sentUrls.contains(adUniqueKey)
                            || AdEnvironment.Holder.INSTANCE.getConfig().isRepeatReportEnabled()) {
                        VivoAdModel trackModel = template.adModel;
                        AdObjectLeague adObjectLeague;
                        if (trackModel != null && (adObjectLeague = trackModel.adObjectLeague) != null) {
                            // Only tracking entries with event 3 are sent. In each URL the
                            // timestamp, IP, click area and touch X/Y macros are filled in, and
                            // X/Y are URL-encoded twice.
                            for (int i = 0; i < adObjectLeague.trackingList.size(); i++) {
                                AdObjectLeague.TrackingListBean bean = adObjectLeague.trackingList.get(i);
                                if (bean.trackingEvent == 3) {
                                    for (int j = 0; j < bean.trackUrls.size(); j++) {
                                        ReportUtils.sendUrl(bean.trackUrls.get(j)
                                                .replace("__TS__",
                                                        AdUrlUtils.encode(String.valueOf(System.currentTimeMillis())))
                                                .replace("__IP__",
                                                        AdUrlUtils.encode(AdEnvironment.Holder.INSTANCE.getConfig().getIpAddress()))
                                                .replace("__CLICKAREA__", clickArea == 0 ? "1" : "2")
                                                .replace("__X__",
                                                        AdUrlUtils.encode(AdUrlUtils.encode(String.valueOf(position[0]))))
                                                .replace("__Y__",
                                                        AdUrlUtils.encode(AdUrlUtils.encode(String.valueOf(position[1])))));
                                    }
                                }
                            }
                        } else {
                            // Without league tracking data the click is reported through
                            // ReportUtils with the area and touch position instead.
                            ReportUtils.reportAdClick(trackModel, String.valueOf(clickArea), position);
                        }
                        ReportUtils.sentUrls.add(adUniqueKey);
                    }
                    // Installed means the template has a package name and AppStatusManager reports
                    // that package as installed.
                    boolean installed = !TextUtils.isEmpty(template.pkgName)
                            && AppStatusManager.INSTANCE.isInstalled(template.pkgName);
                    String url;
                    // An installed league ad whose deep link URL starts with the market scheme
                    // launches the app directly. If the launch throws, the flow falls through to
                    // the end, and because the app is installed no download is marked.
                    if (template.adModel.isLeagueAd() && installed && template.hasDeepLink()
                            && (url = template.adModel.deepLink.url) != null && url.startsWith("vivomarket://")) {
                        try {
                            AppLaunchUtils.launchApp(context, template.pkgName);
                            break clickFlow;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (template.hasDeepLink()) {
                        // The deep link handler gets the first try. If it is absent or declines,
                        // an installed app goes to the sliding page or the detail activity, and an
                        // app that is not installed opens the app detail page (valid template from
                        // a button, or league ad) or else the sliding page or detail activity.
                        if (!(template.adModel != null && template.hasDeepLink()
                                && AdEnvironment.Holder.INSTANCE.getDeepLinkHandler() != null
                                && AdEnvironment.Holder.INSTANCE.getDeepLinkHandler()
                                .openDeepLink(template.adModel, context, 5, clickArea))) {
                            if (installed) {
                                IncentiveAdTemplate.AdPlayerHost clickCallback = template.presenter;
                                // tryOpenSlide receives whether the click came from a download
                                // button. A true result means the sliding page handled the click.
                                if (clickCallback != null && ((SlideOpenCallback) clickCallback).tryOpenSlide(jump == 1)) {
                                    break clickFlow;
                                }
                                AdDetailActivity.startAdDetail(context, template.adModel.getWebUrl(), template, 2, false);
                                break clickFlow;
                            }
                            AdVideoModel videoModel = template.videoModel;
                            if (videoModel != null && videoModel.appInfo != null
                                    && (template.isValid() && jump == 1 || template.adModel.isLeagueAd())) {
                                AdVideoModel detailVideoModel = template.videoModel;
                                if (detailVideoModel != null) {
                                    VivoAdAppInfo detailAppInfo = detailVideoModel.appInfo;
                                    if (detailAppInfo != null) {
                                        AdSdkUtils.openAppDetail(context, detailAppInfo.id, detailAppInfo.appPackage,
                                                detailAppInfo.encryptParam, detailAppInfo.thirdStParam);
                                    }
                                }
                            } else {
                                IncentiveAdTemplate.AdPlayerHost clickCallback = template.presenter;
                                if (clickCallback != null && ((SlideOpenCallback) clickCallback).tryOpenSlide(jump == 1)) {
                                    break clickFlow;
                                }
                                AdDetailActivity.startAdDetail(context, template.adModel.getWebUrl(), template, 2, false);
                            }
                        }
                    } else if (installed) {
                        try {
                            AppLaunchUtils.launchApp(context, template.pkgName);
                            break clickFlow;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a deep link or an installed app, the choice between the app
                        // detail page and the sliding page or detail activity follows the same
                        // rule as above.
                        AdVideoModel videoModel = template.videoModel;
                        if (videoModel != null && videoModel.appInfo != null
                                && (template.isValid() && jump == 1 || template.adModel.isLeagueAd())) {
                            AdVideoModel detailVideoModel = template.videoModel;
                            if (detailVideoModel != null) {
                                VivoAdAppInfo detailAppInfo = detailVideoModel.appInfo;
                                if (detailAppInfo != null) {
                                    AdSdkUtils.openAppDetail(context, detailAppInfo.id, detailAppInfo.appPackage,
                                            detailAppInfo.encryptParam, detailAppInfo.thirdStParam);
                                }
                            }
                        } else {
                            IncentiveAdTemplate.AdPlayerHost clickCallback = template.presenter;
                            if (clickCallback != null && ((SlideOpenCallback) clickCallback).tryOpenSlide(jump == 1)) {
                                break clickFlow;
                            }
                            AdDetailActivity.startAdDetail(context, template.adModel.getWebUrl(), template, 2, false);
                        }
                    }
                    // Reached only when no branch broke out. A package that is not installed is
                    // marked as downloading and its URL is recorded, which also happens after a
                    // successful deep link open.
                    if (!installed) {
                        VivoAdModel downloadModel = template.adModel;
                        VivoAdAppInfo appInfo = downloadModel.appInfo;
                        if (appInfo != null) {
                            AdUrlUtils.recordDownloadUrl(downloadModel.url);
                            AppStatusManager.INSTANCE.setDownloading(appInfo.appPackage, true);
                        }
                    }
                }
            }
            // Set after every handled click, whether or not navigation succeeded.
            hasReported = true;
            callback.onIncentiveFinished();
        }
    }

    /** Whether the reward video has ended (or cannot go on), and whether it is playing. */
    public boolean videoFinished;
    public boolean playing;

    public void setVideoFinished(boolean videoFinished) {
        this.videoFinished = videoFinished;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Starts timing the stay on the opened sliding page, through the page's report detail; false
     * when the page has no reporter yet.
     */
    public boolean startSlidingStay() {
        // The reporter exists only after initSlidingView has built the sliding container.
        com.vivo.ad.adsdk.report.detail.AdReportDetail reporter = slidingReporter();
        if (reporter == null) {
            return false;
        }
        reporter.resume();
        return true;
    }

    /** Reports how long the sliding page was open since startSlidingStay. */
    public void stopSlidingStay() {
        com.vivo.ad.adsdk.report.detail.AdReportDetail reporter = slidingReporter();
        if (reporter != null) {
            // Passes SystemClock.elapsedRealtime, a monotonic clock, unlike the wall-clock time
            // used by the bottom stay timer.
            reporter.reportExposure(android.os.SystemClock.elapsedRealtime());
        }
    }

    private com.vivo.ad.adsdk.report.detail.AdReportDetail slidingReporter() {
        // Returns null when the sliding view or its container has not been created yet.
        return slidingView != null && slidingView.container != null ? slidingView.container.reporter : null;
    }

    /** Whether the video plays by itself, and whether exposure counts only while visible. */
    public boolean autoPlay;
    public boolean visibleExposed;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVisibleExposed(boolean visibleExposed) {
        this.visibleExposed = visibleExposed;
    }

    /** Shows or hides the ad's bottom area, faded when animate is set. */
    public void setControlsVisible(boolean show, boolean animate) {
        // Without animation only the visibility changes. The alpha is left at whatever an earlier
        // fade set.
        if (animate) {
            animateBottomAlpha(show);
        } else if (bottomView != null) {
            setVisibilityIfChanged(bottomView, show ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlaying(boolean playing, boolean fromUser) {
        setPlaying(playing);
    }

    /** The ad's video starts: the bottom shows and its stay timers start over when reset. */
    public void startAd(boolean autoPlay, boolean reset) {
        // With reset true the stay time is zeroed and a CARD_SHOW_TIME timer starts. With reset
        // false the timer resumes only if inBottomVisible is still true.
        setAutoPlay(autoPlay);
        setPlaying(true);
        onAdBottomVisibilityChanged(reset, true);
    }

    /** The ad's video pauses: the stay time so far is kept and the timers stop. */
    public void pauseAd(boolean byUser, boolean keepState) {
        // A non-reset hide adds the current visible stretch to stayDuration, so a later startAd(…,
        // false) waits only for the rest.
        setPlaying(false);
        onAdBottomVisibilityChanged(false, false);
    }

    public void setEndCardVisible(boolean visible) {
        // Showing goes through showEndCard, which also hides the bottom area. Hiding touches only
        // the end card and leaves the bottom as it was.
        if (visible) {
            showEndCard(true);
        } else if (endCardView != null) {
            endCardView.setVisibility(View.GONE);
        }
    }

    /** Slides the dynamic card in over the info view, or back out (its close button). */
    public void setDynamicCardVisible(boolean visible) {
        // The isShowing guard keeps repeated calls with the same value from replaying the slide
        // animation.
        if (dynamicView != null && dynamicView.isShowing != visible) {
            dynamicView.isShowing = visible;
            dynamicView.animateCard(infoView, barrageView, visible);
        }
    }

    /**
     * Accepts a click only if more than 500 ms have passed since the last accepted one. Rejected
     * clicks do not move lastClickTime. Example: accepted at 1000, a click at 1400 is rejected,
     * and one at 1600 passes because 600 > 500.
     */
    public final boolean isClickTooFrequent() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 500L) {
            lastClickTime = now;
            return false;
        }
        return true;
    }

    public final void updateTouchPosition(MotionEvent event, View clickSrc) {
        // The event's coordinates are relative to the touched view. Adding the view's own x and y
        // gives a position in its parent's coordinates.
        touchPosition[0] = (int) (event.getX() + clickSrc.getX());
        touchPosition[1] = (int) (event.getY() + clickSrc.getY());
    }

    /**
     * Inflates and binds the sliding card once. A non-null slidingView returns at once, so
     * everything below, including the listener set-up at the end, runs only on the inflating call.
     * A missing stub leaves slidingView null.
     */
    public final void initSlidingView() {
        AdIncentiveSlidingView slidingViews = slidingView;
        if (slidingViews != null) return;
        ViewStub viewStub = (ViewStub) findView(R.id.adsdk_incentive_sliding_view_layout);
        if (viewStub == null) return;
        View slidingViewPickStub = viewStub.inflate();
        if (slidingViewPickStub != null) {
            slidingView = (AdIncentiveSlidingView) slidingViewPickStub.findViewById(R.id.incentive_ad_sliding_view);
            if (adObject != null && slidingView != null) {
                // Element info is shown only for a valid template.
                if (adObject.isValid()) {
                    slidingView.showAdElementInfo(adObject);
                }
                AdIncentiveSlidingCard slidingCard = slidingView.card;
                if (slidingCard != null && adObject != null) {
                    slidingCard.downloadButton.bindAdModel(adObject, true);
                }
                AdIncentiveSlidingView sliding = slidingView;
                IncentiveAdTemplate template = adObject;
                // dataBound stops a second full bind of the same view. Binding also needs a model
                // and a valid context.
                if (template != null && template.getModel() != null && !sliding.dataBound
                        && AdSdkUtils.isContextValid(sliding.getContext())) {
                    sliding.dataBound = true;
                    sliding.adModel = template;
                    AdIncentiveSlidingCard card = sliding.card;
                    if (card != null) {
                        card.title.setText(TextUtils.isEmpty(template.getModel().authorNickname)
                                ? AdSdkUtils.getAppContext().getResources()
                                .getString(R.string.default_portrait_advert_title_text)
                                : template.getModel().authorNickname);
                        Glide.with(card.getContext()).load(template.getIconUrl()).asBitmap()
                                .placeholder(DrawableResources.ic_no_picture_mode_small)
                                .into(new SlidingCardCoverTarget(card));
                        card.downloadButton.setVisibility(View.VISIBLE);
                        card.downloadButton.updateCustomText();
                        TextView sloganText = card.desc;
                        if (sloganText != null) {
                            sloganText.setText(template.getModel().appInfo != null
                                    && !TextUtils.isEmpty(template.getModel().appInfo.promoteSlogan)
                                    ? template.getModel().appInfo.promoteSlogan : template.getModel().getAdTitle());
                            if (template.getModel().isTypeOfDownloadAd()) {
                                card.desc.setMaxLines(1);
                                card.desc.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    }
                    Glide.with(sliding.getContext()).load(sliding.adModel.getIconUrl()).asBitmap()
                            .placeholder(DrawableResources.ic_no_picture_mode_small).into(new BitmapTarget(sliding));
                    sliding.titleView.setText(TextUtils.isEmpty(sliding.adModel.getModel().authorNickname)
                            ? AdSdkUtils.getAppContext().getResources()
                            .getString(R.string.default_portrait_advert_title_text)
                            : sliding.adModel.getModel().authorNickname);
                    // The container that holds the half-screen detail is created once and fills
                    // the detail container (-1 is MATCH_PARENT).
                    if (sliding.container == null) {
                        AdIncentiveSlidingContainer container = sliding.container = new AdIncentiveSlidingContainer(
                                sliding.getContext(), sliding.adModel);
                        RelativeLayout containerLayout = sliding.detailContainer;
                        if (containerLayout != null) {
                            containerLayout.addView(container, new FrameLayout.LayoutParams(-1, -1));
                        }
                        AdHalfScreenDetailView detailView = sliding.container.detailView;
                        if (detailView != null) {
                            detailView.setReceiveTitleCallback(new DetailCallbackAdapter(sliding));
                        }
                    }
                    // Layout type 4 uses the immersive height and applies it to the sliding layout
                    // right away. Any other type only stores the normal height.
                    if (com.qiniu.droid.qcrash.QCrashUtils.initNetClient().getLayoutType() == 4) {
                        sliding.slidingHeight = sliding.getResources()
                                .getDimensionPixelOffset(DimenResourceIds.adsdk_sliding_height_for_immersive);
                        sliding.slidingLayout.getLayoutParams().height = sliding.slidingHeight;
                        sliding.slidingLayout.requestLayout();
                    } else {
                        sliding.slidingHeight = sliding.getResources()
                                .getDimensionPixelOffset(DimenResourceIds.adsdk_sliding_height);
                    }
                }
                if (slidingView != null) {
                    slidingView.setSlidingListener(new SlideListener(this));
                }
                if (slidingView.getDownloadBtn() != null) {
                    // adObject was null-checked above, so getModel is safe here only as long as
                    // the model itself is present.
                    VivoAdModel model = adObject.getModel();
                    boolean isDeepLinkAd = model.deepLink != null && model.deepLink.status == 1;
                    boolean isH5Link = model.isTypeOfH5LinkAd();
                    boolean isQuickLink = model.isTypeOfQuickLinkAd();
                    bindDownloadButton(slidingView.getDownloadBtn(), 2);
                    slidingView.getDownloadBtn().setSupportDeeplink(isDeepLinkAd);
                    slidingView.getDownloadBtn().setIsDownloadAd(model.appInfo != null && model.isTypeOfDownloadAd());
                    slidingView.getDownloadBtn().setCustomText(isQuickLink ? AdSdkUtils.getAppContext().getResources()
                            .getString(R.string.adsdk_hybrid_open_btn_text) : model.getCustomText());
                    slidingView.getDownloadBtn().setDownloadImmediate(true);
                    if (isH5Link) {
                        slidingView.getDownloadBtn().setOpenStr(R.string.download_btn_open_detail);
                        slidingView.getDownloadBtn().setInitState(1);
                    }
                }
                // The sliding view is set to intercept touch-down events.
                slidingView.setInterceptTouchDown(true);
            }
        }
        if (slidingView != null) {
            AdIncentiveSlidingCard slidingCard = slidingView.card;
            if (slidingCard != null && adObject != null) {
                slidingCard.downloadButton.bindAdModel(adObject, true);
            }
            // Replaces the sliding button's touch listener so its touches go through
            // SlidingButtonTouchListener.
            slidingView.getDownloadBtn().setOnTouchListener(new SlidingButtonTouchListener(this));
        }
    }

    /**
     * Puts the info bar back at full alpha with no X offset and hides the dynamic card. With gone
     * true the button's downloading state is stopped; otherwise the shimmer is set to 1, and the
     * view is invalidated only when the shimmer actually changes. The barrage is hidden and
     * anchored above the info bar (-1 unsets bottomToBottom).
     */
    public void showStyleA(boolean gone) {
        VivoLog.debug(TAG, "showStyleA");
        if (infoView == null) return;
        setVisibilityIfChanged(infoView, View.VISIBLE);
        infoView.setAlpha(1);
        infoView.setTranslationX(0);
        setVisibilityIfChanged(dynamicView, View.GONE);
        if (infoView != null) {
            if (gone) {
                infoView.downloadButton.setStateDownloading(false);
            } else {
                AdIncentiveDownloadButton downloadButton = infoView.downloadButton;
                if (1 != downloadButton.shimmerState) {
                    downloadButton.shimmerState = 1;
                    downloadButton.invalidate();
                }
            }
        }
        if (barrageView != null) {
            barrageView.resetPosition(false);
            barrageView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) barrageView.getLayoutParams();
            layoutParams.bottomToBottom = -1;
            layoutParams.bottomToTop = R.id.incentive_ad_info;
            barrageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides a visible dynamic card with its slide animation and anchors the barrage above the info
     * bar again. The info bar's theme-color mode is switched by the flag.
     */
    public void showStyleAInThemeColorSlide(boolean inThemeMode) {
        VivoLog.debug(TAG, "showStyleAInThemeColorSlide");
        if (infoView != null) {
            infoView.setThemeColorSlide(inThemeMode);
        }
        if (dynamicView != null && dynamicView.getVisibility() == View.VISIBLE) {
            dynamicView.animateCard(infoView, barrageView, false);
        }
        if (barrageView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) barrageView.getLayoutParams();
            layoutParams.bottomToBottom = -1;
            layoutParams.bottomToTop = R.id.incentive_ad_info;
            barrageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * immediate true keeps the bottom visible, and false hides it. The info bar goes back to style
     * A without the move-up part, and the sliding card is collapsed.
     */
    public final void showStyleAInTransparent(boolean immediate) {
        VivoLog.debug(TAG, "showStyleAInTransparent");
        setVisibilityIfChanged(bottomView, immediate ? View.VISIBLE : View.GONE);
        showStyleA(false);
        infoView.setMoveUpVisible(false, false);
        if (slidingView != null) {
            slidingView.reset();
            slidingCardState = 0;
            setVisibilityIfChanged(slidingView, View.GONE);
        }
    }

    /**
     * Null-safe, and it skips setVisibility when the view already has the requested visibility.
     */
    public final void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when the barrage has no items. resetPosition receives true while the dynamic
     * card is visible.
     */
    public void showBarrage() {
        if (barrageView != null && barrageView.hasItems()) {
            boolean showDynamicView = dynamicView == null || dynamicView.getVisibility() != View.VISIBLE;
            barrageView.resetPosition(!showDynamicView);
            barrageView.requestLayout();
            barrageView.setVisibility(View.VISIBLE);
            barrageView.startBarrage();
        }
    }

    @SuppressLint("NewTimer")
    public final void startStayTimer(long delay) {
        if (stayTimer != null) {
            stayTimer.cancel();
        }
        stayTimer = new Timer(String.valueOf(hashCode()));
        stayTimer.schedule(new StayTimerTask(), delay);
        VivoLog.debug(TAG, "start timer, delay: " + delay);
    }

    /**
     * Restarts timing from now with only the rest of the wait. Example: in AD_NOT_BUTTON_STATE
     * with 400 ms already stayed the delay is 600, with 1500 ms it is 0, and in AD_COLOR_STATE
     * with 1500 ms it is 500. Any other state value starts no timer.
     */
    public final void resumeStayTimer() {
        stayStartMillis = System.currentTimeMillis();
        long delay;
        switch (stayState) {
            case AD_NOT_BUTTON_STATE:
                delay = stayDuration < CARD_SHOW_TIME
                        ? CARD_SHOW_TIME - stayDuration : 0;
                startStayTimer(delay);
                VivoLog.debug(TAG, "on resume state = AD_NOT_BUTTON_STATE, AD stay time : " + stayDuration);
                break;
            case AD_TRANSPARENT_STATE:
                delay = stayDuration < CARD_SHOW_TIME
                        ? CARD_SHOW_TIME - stayDuration : 0;
                startStayTimer(delay);
                VivoLog.debug(TAG, "on resume state = AD_TRANSPARENT_STATE, AD stay time : " + stayDuration);
                break;
            case AD_COLOR_STATE:
                delay = stayDuration < COLOR_SHOW_TIME
                        ? COLOR_SHOW_TIME - stayDuration : 0;
                startStayTimer(delay);
                VivoLog.debug(TAG, "on resume state = AD_COLOR_STATE, AD stay time : " + stayDuration);
                break;
        }
    }

    /**
     * A valid template hides the default element view and shows important info built from its app
     * info, or refreshes it when it is already visible. An invalid one shows the default view. A
     * null template leaves the info bar as it is but is still passed to the dynamic card.
     */
    public final void updateElementInfo(IncentiveAdTemplate object) {
        AdIncentiveInfoView info = infoView;
        if (info != null) {
            if (object != null) {
                if (object.isValid()) {
                    info.elementDefaultView.setVisibility(View.GONE);
                    if (info.elementTextView.getVisibility() == View.VISIBLE) {
                        VivoLog.debug("AdIncentiveInfoView", "AdElementTextView has shown");
                        info.elementTextView.refresh();
                    } else {
                        info.elementTextView.setAdImportantInfo(new AppInfoSnapshot(object.getModel().appInfo));
                    }
                } else {
                    info.elementTextView.setVisibility(View.GONE);
                    info.elementDefaultView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (dynamicView != null) {
            dynamicView.updateElementView(object);
        }
    }

    /**
     * Central stay-time switch. Example: a reset show at t=0 starts a 1000 ms timer, a hide at
     * t=300 stores 300 ms, and a non-reset show at t=5000 resumes with 700 ms left. The element
     * info is refreshed on every call.
     */
    public void onAdBottomVisibilityChanged(boolean reset, boolean visibility) {
        VivoLog.debug(TAG, this + "onAdBottomVisibilityChanged init: " + reset + " visibility: " + visibility);
        bottomVisible = visibility;
        if (reset) {
            // Only reset calls change inBottomVisible. A reset with visibility false clears it
            // without touching the timer or stay time.
            inBottomVisible = visibility;
            if (visibility) { // 检测到广告后再重新计时
                cancelTimer();
                stayStartMillis = 0;
                stayDuration = 0;
                stayState = AD_TRANSPARENT_STATE;
                VivoLog.debug(TAG, "reset state");

                showBarrage();
                AdIncentiveDownloadButton button = infoView.getDownloadBtn();
                // Both branches start a CARD_SHOW_TIME timer. They differ only in which state the
                // timer's task later finds.
                boolean currentState = button.state == 0 || button.state == 1;
                if (currentState) {
                    stayState = AD_NOT_BUTTON_STATE;
                    startStayTimer(CARD_SHOW_TIME);
                } else {
                    stayState = AD_TRANSPARENT_STATE;
                    startStayTimer(CARD_SHOW_TIME);
                }
                // Counting starts after the timer is scheduled, so the next hide measures from
                // here.
                stayStartMillis = System.currentTimeMillis();
            }
        } else {
            if (visibility) {
                if (inBottomVisible) {
                    showBarrage();
                    // While a sliding card is shown (state not 0), a show resumes the barrage but
                    // not the stay timer.
                    if (slidingCardState == 0) resumeStayTimer();
                }
            } else {
                // The zero check stops a second hide in a row from adding wall-clock time since
                // the epoch.
                if (stayStartMillis != 0) {
                    stayDuration = System.currentTimeMillis() - stayStartMillis + stayDuration;
                    stayStartMillis = 0;
                }
                VivoLog.debug(TAG, "ad stay time : " + stayDuration);
                cancelTimer();
            }
        }

        updateElementInfo(adObject);
    }

    /**
     * Runs on the Timer's own thread, so it only posts an IncentiveStateRunnable to the main
     * thread, which gets this task and, through it, the presenter.
     */
    public class StayTimerTask extends TimerTask {
        public final IncentiveAdDownloadPresenter2 presenter = IncentiveAdDownloadPresenter2.this;

        @Override
        public void run() {
            ThreadManager.getInstance().postToMainThread(new IncentiveStateRunnable(this));
        }
    }

    /**
     * Fades the bottom view over 200 ms in integer steps 0 to 5, giving alpha 0, 0.2, 0.4 and so
     * on up to 1.0 (reversed when hiding). Each frame also sets the visibility, so alpha 0 means
     * GONE. At the end a hide ensures GONE and a show starts the barrage. A cancelled animation
     * leaves the view wherever it stopped.
     */
    public final void animateBottomAlpha(final boolean visibility) {
        ValueAnimator animator = ValueAnimator.ofInt(visibility ? 0 : 5, !visibility ? 0 : 5);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float alpha = ((Integer) value.getAnimatedValue()) / 5f;

                VivoLog.debug(TAG, "setBottomAdInfoAlpha " + alpha);
                if (bottomView != null) {
                    bottomView.setVisibility(alpha > 0 ? View.VISIBLE : View.GONE);
                    bottomView.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (bottomView != null) {
                    // Alpha is forced to 1 at the start, and the first update frame then sets the
                    // real starting alpha.
                    bottomView.setAlpha(1);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visibility) {
                    if (bottomView != null) {
                        bottomView.setVisibility(View.GONE);
                    }
                } else {
                    showBarrage();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        if (bottomView != null) {
            // The view is made visible before starting, so the fade-in frames can be seen.
            bottomView.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    public void loadIcon(ImageView iconView, String url) {
        // An empty URL shows the placeholder at once. Otherwise up to three loads are tried with
        // CORNERS rounding.
        if (TextUtils.isEmpty(url)) {
            iconView.setImageDrawable(placeholderDrawable);
        } else {
            loadImageWithRetry(iconView, url, 3, CORNERS);
        }
    }

    public void loadImageWithRetry(final ImageView imageView, final String imagePath, final int repeat, final int cornerRadius) {
        // Nothing is loaded when the view is null or its context is not valid, so the view keeps
        // its old image.
        if (imageView != null && AdSdkUtils.isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext()).load(imagePath).asBitmap().into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation animation) {
                    Bitmap bitmap = (Bitmap) resource;
                    VivoLog.debug(TAG, "onResourceReady");
                    if (bitmap != null && !bitmap.isRecycled() && imageView != null) {
                        imageView.setBackground(null);
                        // Radius 0 sets a plain BitmapDrawable. Any other radius goes through
                        // RoundedBitmapDrawable.create. A successful load clears the view's tag.
                        if (cornerRadius == 0) {
                            imageView.setImageDrawable(new BitmapDrawable(bitmap));
                        } else {
                            RoundedBitmapDrawable.create(imageView.getContext(), imageView, bitmap, cornerRadius);
                        }
                        imageView.setTag(null);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    VivoLog.error(TAG, "onLoadFailed e=" + e + ",repeat=" + repeat);
                    // Each failure retries with repeat reduced by one. Starting at 3 gives three
                    // attempts. After the last one the placeholder is shown and the failed URL is
                    // left in the view's tag.
                    if (repeat - 1 > 0 && imageView != null && !TextUtils.isEmpty(imagePath)) {
                        loadImageWithRetry(imageView, imagePath, repeat - 1, cornerRadius);
                    } else {
                        imageView.setImageDrawable(placeholderDrawable);
                        imageView.setTag(imagePath);
                    }
                }
            });
        }
    }

    public void showEndCard(boolean showOpenAppGuide) {
        // The end card and the bottom area are shown one at a time. Showing the end card also
        // resets the bottom's alpha to 1, so the bottom is opaque when it comes back.
        if (endCardView != null) {
            endCardView.setVisibility(showOpenAppGuide ? View.VISIBLE : View.GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(showOpenAppGuide ? View.GONE : View.VISIBLE);
            if (showOpenAppGuide) {
                bottomView.setAlpha(1);
            }
        }
    }

    /**
     * Turns download-button events into clicks. Cancel, download, open, resume, reinstall and
     * download-finished all call reportClickAndJump with jump 1, using "11" while the end card is
     * visible and "10" otherwise, and the 500 ms throttle applies. Pause, install and open-detail
     * do nothing.
     */
    public class DownloadButtonListener implements BaseAppDownloadButton.AppDownloadButtonListener {

        public DownloadButtonListener(AdIncentiveDownloadButton button) {
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onCancelClick() {
            if (adObject != null) {
                reportClickAndJump(1, endCardView.getVisibility() == View.VISIBLE ? "11" : "10");
            }
        }

        @Override
        public void onInstallClick() {

        }

        @Override
        public void onDownloadClick() {
            if (adObject != null) {
                reportClickAndJump(1, endCardView.getVisibility() == View.VISIBLE ? "11" : "10");
            }
        }

        @Override
        public void onOpenClick() {
            if (adObject != null) {
                reportClickAndJump(1, endCardView.getVisibility() == View.VISIBLE ? "11" : "10");
            }
        }

        @Override
        public void onResumeClick() {
            if (adObject != null) {
                reportClickAndJump(1, endCardView.getVisibility() == View.VISIBLE ? "11" : "10");
            }
        }

        @Override
        public void onDownloadFinished() {
            if (adObject != null) {
                reportClickAndJump(1, endCardView.getVisibility() == View.VISIBLE ? "11" : "10");
            }
        }

        @Override
        public void onReinstallClick() {
            if (adObject != null) {
                reportClickAndJump(1, endCardView.getVisibility() == View.VISIBLE ? "11" : "10");
            }
        }

        @Override
        public void onOpenDetailClick() {

        }
    }

    /**
     * Host interface for the presenter. In this class only onIncentiveFinished is called, once for
     * each click that reportClickAndJump handles.
     */
    public interface PresenterCallback{
        /**
         * 广告点击后回调 （整个广告相关的流程处理结束）
         */
        void onIncentiveFinished();

        boolean canReward();

        boolean isRewardable();

        void onPageFinish();

        void onSkip();

        void onReplay();
    }
}
