/*
 * Shows one ad card on a reader page and reports clicks on it. initViews inflates the new-style or
 * style-C layout into the container, looks up its child views and sets up the card's listeners.
 * bindData then fills those views from an AdObject: barrage lines, the download row (icon or score
 * area), the title, the image size and image load, the app info block and the dislike tags. Every
 * click path first cancels the button animation through prepareReport. The card, download and open
 * paths then build a JSON click report from stored touch coordinates and the card's visible
 * bounds, report it, and open or install the ad. The presenter is registered on EventBus only
 * while the card is attached, and an EmptyReaderEvent starts the button animation, so initViews
 * must run before bindData or any event.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.model.report.ClickPosition;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.BarrageView;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdExposureManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdFlags;
import com.vivo.vreader.novel.reader.event.EmptyReaderEvent;
import com.vivo.vreader.novel.reader.utils.AdHeightCalculator;
import com.vivo.vreader.novel.reader.utils.ReaderSkinUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderAdNewStylePresenter extends PrimaryPresenter implements BaseAppDownloadButton.AppDownloadButtonListener, BaseAppDownloadButton.ShowDetailListener, ReaderAdPresenter {
    public AspectRatioImageView advImage;
    public TextView advTitle;
    /**
     * Barrage lines rebuilt by each new-style bindData whose flags have isCancelled set;
     * refreshBarrage treats an empty list as "stop scrolling".
     */
    public final List<String> barrageItems = new ArrayList<>();
    public BarrageView barrageView;
    /**
     * Read once from AdConfigModel for this readerType at construction. Its isCancelled gates the
     * barrage, isShown picks the score area and retryCount picks which ads scroll.
     */
    public final AdFlags bulletAndScore;
    public View btnLayout;
    /**
     * Passed as real_x/real_y when the card itself is clicked; the button paths use the download
     * button's own getClickXY instead.
     */
    public final int[] clickXY = new int[2];
    /**
     * Unique keys of ads whose monitor click was already sent by this presenter, so a repeat click
     * on the same ad skips reportMonitorClicked unless the repeat-check-remove switch is on.
     */
    public final Set<String> clickedKeys = new HashSet<>();
    public final boolean isNewStyle;
    public final int readerType;
    public RelativeLayout appDownloadArea;
    public ImageView advImageBg;
    public LinearLayout appScoreArea;
    public TextView appName;
    public RatingBar appScoreRating;
    public TextView appScore;
    public TextView appSlogan;
    public AdElementTextView tvNovelAppInfoLayout;
    public View itemView;
    public View adLayout;
    public ImageView playIcon;
    public TextView wifiHint;
    public AdObject adObject;
    public ValueAnimator buttonAnimator;
    public View extraLayout;
    public NovelReaderAppDownloadButton downloadButton;
    public ImageView btnAnimImg;
    public ImageView appIcon;
    public TextView extraTitle;
    public View infoDislike;
    public View dislikeLayout;

    public final String pageSource;
    public int openSubSceneId;

    /**
     * x/y sent in every click report, except for a league ad clicked outside the button, which
     * uses leagueXY.
     */
    public final int[] downXY = new int[2];
    public final int[] leagueXY = new int[2];
    public final DislikeFeedbackClickListener adViewHelper;
    public int reportType;
    public String entrySource;
    public int openSceneId;
    /**
     * Slot position used by initViews to look up the slide style; onEvent replaces it, but the
     * close click area is wired only once in initViews.
     */
    public String adPosition = "1";

    /**
     * The itemView argument only reaches the superclass; the itemView field stays null until
     * initViews inflates the card. reportType, entrySource and the two scene ids are fixed here
     * and passed to every click report and AdClickHandler call.
     */
    public ReaderAdNewStylePresenter(View itemView, int readerType, String pageSource, boolean isNewStyle) {
        super(itemView);
        this.readerType = readerType;
        this.pageSource = pageSource;
        this.isNewStyle = isNewStyle;
        this.bulletAndScore = AdConfigModel.getInstance(readerType).bulletAndScore;
        this.adViewHelper = new DislikeFeedbackClickListener(itemView.getContext(), readerType);
        this.reportType = 6;
        this.entrySource = "BOOKSTORE_READER";
        this.openSubSceneId = 9;
        this.openSceneId = 22;
    }

    /** This presenter plays no video, so the auto-play switch is ignored. */
    public void setAutoPlay(boolean autoPlay) {
    }

    /** An app was installed or removed: the download button shows the new state. */
    public void onPackageChanged() {
        // onAdReady dereferences adObject, so a package change before the first bindData does
        // nothing.
        if (this.adObject != null) {
            onAdReady();
        }
    }

    /** The reader stopped: the barrage stops scrolling. */
    public void stop() {
        if (this.barrageView != null) {
            this.barrageView.stopScrolling();
        }
    }

    /**
     * Rebinds the download button to the current app so its label follows the install state, and
     * redraws the app info text. Requires adObject to be set.
     */
    @Override
    public void onAdReady() {
        CommonUtils.bindDownloadButton(this.downloadButton, this.adObject.appInfo);
        AdElementTextView adElementTextView = this.tvNovelAppInfoLayout;
        if (adElementTextView != null) {
            adElementTextView.refresh();
        }
    }

    /**
     * Searches the inflated card, so any lookup before initViews returns null.
     */
    @Override
    public <T extends View> T findView(int viewId) {
        View displayArea = this.itemView;
        if (displayArea == null) {
            return null;
        }
        return (T) displayArea.findViewById(viewId);
    }

    /**
     * Non-AdObject data leaves the card unchanged. Otherwise every part of the card is rebound,
     * and views that may be hidden are shown again, because the same views are reused for each ad.
     */
    @Override
    public void bindData(Object data) {
        AdFlags adFlags;
        int offsetScaleWidth;
        if (!(data instanceof AdObject)) {
            return;
        }
        AdObject ad2 = (AdObject) data;
        this.adObject = ad2;
        AdFlags adFlags2 = null;
        int i = 1;
        // The barrage list is rebuilt only for the new style when isCancelled is set; in every
        // other case it keeps what an earlier bind put there.
        if (this.isNewStyle && (adFlags = this.bulletAndScore) != null && adFlags.isCancelled) {
            if (!GeneralUtils.isListEmpty(this.barrageItems)) {
                this.barrageItems.clear();
            }
            AdObject.AppInfo2 appInfo = ad2.appInfo;
            if (appInfo != null) {
                if (!TextUtils.isEmpty(appInfo.promoteSlogan)) {
                    this.barrageItems.add(appInfo.promoteSlogan);
                }
                float f = appInfo.score;
                if (f > 0.0f) {
                    this.barrageItems.add(SkinHelper.getFormattedString(R.string.novel_barrage_app_score, String.valueOf(f)));
                }
                if (!TextUtils.isEmpty(appInfo.downloadCount)) {
                    this.barrageItems.add(SkinHelper.getFormattedString(R.string.novel_barrage_app_download_count, appInfo.downloadCount));
                }
                if (!TextUtils.isEmpty(appInfo.name)) {
                    this.barrageItems.add(SkinHelper.getFormattedString(R.string.novel_barrage_download_app, appInfo.name));
                }
            }
            // The two default lines are added only after at least one app line, so an ad with no
            // appInfo or all-empty fields leaves the list empty and refreshBarrage stops
            // scrolling. Order: slogan, score, download count, name, default 1, default 2.
            if (this.barrageItems.size() > 0) {
                this.barrageItems.add(SkinHelper.getString(R.string.novel_barrage_default_1));
                this.barrageItems.add(SkinHelper.getString(R.string.novel_barrage_default_2));
            }
            this.barrageView.setBarrageItemList(this.barrageItems);
        }
        LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "bindDownloadExtra()");
        // Reset first, so a non-download ad hides the row and the button keeps no tag or click
        // listener from a previous ad.
        this.extraLayout.setVisibility(View.GONE);
        this.downloadButton.setTag(null);
        this.downloadButton.setOnClickListener(null);
        if (ReaderAdUtils.isValidDownloadAd(this.adObject)) {
            LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "bindDownloadExtra() need show");
            this.extraLayout.setVisibility(View.VISIBLE);
            // i becomes 0 when the score area is to be shown instead of the icon
            if (this.isNewStyle && (adFlags2 = this.bulletAndScore) != null && adFlags2.isShown) {
                i = 0;
            }
            // Falls back to the icon row when appInfo is null, even if the score area was chosen,
            // because the score area reads appInfo directly.
            if (i != 0 || this.adObject.appInfo == null) {
                if (this.isNewStyle) {
                    this.appScoreArea.setVisibility(View.GONE);
                    this.appDownloadArea.setVisibility(View.VISIBLE);
                    LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "loadAppIcon()");
                    AdObject.AppInfo2 appInfo2 = this.adObject.appInfo;
                    // A missing appInfo gives an empty URL, which hides the icon rather than
                    // loading the placeholder.
                    String iconUrl = appInfo2 != null ? appInfo2.iconUrl : "";
                    if (TextUtils.isEmpty(iconUrl)) {
                        this.appIcon.setVisibility(View.GONE);
                    } else {
                        this.appIcon.setVisibility(View.VISIBLE);
                        this.appIcon.setBackgroundColor(SkinHelper.getColor(R.color.white));
                        // Throws if the shared BrowserSettings instance has not been created,
                        // before any image request is built.
                        Objects.requireNonNull(BrowserSettings.instance);
                        ImageLoadRequest imageLoadRequest = new ImageLoadRequest<>();
                        imageLoadRequest.context = AdSdkUtils.getCoreContext();
                        imageLoadRequest.url = iconUrl;
                        imageLoadRequest.placeholderResId = R.drawable.reader_ad_default_img_new;
                        imageLoadRequest.errorResId = R.drawable.reader_ad_default_img_new;
                        imageLoadRequest.transformation = new RoundedCornerTransformation(AdSdkUtils.getCoreContext(), SkinHelper.getDimensionPixelSize(R.dimen.margin6));
                        imageLoadRequest.imageView = this.appIcon;
                        ImageLoadHelper.loadImage(imageLoadRequest);
                    }
                }
                TextView textView = this.extraTitle;
                AdObject.AppInfo2 appInfo3 = this.adObject.appInfo;
                textView.setText(appInfo3 != null ? appInfo3.name : "");
            } else {
                this.appDownloadArea.setVisibility(View.GONE);
                this.appScoreArea.setVisibility(View.VISIBLE);
                this.appName.setText(this.adObject.appInfo.name);
                float f2 = this.adObject.appInfo.score;
                // the shown score is raised to 4.0, 4.5 or 5.0
                float f3 = f2 < 4.0f ? 4.0f : f2 < 4.5f ? 4.5f : 5.0f;
                this.appScoreRating.setRating(f3);
                this.appScore.setText(String.valueOf(f3));
                if (TextUtils.isEmpty(this.adObject.appInfo.promoteSlogan)) {
                    this.appSlogan.setVisibility(View.GONE);
                } else {
                    this.appSlogan.setVisibility(View.VISIBLE);
                    this.appSlogan.setText(this.adObject.appInfo.promoteSlogan);
                }
            }
            // The button's touch listener is replaced on each bind and wraps this presenter.
            this.downloadButton.setOnTouchListener(new DownloadButtonTouchListener(this));
            AdObject ad3 = this.adObject;
            if (ad3 != null) {
                NovelReaderAppDownloadButton novelReaderAppDownloadButton = this.downloadButton;
                AdObject.DeepLink deepLink = ad3.deeplink;
                novelReaderAppDownloadButton.setSupportDeeplink(deepLink != null && deepLink.isValid());
                BaseAppDownloadButton baseAppDownloadButton = this.downloadButton;
                AdObject adObject = this.adObject;
                baseAppDownloadButton.setIsDownloadAd(adObject.appInfo != null && adObject.isTypeOfDownloadAd());
                this.downloadButton.setCustomText(this.adObject.customText);
                // Switch value 1 gives the alternate button style with a 75 dp minimum width;
                // other values keep the button's current style.
                if (AdConfigModel.getInstance(this.readerType).buttonStyleSwitch == 1) {
                    this.downloadButton.setButtonStyle(1);
                    this.downloadButton.setMinWidth(GeneralUtils.dpToPx(this.context, 75.0f));
                }
                // This presenter receives both the download-state callbacks and the show-detail
                // click, which call prepareReport, report and open the ad.
                this.downloadButton.setOnAppDownloadButtonListener(this);
                this.downloadButton.setOnShowDetailButtonListener(this);
                this.downloadButton.refreshDownloadText();
                // Called last so the button binds to appInfo after its deeplink, download-ad flag
                // and custom text are set.
                onAdReady();
            }
        }
        LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "onBindAdInfo()");
        // Video ads take their title from adVideo and show the play icon and Wi-Fi hint. Other ads
        // take the title from materials and hide both.
        if (ReaderAdUtils.isVideoFileAd(this.adObject)) {
            if (TextUtils.isEmpty(this.adObject.adVideo.title)) {
                this.advTitle.setVisibility(View.GONE);
            } else {
                this.advTitle.setVisibility(View.VISIBLE);
                this.advTitle.setText(this.adObject.adVideo.title);
            }
            this.playIcon.setVisibility(View.VISIBLE);
            this.wifiHint.setVisibility(View.VISIBLE);
        } else {
            AdObject.Materials materials = this.adObject.materials;
            if (materials == null || TextUtils.isEmpty(materials.title)) {
                this.advTitle.setVisibility(View.GONE);
            } else {
                this.advTitle.setVisibility(View.VISIBLE);
                this.advTitle.setText(this.adObject.materials.title);
            }
            this.playIcon.setVisibility(View.GONE);
            this.wifiHint.setVisibility(View.GONE);
        }
        // Restarts the barrage if the rebuilt list and the flags allow it for this ad type.
        refreshBarrage();
        int dimensionPixelSize2 = this.context.getResources().getDimensionPixelSize(R.dimen.module_novel_reader_large_pic_width);
        int i2 = 0;
        if (this.adObject != null) {
            AdObject ad4 = this.adObject;
            // fileFlag 2 or 3 gets the fixed small-ad height. Any other flag scales the large
            // width by the ad's aspect ratio, e.g. ratio 0.5625 × width 600 = 337.5, truncated to
            // 337.
            if (ad4.fileFlag == 3 || ad4.fileFlag == 2) {
                i2 = 1;
            }
        }
        if (i2 != 0) {
            offsetScaleWidth = SkinHelper.getDimensionPixelSize(R.dimen.reader_page_ad_new_small_ad_height);
        } else {
            offsetScaleWidth = (int) (AdHeightCalculator.getAspectRatio(this.adObject) * dimensionPixelSize2);
        }
        this.advImage.setRatio(dimensionPixelSize2, offsetScaleWidth);
        LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "loadImage()");
        RoundedCornerTransformation roundedCornerTransformation = new RoundedCornerTransformation(this.context, SkinHelper.getDimensionPixelSize(R.dimen.margin8));
        // cornerFlags is a static field, so setting it here applies to every
        // RoundedCornerTransformation, including the icon transformation created earlier.
        RoundedCornerTransformation.cornerFlags = 3;
        ImageLoadRequest imageLoadRequest2 = new ImageLoadRequest<>();
        imageLoadRequest2.context = AdSdkUtils.getCoreContext();
        AdObject ad5 = this.adObject;
        // Only fileFlag 5 takes the video preview. Every other flag reads materials, and an absent
        // materials gives an empty URL.
        imageLoadRequest2.url = ad5.fileFlag == 5 ? ad5.adVideo.getPreviewImgUrl() : ad5.materials != null ? ad5.materials.getFirstFileUrl() : "";
        imageLoadRequest2.placeholderResId = R.drawable.reader_ad_default_img_new;
        imageLoadRequest2.errorResId = R.drawable.reader_ad_default_img_new;
        imageLoadRequest2.transformation = roundedCornerTransformation;
        imageLoadRequest2.imageView = this.advImage;
        // The listener receives this presenter, so the load result can reach the card's views.
        imageLoadRequest2.listener = new AdImageBackgroundListener(this);
        ImageLoadHelper.loadImage(imageLoadRequest2);
        AdObject adObject2 = this.adObject;
        // Shows the app's developer, version, privacy link and description only when factor one is
        // enabled and the ad asks for it. Otherwise the info is cleared to null so a previous ad's
        // details don't stay on the card.
        if (this.context != null && adObject2 != null && adObject2.appInfo != null && AdConfigModel.getInstance(this.readerType).isFactorOneEnabled() && adObject2.needShowAppImportantInfo()) {
            AdElementTextView adElementTextView = this.tvNovelAppInfoLayout;
            AppInfoSnapshot appInfoSnapshot = new AppInfoSnapshot();
            appInfoSnapshot.setId(adObject2.appInfo.id);
            appInfoSnapshot.appPackage = adObject2.appInfo.appPackage;
            appInfoSnapshot.developer = adObject2.appInfo.developer;
            appInfoSnapshot.privacyPolicyUrl = adObject2.appInfo.privacyPolicyUrl;
            appInfoSnapshot.versionName = adObject2.appInfo.versionName;
            appInfoSnapshot.description = adObject2.appInfo.description;
            adElementTextView.setAdImportantInfo(appInfoSnapshot);
        } else {
            this.tvNovelAppInfoLayout.setAdImportantInfo(null);
        }
        // The dislike listener set in initViews reads the ad, position 0 and the card's root view
        // from these tags.
        this.infoDislike.setTag(R.id.tag_reader_ad_item, new AdItem("ad_type_cpc", this.adObject));
        this.infoDislike.setTag(R.id.tag_reader_ad_position, 0);
        this.infoDislike.setTag(R.id.tag_reader_ad_parent_view, this.itemView);
        this.itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before bindData, refreshSkin and any click, since those dereference the views found
     * here without null checks. The score area, icon and barrage views exist only in the new style
     * and stay null otherwise.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View adContainer) {
        if (this.isNewStyle) {
            // Inflated with attachToRoot false and then added explicitly, so itemView holds the
            // card root rather than the container.
            this.itemView = LayoutInflater.from(this.context).inflate(R.layout.module_novel_layout_reader_ad_new, (ViewGroup) adContainer, false);
        } else {
            this.itemView = LayoutInflater.from(this.context).inflate(R.layout.module_novel_layout_reader_ad_style_c, (ViewGroup) adContainer, false);
        }
        ((ViewGroup) adContainer).addView(this.itemView);
        this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Attach can fire again after a detach, and EventBus rejects a second register of
                // the same subscriber, so registration is checked first.
                if (!EventBus.getDefault().isRegistered(ReaderAdNewStylePresenter.this)) {
                    EventBus.getDefault().register(ReaderAdNewStylePresenter.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Detaching stops the button-expose events and cancels any running button
                // animation.
                EventBus.getDefault().unregister(ReaderAdNewStylePresenter.this);
                ReaderAdNewStylePresenter.this.prepareReport();
            }
        });
        this.itemView.setOnClickListener(new AdCardClickListener(this));
        this.itemView.setOnTouchListener(new AdTouchTracker(this));
        boolean z = false;
        // The video cover area closes the ad only for reader type 1 whose slide style at
        // adPosition is 2; in every other case that area gets no listener here.
        if (this.readerType == 1 && AdConfigModel.getInstance(1).getSlideStyle(this.adPosition) == 2) {
            z = true;
        }
        if (z) {
            this.itemView.findViewById(R.id.video_cover_click_area).setOnClickListener(new AdCloseClickListener(this));
        }
        this.advTitle = (TextView) findView(R.id.adv_title);
        this.adLayout = findView(R.id.ad_layout);
        this.advImage = (AspectRatioImageView) findView(R.id.adv_img);
        this.playIcon = (ImageView) findView(R.id.img_play);
        this.wifiHint = (TextView) findView(R.id.tv_wifi_hint);
        this.extraLayout = findView(R.id.ad_extra_layout);
        this.btnLayout = findView(R.id.btn_layout);
        this.downloadButton = (NovelReaderAppDownloadButton) findView(R.id.btn_ad_extra_download);
        this.extraTitle = (TextView) findView(R.id.txt_ad_extra_title);
        this.btnAnimImg = (ImageView) findView(R.id.btn_anim_img);
        this.infoDislike = findView(R.id.info_dislike);
        this.dislikeLayout = findView(R.id.ad_dislike_layout);
        if (this.isNewStyle) {
            this.advImageBg = (ImageView) this.view.findViewById(R.id.adv_img_bg);
            this.appDownloadArea = (RelativeLayout) findView(R.id.app_download_area);
            this.appIcon = (ImageView) findView(R.id.app_icon);
            this.appScoreArea = (LinearLayout) findView(R.id.app_score_area);
            this.appName = (TextView) findView(R.id.app_name);
            this.appScoreRating = (RatingBar) findView(R.id.app_score_rating_bar);
            this.appScore = (TextView) findView(R.id.app_score);
            this.appSlogan = (TextView) findView(R.id.app_slogan);
            this.barrageView = (BarrageView) findView(R.id.novel_barrage);
        }
        // Clips the ad layout to an 8-margin rounded outline so the background and image corners
        // match.
        NovelReaderUtils.setRoundedOutline(this.adLayout, SkinHelper.getDimensionPixelSize(R.dimen.margin8));
        this.downloadButton.setReaderType(this.readerType);
        this.infoDislike.setOnClickListener(new AdInfoDislikeListener(this));
        // The dislike layout acts as a download click area only while the novel ad style switch is
        // on.
        if (NovelUtils.isNovelAdStyleSwitchOn()) {
            this.dislikeLayout.setOnClickListener(new AdDownloadClickListener(this));
        }
        this.tvNovelAppInfoLayout = (AdElementTextView) findView(R.id.tv_novel_app_info_layout);
    }

    @Override
    public void onCancelClick() {
    }

    /**
     * A league ad opens through AdClickHandler. Any other ad needs appInfo: without it the method
     * returns before reporting a click. With it, the ad is cached in AdDataCache and the app store
     * page opens with the app id, package and its encrypt and third-party params. The click report
     * uses the button's own tap coordinates.
     */
    @Override
    public void onDownloadClick() {
        prepareReport();
        if (this.adObject.mIsLeague) {
            AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.entrySource, this.openSceneId, this.openSubSceneId);
        } else {
            AdObject.AppInfo2 appInfo = this.adObject.appInfo;
            if (appInfo == null) {
                LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "onInstall mAdObject.appInfo == null");
                return;
            }
            AdObject.Materials materials = this.adObject.materials;
            AdRequestInfo buildAdRequestModel = NovelReaderUtils.buildAdRequestModel(this.adObject, "1", "1", appInfo.channelTicket, materials != null ? materials.uuid : "");
            this.adObject.getAdDownloadUrl();
            // Throws here if no request model could be built, before the ad is cached or the store
            // opens.
            Objects.requireNonNull(buildAdRequestModel);
            int source = this.adObject.source;
            AdDataCache.getInstance().addItem(this.adObject);
            AdObject adObject = this.adObject;
            if (adObject != null) {
                AdObject.AppInfo2 appInfo2 = adObject.appInfo;
                if (appInfo2 != null) {
                    Context context = this.context;
                    String valueOf = String.valueOf(appInfo2.id);
                    AdObject.AppInfo2 appInfo3 = this.adObject.appInfo;
                    AdSdkUtils.jumpToAppStore(context, valueOf, appInfo3.appPackage, appInfo3.encryptParam, appInfo3.thirdStParam);
                }
            }
        }
        ClickPosition clickPosition = new ClickPosition();
        reportAdClick(false, buildClickReport(true, this.downloadButton.getClickXY(), clickPosition));
    }

    /**
     * z is true for clicks on the download button. If a JSON put fails the trace is printed and
     * the fields added so far are returned.
     */
    public final String buildClickReport(boolean z, int[] clickXYData, ClickPosition clickPosition) {
        JSONObject jSONObject = new JSONObject();
        try {
            // A league ad clicked outside the button reports leagueXY; a league ad's button click
            // and every non-league click report downXY.
            jSONObject.put("x", !this.adObject.mIsLeague || z ? this.downXY[0] : this.leagueXY[0]);
            jSONObject.put("y", !this.adObject.mIsLeague || z ? this.downXY[1] : this.leagueXY[1]);
            clickPosition.coordinates[0] = !this.adObject.mIsLeague || z ? this.downXY[0] : this.leagueXY[0];
            clickPosition.coordinates[1] = (!this.adObject.mIsLeague || z) ? this.downXY[1] : this.leagueXY[1];
            jSONObject.put("real_x", clickXYData[0]);
            jSONObject.put("real_y", clickXYData[1]);
            // lt and rb are the corners of the card's visible bounds, in the order the array
            // returns them.
            int[] visibleBounds = ViewAnimUtils.getVisibleBounds(this.itemView);
            jSONObject.put("lt_x", visibleBounds[0]);
            jSONObject.put("lt_y", visibleBounds[1]);
            jSONObject.put("rb_x", visibleBounds[2]);
            jSONObject.put("rb_y", visibleBounds[3]);
            // clickarea: 1 for a button in state 0, 2 for a button in state 1, else 0
            int i = 0;
            // Only states 0 and 1 record the button text, and they exclude each other, so at most
            // one of the two branches runs.
            if (z && this.downloadButton.getState() == 1) {
                i = 2;
                jSONObject.put("button_name", this.downloadButton.getText().toString());
                this.downloadButton.getText().toString();
            }
            if (z && this.downloadButton.getState() == 0) {
                jSONObject.put("button_name", this.downloadButton.getText().toString());
                this.downloadButton.getText().toString();
                i = 1;
            }
            jSONObject.put("clickarea", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Marks the click as outside the button, reports it with the card touch coordinates, then
     * opens the ad.
     */
    public final void onCardClicked() {
        prepareReport();
        this.adObject.isFromButtonClickArea = false;
        ClickPosition clickPosition = new ClickPosition();
        reportAdClick(false, buildClickReport(false, this.clickXY, clickPosition));
        AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.entrySource, this.openSceneId, this.openSubSceneId);
    }

    /**
     * Every caller in this class passes z as false; true would skip both click reports but still
     * mark the cached ad clicked.
     */
    public final void reportAdClick(boolean z, String clickStr) {
        AdObject.AppInfo2 appInfo2;
        if (this.adObject.isFromLocal) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", this.adObject.token);
            hashMap.put("apppkg", (appInfo2 = this.adObject.appInfo) == null ? "" : appInfo2.appPackage);
            NovelReaderUtils.reportEvent("147|066|01|216", hashMap);
        }
        // When the exposure manager does not report the show itself, a reader-ad show report is
        // sent here before the click.
        if (!AdExposureManager.getInstance().exposeImmediately(this.adObject)) {
            AdReportWorker.getInstance().reportReaderAdShow(this.readerType, this.adObject, this.pageSource, 0, null);
        }
        if (!z) {
            AdReportWorker.getInstance().reportNewPlatformClick(this.context.getApplicationContext(), this.adObject, clickStr, 0, String.valueOf(this.reportType));
            // The monitor click goes once per unique key per presenter, unless the
            // repeat-check-remove preference is true, in which case every click sends it.
            // reportClicked below runs on every call with z false.
            if (!this.clickedKeys.contains(this.adObject.getAdUniqueKey()) || BookshelfSp.SP.getBoolean("key_ad_repeat_check_remove_switch", false)) {
                this.clickedKeys.add(this.adObject.getAdUniqueKey());
                AdObject adObject2 = this.adObject;
                adObject2.hasClicked = true;
                adObject2.reportMonitorClicked(this.context.getApplicationContext(), clickStr);
            }
            this.adObject.reportClicked(0, clickStr, String.valueOf(this.reportType));
        }
        // The cached source, when there is one, is told about the click whatever z is.
        AbstractAdCache abstractAdCache = this.adObject.mCacheAd;
        if (abstractAdCache != null) {
            abstractAdCache.markClicked();
        }
    }

    /**
     * An empty list stops any scrolling. Otherwise scrolling starts only for the new style with
     * isCancelled set, when the view is not already running and the ad type matches retryCount.
     */
    public void refreshBarrage() {
        if (GeneralUtils.isListEmpty(this.barrageItems)) {
            BarrageView barrageView = this.barrageView;
            if (barrageView != null) {
                barrageView.stopScrolling();
                return;
            }
            return;
        }
        if (this.isNewStyle) {
            AdFlags adFlags = this.bulletAndScore;
            if (adFlags != null && adFlags.isCancelled) {
                BarrageView barrageView = this.barrageView;
                // mode 0 shows the barrage for every ad, 2 only for video ads, 1 only for other ads
                if (barrageView != null && !barrageView.running && (adFlags.retryCount == 0
                        || (ReaderAdUtils.isVideoFileAd(this.adObject) && this.bulletAndScore.retryCount == 2)
                        || (!ReaderAdUtils.isVideoFileAd(this.adObject) && this.bulletAndScore.retryCount == 1))) {
                    this.barrageView.setBarrageItemList(this.barrageItems);
                    this.barrageView.startScrolling();
                }
            }
        }
    }

    /**
     * Recolors the card for the current theme, then calls onAdReady so the button and app info
     * redraw. Like onAdReady, it needs a bound adObject.
     */
    @Override
    public void refreshSkin() {
        this.itemView.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_bkg));
        this.adLayout.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_bkg_new));
        this.extraTitle.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_title_color_new));
        this.advTitle.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_title_color_new));
        this.advImage.setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));
        this.playIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_ad_video_play_new));
        // These views are looked up only for the new style, so style C skips them.
        if (this.isNewStyle) {
            this.appName.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_name));
            this.appSlogan.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_extra_title_new));
            this.appScore.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_name));
        }
        ReaderSkinUtils.applySkinToImage(this.advImage);
        ReaderSkinUtils.applySkinToImage(this.playIcon);
        onAdReady();
        // Only style C forwards the dark-theme state to the app info text.
        if (!this.isNewStyle && this.tvNovelAppInfoLayout != null) {
            this.tvNovelAppInfoLayout.onDarkThemeChanged(SkinManager.getInstance().isBlackThemeSelected());
        }
    }

    /**
     * Only replaces adPosition; views wired in initViews from the old value keep their listeners.
     */
    @Override
    public void onEvent(String str) {
        this.adPosition = str;
    }

    /**
     * Opens the ad as a non-button click without sending a click report.
     */
    @Override
    public void onShowDetailClick() {
        prepareReport();
        this.adObject.isFromButtonClickArea = false;
        AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.entrySource, this.openSceneId, this.openSubSceneId);
    }

    /**
     * Showing again may restart scrolling through refreshBarrage's checks; hiding always stops it.
     */
    @Override
    public void onBarrageVisibilityChanged(boolean z) {
        if (z) {
            refreshBarrage();
            return;
        }
        BarrageView barrageView = this.barrageView;
        if (barrageView != null) {
            barrageView.stopScrolling();
        }
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onInstallClick() {
    }

    @Override
    public void onOpenDetailClick() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReinstallClick() {
    }

    @Override
    public void onResumeClick() {
    }

    /**
     * Runs before each click path and on detach, so a running button animation never continues
     * past a click or removal.
     */
    @Override
    public void prepareReport() {
        ValueAnimator valueAnimator = this.buttonAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "cancelBtnAnimation");
            this.buttonAnimator.cancel();
        }
    }

    /**
     * Runs on the main thread because it touches the button. A missing or GONE (8) button skips
     * the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdButtonExposeEvent(EmptyReaderEvent emptyReaderEvent) {
        LogUtils.i("NOVEL_ReaderAdNewStylePresenter", "doBtnAnimation");
        TextView textView = this.downloadButton;
        if (textView == null || textView.getVisibility() == 8) {
            return;
        }
        AdConfig config = AdConfigModel.getInstance(this.readerType).adConfig;
        if (config != null && config.isAnimationSwitch()) {
            // The animation is posted 100 ms later and only when the config's animation switch is
            // on; a null config skips it.
            this.downloadButton.postDelayed(new AdButtonAnimationTask(this, config), 100L);
        }
    }

    /**
     * Reports a click with the button's tap coordinates before opening the ad as a non-button
     * click.
     */
    @Override
    public void onOpenClick() {
        prepareReport();
        this.adObject.isFromButtonClickArea = false;
        ClickPosition clickPosition = new ClickPosition();
        reportAdClick(false, buildClickReport(true, this.downloadButton.getClickXY(), clickPosition));
        AdClickHandler.handleAdClick((Activity) this.context, this.adObject, this.entrySource, this.openSceneId, this.openSubSceneId);
    }
}
