/*
 * Shows the reader's bottom ad strip and handles its clicks. bindData takes an AdItem and fills
 * the views in one of three ways. A placeholder item shows the network-error view. A CPC item
 * fills the views from an AdObject. A CPD item fills them from a CpdAdObject. The fields adHolder,
 * adObject and cpdAd are shared by all listeners, which read them when a click happens, so a click
 * always acts on the last bound ad. The constructor registers a package receiver that keeps the
 * download button in step with install state, and onDestroy unregisters it. initViews must run
 * before bindData, because bindData, refreshSkin and onClick use the views it looks up. Click
 * handlers report the click before they launch, open the store or show the avoid popup, and that
 * report uses the JSON from buildClickReportJson.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.model.report.ClickPosition;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.download.activity.view.NetErrBottomAdView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.ad.AdMoveDownloadHelper;
import com.vivo.vreader.novel.reader.ad.IncentiveAdManager;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdBottomConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.event.AdPoseEvent;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.BottomAdView;
import com.vivo.vreader.novel.reader.utils.ReaderSkinUtils;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.NovelViewClickListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits view, context, findView and the initViews, bindData, refreshSkin, onDetach and
 * onDestroy hooks from PrimaryPresenter. It also acts as the click listener for the strip, the
 * dislike button and every entry in the avoid popup, and onClick tells them apart by view id.
 */
public class ReaderBottomAdPresenter extends PrimaryPresenter implements View.OnClickListener {

    private static final String TAG = "NOVEL_ReaderBottomAdPresenter";
    /**
     * Both this presenter's onClick and a BottomAdTouchListener are attached to it. The
     * slide-cancel callback and the simulated move download also act on it.
     */
    public BottomAdView bottomAdView;
    public View buttonLayout;

    /**
     * Set only while a CPC item is bound, and nulled when a CPD item or non-AdItem is bound. A
     * placeholder bind leaves it as it was.
     */
    public AdObject adObject;
    /**
     * The CPD counterpart of adObject. bindData makes sure at most one of the two is non-null
     * after a real ad bind.
     */
    public CpdAdObject cpdAd;
    public AdItem adHolder;

    /** 当前没有可展示的底部广告 */
    public boolean isAdEmpty() {
        // A placeholder item counts as not empty, so this is false while the network-error view is
        // showing. It is also false after bindData returns early for a CPC or CPD item with no ad
        // object.
        return adHolder == null;
    }
    /**
     * Sent as the "novel_type" value in the incentive video exposure and click traces. initViews
     * sets it to "1" again.
     */
    public String novelType = "1";

    /**
     * 已上报监测点击的广告key
     */
    public Set<String> clickedAdKeys = new HashSet<>();

    public ImageView adCoverView;
    public ImageView adCoverBgView;
    public ImageView adTypeIconView; // 广告类型icon
    public ImageView videoPlayView;
    public TextView titleView;
    public TextView descView;
    public TextView typeNameView;
    public TextView downloadCountView;
    public View typeDownloadLine;
    public BrowserLottieAnimationView flowAnimationView;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    public int animState;
    // 显示/隐藏动画的位移
    public int animOffset;
    /**
     * Chooses the colour and drawable lookup paths in getSkinColor and getSkinDrawable. It also
     * goes into the dark-theme flag passed to importantInfoView.
     */
    public boolean isNightMode;
    /**
     * Looked up from contentView the first time a placeholder item is bound, so it stays null
     * until then.
     */
    public NetErrBottomAdView netErrView;
    /**
     * True only for a CPC ad with fileFlag 20. It decides whether the cover goes into
     * adTypeIconView or adCoverView, and which default drawable is used. A CPD bind always sets it
     * false.
     */
    public boolean isVideoAd;
    /**
     * Holds the tags DislikeFeedbackClickListener reads when the dislike entry is clicked. Three
     * tags are set in initViews and the ad item tag is set at click time.
     */
    public View anchorView;
    public View dislikeLayout;
    public View dislikeButton;
    public AdElementTextView importantInfoView;
    public View downloadLayout;

    public NovelReaderAppDownloadButton downloadButton;
    public View avoidPopView; // 避让气泡
    public BrowserPopUpWindow popupWindow;
    public View avoidShadowLayout;
    public View avoidInnerLayout;
    public TextView watchVideoView;
    public TextView closeAdView;
    public TextView dislikeView;

    // 上报点击数据所需的坐标
    public int[] downPosition = new int[2];
    public int[] leaguePosition = new int[2];   // 联盟广告且非按钮区域点击时的坐标
    /**
     * Passed as the real click coordinates when the whole strip is clicked. The button paths use
     * downloadButton.getClickXY() instead.
     */
    public int[] touchPosition = new int[2];

    /**
     * Cleared in onDestroy after the lottie animation is cancelled.
     */
    public boolean isAnimRunning;

    /**
     * Passed to adClickHandler.reportAdClick when the incentive video entry is clicked.
     */
    public String sourceId;

    /**
     * Selects the AdConfigModel and IncentiveAdManager instances and is passed to the novel click
     * reports. The value 100 sends the dislike entry to avoidCallback instead of the popup.
     */
    public int readerType;

    /**
     * Set to 6 in initViews and sent as a string with every CPC click report.
     */
    public int reportPosition;

    public String readerSource;

    public int pageType;

    public int adPosition;

    /**
     * onClick passes SystemClock.elapsedRealtime() minus this value to
     * AdMoveDownloadHelper.canDownload. That elapsed time decides whether a strip click turns into
     * a simulated download-button press.
     */
    public long lastTouchTime;
    /**
     * Created once in the constructor with the item view's context and readerType. It handles the
     * incentive video click report and the dislike feedback popup.
     */
    public final DislikeFeedbackClickListener adClickHandler;

    /**
     * Called only when readerType is 100 and the dislike entry is tapped. For other reader types
     * the avoid popup is built here instead.
     */
    public BottomAdAvoidCallback avoidCallback;
    /**
     * The container searched for the network-error view. That view lives outside this presenter's
     * own item view.
     */
    public final View contentView;

    public boolean isAnimEnabled = true;

    /**
     * Registers packageReceiver at once, so each constructed presenter must reach onDestroy to
     * unregister it.
     */
    public ReaderBottomAdPresenter(View itemView, View contentView, int readerType, BottomAdAvoidCallback callback) {
        super(itemView);
        this.contentView = contentView;
        this.readerType = readerType;
        this.avoidCallback = callback;
        adClickHandler = new DislikeFeedbackClickListener(itemView.getContext(), readerType);

        // Package add and remove broadcasts are delivered only to filters that declare the
        // "package" data scheme, so the addDataScheme call is required for the receiver to fire.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Registered on the ad SDK core context rather than the item view's context. onDestroy
        // unregisters on that same context, and the two calls must match.
        AdSdkUtils.getCoreContext().registerReceiver(packageReceiver, filter);
    }

    @Override
    public void initViews(View inflatedView) {
        VivoLog.info(TAG, "onViewCreate");
        bottomAdView = (BottomAdView) findView(R.id.bottom_ad);
        adCoverView = (ImageView) findView(R.id.ad_cover);
        adCoverBgView = (ImageView) findView(R.id.ad_cover_bg);
        adTypeIconView = (ImageView) findView(R.id.ad_type_icon_cover);
        anchorView = findView(R.id.anchor_view);
        videoPlayView = (ImageView) findView(R.id.ad_video_play);
        titleView = (TextView) findView(R.id.ad_title);
        descView = (TextView) findView(R.id.ad_desc);
        typeNameView = (TextView) findView(R.id.ad_type_name);
        downloadCountView = (TextView) findView(R.id.ad_download_count);
        typeDownloadLine = findView(R.id.ad_type_download_line);
        downloadLayout = inflatedView.findViewById(R.id.ll_novel_app_download_layout);
        importantInfoView = inflatedView.findViewById(R.id.tv_novel_app_info_layout);
        dislikeLayout = inflatedView.findViewById(R.id.rl_novel_info_dislike);
        dislikeButton = inflatedView.findViewById(R.id.info_dislike);
        downloadButton = (NovelReaderAppDownloadButton) findView(R.id.btn_ad_download);
        flowAnimationView = (BrowserLottieAnimationView) findView(R.id.flow_animation_img);
        buttonLayout = findView(R.id.btn_layout);
        // The button needs readerType before any ad is bound, because the slide and download
        // behaviour depend on the reader it sits in.
        downloadButton.setReaderType(readerType);
        // If a slide on the download button is cancelled while the finger is still inside the
        // strip, the gesture becomes an ordinary strip click. callOnClick routes it into onClick
        // with the bottom_ad id.
        downloadButton.setCallBack(new NovelReaderAppDownloadButton.SlideCancelListener() {
            @Override
            public void onSlideCancel(MotionEvent event) {
                if (NovelUtils.isTouchInView(bottomAdView, event)) {
                    bottomAdView.callOnClick();
                }
            }
        });
        // A TextView only scrolls its marquee text while it is selected. So this choice decides
        // which line scrolls: the description when bottomAdStyle is 0, and the title otherwise.
        // refreshSkin swaps the colours to match.
        if (AdConfigModel.getInstance(readerType).bottomAdStyle == 0) {
            // 跑马灯文案为简介文案
            descView.setSelected(true);
        } else {
            // 跑马灯文案为标题文案
            titleView.setSelected(true);
        }
        // Both go through onClick, which tells them apart by view id.
        bottomAdView.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        // With the style switch on, the whole dislike layout becomes a larger tap target that
        // forwards to the dislike button. Without the switch only the button itself responds.
        if (NovelUtils.isNovelAdStyleSwitchOn()){
            dislikeLayout.setOnClickListener(new NovelViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    dislikeButton.performClick();
                }
            });
        }

        // 设置一个锚点view，DislikeClickListener2点击事件需要用
        anchorView.setTag(R.id.tag_reader_ad_position,1);
        // view is the presenter's item view, stored as the parent the dislike popup is placed
        // against.
        anchorView.setTag(R.id.tag_reader_ad_parent_view,view);
        anchorView.setTag(R.id.tag_dislike_center, true);

        // An anonymous callback with no methods overridden, so any default behaviour of
        // AdTouchCallback applies.
        bottomAdView.setCallback(new BottomAdView.AdTouchCallback() {});
        // Lets the strip know which child is the action button, so it can tell button touches from
        // strip touches.
        bottomAdView.setAdButton(downloadButton);

        // The listener receives the presenter, so it can update the position arrays and
        // lastTouchTime used by the click handlers.
        bottomAdView.setOnTouchListener(new BottomAdTouchListener(this));
        // Logs attach and detach only. No state changes here.
        bottomAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                VivoLog.error(TAG, "mBottomAdView onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VivoLog.error(TAG, "mBottomAdView onViewDetachedFromWindow");
            }
        });
        // Fixed identifiers for this ad slot. readerSource, adPosition and pageType go to
        // AdClickHandler.handleAdClick, and reportPosition goes to the click reports.
        reportPosition = 6;
        readerSource = "BOOKSTORE_READER";
        pageType = 9;
        adPosition = 22;
        novelType = "1";
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof AdItem) {
            VivoLog.info(TAG, "bind ad");
            // This compares references, not contents. Binding the same AdItem again refreshes the
            // views but does not post the button animation a second time.
            boolean dataChanged = adHolder != data;
            adHolder = (AdItem) data;

            // The placeholder branch returns before any ad field is touched, so adObject and cpdAd
            // keep their values from the previous bind.
            if (adHolder instanceof PlaceholderAdHelper) {
                if (netErrView == null) {
                    netErrView = contentView.findViewById(R.id.bottom_net_err_ad);
                }
                // 网络异常控件显示
                view.setVisibility(View.GONE);
                netErrView.setVisibility(View.VISIBLE);
                netErrView.onSkinChange();
                return;
            }
            // 网络异常控件隐藏
            if (netErrView != null) {
                netErrView.setVisibility(View.GONE);
            }
            // 广告数据为空不展现
            if (adHolder.isCpcType() && adHolder.adObject == null) {
                return;
            } else if (adHolder.isCpdType() && adHolder.cpdAdObject == null) {
                return;
            }

            // Stays null when no image URL is found, and then the else branch below shows the
            // default drawable on a white background.
            String coverUrl = null;
            if (adHolder.isCpcType()) {
                adObject = adHolder.adObject;
                cpdAd = null;
                if (adObject != null && adObject.appInfo != null) {
                    String packageName = adObject.appInfo.appPackage;
                }

                // Made visible again on every bind because the previous CPC ad may have hidden it
                // for an empty title.
                titleView.setVisibility(View.VISIBLE);
                if (adObject.appInfo != null && !TextUtils.isEmpty(adObject.appInfo.name)) {
                    descView.setText(adObject.appInfo.name);
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
                // 标题规则 视频广告用video.title，其他用materials.title
                typeNameView.setVisibility(View.GONE);

                downloadCountView.setVisibility(View.GONE);

                typeDownloadLine.setVisibility(View.GONE);
                // With fileFlag 5 both the title and the cover come from adVideo, and the play
                // icon is shown. With no adVideo the title is blank and coverUrl stays null.
                if (adObject.fileFlag == 5) {
                    videoPlayView.setVisibility(View.VISIBLE);
                    if (adObject.adVideo != null) {
                        titleView.setText(adObject.adVideo.title);
                        // 预览url
                        coverUrl = adObject.adVideo.previewImgUrl;
                    } else {
                        titleView.setText("");
                    }
                } else if (adObject.materials != null) {
                    titleView.setText(adObject.materials.title);
                    // An empty materials title hides the title line instead of leaving a blank
                    // row.
                    if (TextUtils.isEmpty(titleView.getText())) {
                        titleView.setVisibility(View.GONE);
                    }
                    videoPlayView.setVisibility(View.GONE);
                    // 封面url
                    if (adObject.materials.fileUrlList != null
                            && adObject.materials.fileUrlList.size() > 0) {
                        coverUrl = adObject.materials.fileUrlList.get(0);
                    } else if (!TextUtils.isEmpty(adObject.materials.fileUrl)) {
                        String[] arr = adObject.materials.fileUrl.split(",");
                        if (arr.length >= 1) {
                            coverUrl = arr[0];
                        }
                    }
                } else {
                    titleView.setText("");
                    videoPlayView.setVisibility(View.GONE);
                }
                // This check is separate from the fileFlag 5 check, so fileFlag 5 shows the play
                // icon but keeps isVideoAd false and uses the picture cover views.
                if (adObject.fileFlag == 20) {
                    isVideoAd = true;
                    adTypeIconView.setVisibility(View.VISIBLE);
                    adCoverView.setVisibility(View.GONE);
                    adCoverBgView.setVisibility(View.GONE);
                } else {
                    isVideoAd = false;
                    adTypeIconView.setVisibility(View.GONE);
                    adCoverView.setVisibility(View.VISIBLE);
                    adCoverBgView.setVisibility(View.VISIBLE);
                }
                // Loads the cover asynchronously into the view chosen by isVideoAd. It uses a
                // margin8 corner radius and the matching default drawable as both placeholder and
                // error image. BitmapLoadListener receives the presenter so it can act on the
                // result.
                if (!TextUtils.isEmpty(coverUrl)) {
                    java.util.Objects.requireNonNull(BrowserSettings.instance);
                    Drawable placeHolder;
                    if (isVideoAd) {
                        placeHolder = SkinHelper.getDrawable(R.drawable.reader_bottom_ad_default_img);
                    } else {
                        placeHolder = SkinHelper.getDrawable(R.drawable.reader_bottom_ad_default_img_pic);
                    }
                    int radius = SkinHelper.getDimensionPixelSize(R.dimen.margin8);
                    java.util.Objects.requireNonNull(BrowserSettings.instance);
                    ImageLoadRequest request = new ImageLoadRequest<>();
                    request.context = AdSdkUtils.getCoreContext();
                    request.url = coverUrl;
                    request.placeholderResId = isVideoAd ? R.drawable.reader_bottom_ad_default_img :
                            R.drawable.reader_bottom_ad_default_img_pic;
                    request.errorResId = isVideoAd ? R.drawable.reader_bottom_ad_default_img :
                            R.drawable.reader_bottom_ad_default_img_pic;
                    request.transformation = new RoundedCornerTransformation(AdSdkUtils.getCoreContext(), radius);
                    request.imageView = isVideoAd ? adTypeIconView : adCoverView;
                    request.listener = new BitmapLoadListener(this);
                    ImageLoadHelper.loadImage(request);
                } else {
                    // With no URL, the default drawable on a white background stands in for the
                    // cover, and the cover background is hidden.
                    if (isVideoAd) {
                        adTypeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_bottom_ad_default_img));
                        adTypeIconView.setBackgroundColor(SkinHelper.getColor(R.color.white));
                    } else {
                        adCoverView.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_bottom_ad_default_img_pic));
                        adCoverView.setBackgroundColor(SkinHelper.getColor(R.color.white));
                    }
                    adCoverBgView.setVisibility(View.GONE); // 隐藏封面背景
                }

                // 按需展示 替位样式
                AdObject adObject = this.adObject;

                // CPC ads never show the type name and download count row, so that layout is
                // hidden on every CPC bind.
                downloadLayout.setVisibility(View.GONE);
                // The important-info block needs app info, the ad's own request for it and the
                // factor-zero config switch. Otherwise null is passed, which clears any block left
                // from a previous bind.
                if (adObject != null && adObject.appInfo != null && adObject.needShowAppImportantInfo() &&
                        AdConfigModel.getInstance(readerType).isFactorZeroEnabled()) {
                    importantInfoView.setAdImportantInfo(snapshot(adObject));
                } else {
                    importantInfoView.setAdImportantInfo(null);
                }
            } else if (adHolder.isCpdType()) {
                // The CPD path fills the description, the name and an icon, all from the cpd
                // object.
                CpdAdObject cpdAdObject = adHolder.cpdAdObject;
                cpdAd = cpdAdObject;
                adObject = null;
                String packageName = cpdAdObject.packageName;

                descView.setVisibility(View.VISIBLE);
                descView.setText(cpdAdObject.desc);
                titleView.setText(cpdAdObject.cnName);

                videoPlayView.setVisibility(View.GONE);
                isVideoAd = false;
                // CPD ads always use the icon view, so the picture cover and its background are
                // hidden.
                adTypeIconView.setVisibility(View.VISIBLE);
                adCoverView.setVisibility(View.GONE);
                adCoverBgView.setVisibility(View.GONE);

                // The CPD icon is loaded with no corner transformation and no load listener,
                // unlike the CPC cover.
                if (!TextUtils.isEmpty(cpdAdObject.icon)) {
                    java.util.Objects.requireNonNull(BrowserSettings.instance);
                    Drawable placeHolder = SkinHelper.getDrawable(R.drawable.reader_bottom_ad_default_img);
                    java.util.Objects.requireNonNull(BrowserSettings.instance);
                    ImageLoadRequest request = new ImageLoadRequest<>();
                    request.context = AdSdkUtils.getCoreContext();
                    request.url = cpdAdObject.icon;
                    request.placeholderResId = R.drawable.reader_bottom_ad_default_img;
                    request.errorResId = R.drawable.reader_bottom_ad_default_img;
                    request.imageView = adTypeIconView;
                    ImageLoadHelper.loadImage(request);
                } else {
                    adTypeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_bottom_ad_default_img));
                    adTypeIconView.setBackgroundColor(SkinHelper.getColor(R.color.white));
                    adCoverBgView.setVisibility(View.GONE); // 隐藏封面背景
                }

                // 按需展示 替位样式
                CpdAdObject cpdAdObject1 = this.cpdAd;

                downloadLayout.setVisibility(View.GONE);
                // With factor zero enabled, a CPD ad shows the important-info block in place of
                // the type name and download count row. Otherwise the block is cleared and the row
                // is shown.
                if (cpdAdObject1 != null && AdConfigModel.getInstance(readerType).isFactorZeroEnabled()) {
                    importantInfoView.setAdImportantInfo(snapshot(cpdAdObject1));
                } else {
                    importantInfoView.setAdImportantInfo(null);
                    downloadLayout.setVisibility(View.VISIBLE);

                    // An empty typeName hides its label, but the text is still set so the view
                    // always holds the current ad's value.
                    typeNameView.setVisibility(TextUtils.isEmpty(cpdAd.typeName) ? View.GONE : View.VISIBLE);
                    typeNameView.setText(cpdAd.typeName);


                    // A storeDownload of zero or less hides the count, while the formatted text is
                    // still written.
                    downloadCountView.setVisibility(cpdAd.storeDownload <= 0 ? View.GONE : View.VISIBLE);
                    downloadCountView.setText(ReaderAdUtils.formatDownloadCount(cpdAd.storeDownload));

                    // The separator shows only when both neighbours are visible. For example, a
                    // typeName of "Game" with storeDownload 0 leaves the count hidden, so the line
                    // is hidden too.
                    typeDownloadLine.setVisibility(typeNameView.getVisibility() == View.VISIBLE
                            && downloadCountView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }

            // 初始化下载按钮，广告对象缺失时跳过
            initButton:
            if (adHolder != null) {
                if (adHolder.isCpcType()) {
                    if (adObject == null) {
                        break initButton;
                    }
                    VivoLog.info("NOVEL_ReaderBottomAdPresenter", "initAppDownloadBtn");
                    // The button is told it may open a deep link only when the ad carries a valid
                    // one.
                    downloadButton.setSupportDeeplink(adObject.deeplink != null && adObject.deeplink.isValid());
                    // A new touch listener is attached on each CPC bind. It receives the presenter
                    // so it can record the button touch coordinates.
                    downloadButton.setOnTouchListener(new AppDownloadTouchListener(this));
                    // The button treats the ad as a download ad only when app info exists and the
                    // ad is of a download type.
                    downloadButton.setIsDownloadAd(adObject.appInfo != null && adObject.isTypeOfDownloadAd());
                    downloadButton.setCustomText(adObject.customText);
                    // Ties the button's state display to this app info, so install and download
                    // progress show on it.
                    CommonUtils.bindDownloadButton(downloadButton, adObject.appInfo);
                    downloadButton.refreshDownloadText();
                } else if (adHolder.isCpdType()) {
                    if (cpdAd == null) {
                        break initButton;
                    }
                    // For CPD, a non-null h5Url is what turns on deep link support.
                    downloadButton.setSupportDeeplink(cpdAd.h5Url != null);
                    downloadButton.setIsDownloadAd(true);
                    downloadButton.setCustomText(cpdAd.buttonTitle);
                }

                // Style 1 also enlarges the button's minimum width to 75dp, converted to pixels
                // for the current density.
                if (AdConfigModel.getInstance(readerType).buttonStyleSwitch == 1) {
                    // 按钮样式改为1，最小宽度改为 75dp
                    downloadButton.setButtonStyle(1);
                    downloadButton.setMinWidth(CommonUtils.dpToPx(context, 75.0F));
                }

                // These listeners are attached again on each bind. They read adHolder, adObject
                // and cpdAd when a click happens, so they always act on the last bound ad.
                downloadButton.setOnAppDownloadButtonListener(downloadButtonListener);
                downloadButton.setOnShowDetailButtonListener(showDetailListener);

                // Brings the button's state in line with the app's current install and download
                // status.
                refreshDownloadButton();
            }
            // Shown only after all views are filled, then coloured for the current skin.
            view.setVisibility(View.VISIBLE);
            refreshSkin();
            // The button animation runs only for a newly bound item whose bottom config has the
            // animation switch on. It is posted so it starts after the button has been laid out.
            if (dataChanged) {
                VivoLog.info(TAG, "doBtnAnimation");

                if (downloadButton != null) {
                    // app下载按钮动画
                    AdBottomConfig adBottomConfig = AdConfigModel.getInstance(readerType).bottomConfig;
                    if (adBottomConfig != null && adBottomConfig.isAnimationSwitch()) {
                        downloadButton.post(new BottomButtonAnimTask(this));
                    }
                }
            }

            // 增加曝光数
            if (adObject != null) {
                AbstractAdCache mCacheAd = adObject.mCacheAd;
                if (mCacheAd != null) {
                    mCacheAd.increaseExposeCount();
                }
            }
        } else {
            // Clears all three ad references, so later clicks and broadcasts find no ad and return
            // early. The network-error view is not touched here.
            VivoLog.info(TAG, "bind null");
            adHolder = null;
            adObject = null;
            cpdAd = null;
            view.setVisibility(View.GONE);
            stopLottieAnimation();
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        if (adHolder != null) {
            view.setBackgroundColor(getSkinColor(R.color.module_novel_reader_menu_bg_color));
            // Colours follow the marquee choice made in initViews. With style 0 the scrolling
            // description gets the title colour and the title gets the secondary colour, and style
            // 1 reverses this.
            if (AdConfigModel.getInstance(readerType).bottomAdStyle == 0) {
                titleView.setTextColor(getSkinColor(R.color.reader_bottom_ad_desc_color_like_app_important));
                descView.setTextColor(getSkinColor(R.color.reader_bottom_ad_title_color));
            } else {
                titleView.setTextColor(getSkinColor(R.color.reader_bottom_ad_title_color));
                descView.setTextColor(getSkinColor(R.color.reader_bottom_ad_desc_color_like_app_important));
            }
            typeNameView.setTextColor(getSkinColor(R.color.reader_bottom_ad_desc_color));
            downloadCountView.setTextColor(getSkinColor(R.color.reader_bottom_ad_desc_color));
            typeDownloadLine.setBackgroundColor(getSkinColor(R.color.reader_bottom_ad_desc_color));

            dislikeLayout.setBackground(getSkinDrawable(R.drawable.novel_bottom_ad_close_bg));
            videoPlayView.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_ad_video_play));
            ReaderSkinUtils.applySkinToImage(adCoverView);
            ReaderSkinUtils.applySkinToImage(adCoverBgView);
            ReaderSkinUtils.applySkinToImage(videoPlayView);
            // Button colours depend on its state, so it is rebound after a skin change.
            refreshDownloadButton();
            if (importantInfoView != null) {
                // The info block uses dark styling when either a black theme is selected or this
                // presenter is in night mode.
                importantInfoView.onDarkThemeChanged(SkinManager.getInstance().isBlackThemeSelected() || isNightMode);
            }
        }
        if (netErrView != null) {
            netErrView.onSkinChange();
        }
    }

    /**
     * Cancels only a running animation, so calling it while idle is a no-op.
     */
    public final void stopLottieAnimation() {
        if (flowAnimationView!=null && flowAnimationView.isAnimating()){
            flowAnimationView.cancelAnimation();
        }
    }

    /**
     * Callers in this class call it only when adHolder is non-null. A CPC download ad rebinds the
     * button to its app info. A CPC ad that is not a download ad resets the button to initial
     * state 1. A CPD ad rebinds to the app info built by getAppInfo.
     */
    public void refreshDownloadButton() {
        // App下载
        if (adHolder.isCpcType()) {
            if (adObject != null) {
                if (adObject.appInfo != null && adObject.isTypeOfDownloadAd()) {
                    CommonUtils.bindDownloadButton(downloadButton, adObject.appInfo);
                } else {
                    downloadButton.resetState();
                    downloadButton.setInitState(1);
                }
            }
        } else if (adHolder.isCpdType()) {
            CommonUtils.bindDownloadButton(downloadButton, cpdAd.getAppInfo());
        }
        if (importantInfoView != null) {
            importantInfoView.refresh();
        }
    }

    /**
     * Night mode uses the skin theme colour only. Otherwise the theme colour is used if present
     * and the app colour if not.
     */
    public int getSkinColor(int resId) {
        if (isNightMode) {
            return NovelSkinResources.getThemeColor(resId);
        }
        return NovelSkinResources.getThemeOrAppColor(resId);
    }

    /**
     * In night mode the skin package is loaded and the id is mapped to its skin counterpart. If no
     * skin package is loaded, or any lookup throws, the app's own drawable is returned. Outside
     * night mode the app drawable is used directly.
     */
    public Drawable getSkinDrawable(int resId) {
        if (isNightMode) {
            try {
                NovelSkinResources.loadSkinResources();
                if (NovelSkinResources.sSkinResources == null) {
                    // 没有皮肤
                    return NovelSkinResources.getDrawable(resId);
                }
                int skinResId = NovelSkinResources.resolveSkinResourceId(resId);

                return NovelSkinResources.sSkinResources.getDrawable(skinResId);
            } catch (Exception e) {
                // 异常情况，取默认资源
                return NovelSkinResources.getDrawable(resId);
            }

        }
        return NovelSkinResources.getDrawable(resId);
    }

    /**
     * Each callback reads the currently bound ad. The download, open, resume, reinstall and cancel
     * callbacks act on it, while install, open-detail and pause do nothing and download-finished
     * only logs.
     */
    public BaseAppDownloadButton.AppDownloadButtonListener downloadButtonListener = new BaseAppDownloadButton.AppDownloadButtonListener() {
        @Override
        public void onDownloadClick() {
            VivoLog.info(TAG, "onInstall");
            stopLottieAnimation();
            if (adHolder.isCpcType()) {
                // A union ad is handed to AdClickHandler after its click is reported, instead of
                // being installed here.
                if (adObject.mIsLeague) {
                    ClickPosition clickPosition = new ClickPosition();
                    reportAdClick(false, buildClickReportJson(true, downloadButton.getClickXY(), clickPosition));
                    AdClickHandler.handleAdClick((Activity) context, adObject, readerSource, adPosition, pageType);
                } else if (adObject.appInfo == null) {
                    VivoLog.info(TAG, "onInstall mAdObject.appInfo == null");
                    return;
                } else {
                    if (AppStatusManager.INSTANCE.isInstalled(adObject.appInfo.appPackage)) {
                        AppLaunchUtils.launchApp(context, adObject.appInfo.appPackage);
                    } else {
                        // An ad with no materials sends an empty uuid.
                        String uuid = adObject.materials != null ? adObject.materials.uuid : "";
                        AdRequestInfo adRequestInfo = NovelReaderUtils.buildAdRequestModel(adObject, "1", "1", adObject.appInfo.channelTicket, uuid);
                        String apkDownloadUrl = adObject.getAdDownloadUrl();
                        int source = adObject.source;
                        // The ad is cached before the jump to the store, and the day's download is
                        // recorded under the "bottom" slot with the app id cast to int.
                        AdDataCache.getInstance().addItem(adObject);
                        if (adObject != null && adObject.appInfo != null) {
                            CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "bottom");
                            AdSdkUtils.jumpToAppStore(context, String.valueOf(adObject.appInfo.id), adObject.appInfo.appPackage, adObject.appInfo.encryptParam, adObject.appInfo.thirdStParam);
                        }
                    }
                    // Reached whether the app was launched or the store was opened, so both paths
                    // report the click.
                    ClickPosition clickPosition = new ClickPosition();
                    reportAdClick(false, buildClickReportJson(true, downloadButton.getClickXY(), clickPosition));
                }

            } else if (adHolder.isCpdType()) {
                if (cpdAd != null) {
                    // The CPD branch records its cache and daily download entries only when the
                    // app is not installed. The monitor and OCPC reports run on both paths.
                    stopLottieAnimation();
                    if (AppStatusManager.INSTANCE.isInstalled(cpdAd.packageName)) {
                        AppLaunchUtils.launchApp(context, cpdAd.packageName);
                    } else {
                        AdDataCache.getInstance().addItem(cpdAd);
                        CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(cpdAd.appId, cpdAd.packageName, "bottom");

                        AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(cpdAd.appId), cpdAd.packageName, cpdAd.thirdParam, cpdAd.thirdStParam, true);
                    }

                    AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAd);
                    // ocpc
                    NovelOCPCManager.getInstance().recordBehavior(1, NovelOCPCManager.buildAdFromCpd(0, cpdAd));
                }
            }
        }

        @Override
        public void onOpenClick() {
            VivoLog.info(TAG, "onOpenApp");
            stopLottieAnimation();
            if (adHolder.isCpcType()) {
                adObject.isFromButtonClickArea = false;
                ClickPosition clickPosition = new ClickPosition();
                reportAdClick(false, buildClickReportJson(true, downloadButton.getClickXY(), clickPosition));
                AdClickHandler.handleAdClick((Activity) context, adObject, readerSource, adPosition, pageType);
            } else if (adHolder.isCpdType()) {
                if (cpdAd != null) {
                    AppLaunchUtils.launchApp(context, cpdAd.packageName);
                    AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAd);
                }
            }
        }

        @Override
        public void onInstallClick() {
            // do nothing
        }

        @Override
        public void onOpenDetailClick() {
            // do nothing
        }

        @Override
        public void onPause() {
            // do nothing
        }

        @Override
        public void onResumeClick() {
            VivoLog.info(TAG, "onDownloadFail");
            if (adObject != null && adObject.appInfo != null) {
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "bottom");
                AdSdkUtils.jumpToAppStore(context, String.valueOf(adObject.appInfo.id), adObject.appInfo.appPackage, adObject.appInfo.encryptParam, adObject.appInfo.thirdStParam);
            }
        }

        @Override
        public void onReinstallClick() {
            VivoLog.info(TAG, "onInstallFail");
            if (adObject != null && adObject.appInfo != null) {
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "bottom");
                AdSdkUtils.jumpToAppStore(context, String.valueOf(adObject.appInfo.id), adObject.appInfo.appPackage, adObject.appInfo.encryptParam, adObject.appInfo.thirdStParam);
            }
        }

        @Override
        public void onCancelClick() {
            if (adObject != null && adObject.appInfo != null) {
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "bottom");
                AdSdkUtils.jumpToAppStore(context, String.valueOf(adObject.appInfo.id), adObject.appInfo.appPackage, adObject.appInfo.encryptParam, adObject.appInfo.thirdStParam);
            }
        }

        @Override
        public void onDownloadFinished() {
            VivoLog.info(TAG, "onDownloadSuccess");
        }
    };

    /**
     * Only CPC ads react to the detail button. It reports the click with the button coordinates
     * and hands the ad to AdClickHandler.
     */
    public BaseAppDownloadButton.ShowDetailListener showDetailListener = new BaseAppDownloadButton.ShowDetailListener() {
        @Override
        public void onShowDetailClick() {
            // 跳详情
            stopLottieAnimation();
            if (adHolder.isCpcType()) {
                adObject.isFromButtonClickArea = false;
                ClickPosition clickPosition = new ClickPosition();
                reportAdClick(false, buildClickReportJson(true, downloadButton.getClickXY(), clickPosition));
                AdClickHandler.handleAdClick((Activity) context, adObject, readerSource, adPosition, pageType);
            }
        }
    };

    /**
     * Refreshes the button on any package add or remove, not just the bound ad's package. It
     * returns early when no ad object is bound, which also keeps refreshDownloadButton from
     * running without an ad.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (adHolder == null || (adHolder.isCpcType() && adObject == null) || (adHolder.isCpdType() && cpdAd == null)) {
                // 广告未附加
                return;
            }
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                VivoLog.info(TAG, "action = " + intent.getAction());
                // 安装状态变化，刷新按钮
                refreshDownloadButton();
            }
        }
    };

    /**
     * Needs a bound CPC adObject. With withoutReport true, the three reports are skipped but the
     * cache entry is still marked clicked. For example, a first click on key K sends the monitor
     * click, and a second click on K skips it unless the repeat-check switch is true. The platform
     * click and reportClicked are sent each time.
     */
    public final void reportAdClick(boolean withoutReport, String reportClickJson) {
        if (!withoutReport) {
            AdReportWorker.getInstance().reportNewPlatformClick(context.getApplicationContext(), adObject, reportClickJson, 0, String.valueOf(reportPosition));
            // 同一广告的监测点击只上报一次，去重开关打开时每次都上报
            if ((!clickedAdKeys.contains(adObject.getAdUniqueKey()) || BookshelfSp.SP.getBoolean("key_ad_repeat_check_remove_switch", false))) {
                clickedAdKeys.add(adObject.getAdUniqueKey());
                adObject.reportMonitorClicked(context.getApplicationContext(), reportClickJson);
            }
            adObject.reportClicked(0, reportClickJson,String.valueOf(reportPosition));
        }
        AbstractAdCache mCacheAd = adObject.mCacheAd;
        if (mCacheAd != null) {
            mCacheAd.markClicked();
        }
    }

    /**
     * True while either the ad strip or the network-error view is visible, so a placeholder item
     * counts as showing.
     */
    public boolean isAdShowing() {
        return view.getVisibility() == View.VISIBLE || (netErrView != null && netErrView.getVisibility() == View.VISIBLE);
    }

    /**
     * 拼接需要上报的json数据
     *
     * @param isButton 是否是按钮区域
     */
    public final String buildClickReportJson(boolean isButton, int[] xyCoordinate, ClickPosition clickPosition) {
        // A null argument is replaced locally so the coordinate writes below cannot fail. The
        // caller then never sees the coordinates.
        if (clickPosition == null) {
            clickPosition = new ClickPosition();
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // 联盟广告且是非按钮区域点击时，上报联盟坐标，其他情况上报点击坐标
            jsonObj.put("x", (adObject.mIsLeague && !isButton) ? leaguePosition[0] : downPosition[0]);
            jsonObj.put("y", (adObject.mIsLeague && !isButton) ? leaguePosition[1] : downPosition[1]);
            clickPosition.coordinates[0] = (adObject.mIsLeague && !isButton) ? leaguePosition[0] : downPosition[0];
            clickPosition.coordinates[1] = (adObject.mIsLeague && !isButton) ? leaguePosition[1] : downPosition[1];
            // 实际点击坐标
            jsonObj.put("real_x", xyCoordinate[0]);
            jsonObj.put("real_y", xyCoordinate[1]);
            // 广告图左上角坐标
            int[] coordinate = ViewAnimUtils.getVisibleBounds(bottomAdView);
            jsonObj.put("lt_x", coordinate[0]);
            jsonObj.put("lt_y", coordinate[1]);
            // 广告图右下角坐标
            jsonObj.put("rb_x", coordinate[2]);
            jsonObj.put("rb_y", coordinate[3]);

            // Stays 0 for strip clicks. A button click in state 1 gives 2 and in state 0 gives 1,
            // and any other state leaves 0. The button text is added only in those two states.
            int clickArea = 0;
            if (isButton && downloadButton.getState() == 1) {
                jsonObj.put("button_name", downloadButton.getText().toString());
                downloadButton.getText().toString();
                clickArea = 2;
            }
            if (isButton && downloadButton.getState() == 0) {
                jsonObj.put("button_name", downloadButton.getText().toString());
                downloadButton.getText().toString();
                clickArea = 1;
            }
            jsonObj.put("clickarea", clickArea);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Supplied by the constructor's caller. onAvoidEntrance defaults to doing nothing and is
     * called only for reader type 100.
     */
    public interface BottomAdAvoidCallback {

        boolean isAvoidEnabled();

        default void onAvoidEntrance() {}
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_ad) {
            stopLottieAnimation();
            // When the helper allows a move download for the time since the last touch, and the
            // button is in its slide-download state, a synthetic ACTION_UP at the button's centre
            // makes the button run its own click handling. The strip's normal click is then
            // skipped.
            if (AdMoveDownloadHelper.getInstance().canDownload(
                    SystemClock.elapsedRealtime() - lastTouchTime)) {
                // 模拟下载点击
                if (downloadButton != null && downloadButton.isSlideDownloadState()) {
                    Rect rect = new Rect();
                    downloadButton.getGlobalVisibleRect(rect);
                    // 调用一次onTouchEvent
                    MotionEvent obtain = MotionEvent.obtain(SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime(), MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
                    downloadButton.onTouchEvent(obtain);
                    // 记录移动下载的次数和时间
                    AdMoveDownloadHelper moveDownloadHelper = AdMoveDownloadHelper.getInstance();
                    // The in-memory count is incremented and then persisted along with the
                    // wall-clock time, so the limit survives restarts.
                    int count = ++moveDownloadHelper.downloadCount;
                    SpStore prefs = ReaderConfigPrefs.readerConfigPref;
                    prefs.putInt("key_bottom_ad_move_download_count", count);
                    prefs.putLong("key_bottom_ad_move_download_last_time",
                            moveDownloadHelper.lastDownloadTime = System.currentTimeMillis());
                    return;
                }
            }
            // 原有点击逻辑
            if (adHolder.isCpcType()) {
                if (adObject != null) {
                    VivoLog.info(TAG, "on click bottom ad");
                    adObject.isFromButtonClickArea = false;
                    ClickPosition clickPosition = new ClickPosition();
                    reportAdClick(false, buildClickReportJson(false, touchPosition, clickPosition));
                    AdClickHandler.handleAdClick((Activity) context, adObject, readerSource, adPosition, pageType);
                }
            } else if (adHolder.isCpdType()) {
                if (cpdAd != null) {
                    if (AppStatusManager.INSTANCE.isInstalled(cpdAd.packageName)) {
                        AppLaunchUtils.launchApp(context, cpdAd.packageName);
                    } else {
                        AdDataCache.getInstance().addItem(cpdAd);
                        CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(cpdAd.appId, cpdAd.packageName, "bottom");

                        AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(cpdAd.appId), cpdAd.packageName, cpdAd.thirdParam, cpdAd.thirdStParam, true);
                    }

                    AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAd);
                }
            }
        } else if (v.getId() == R.id.avoid_pop_shadow_layout) {
            // Tapping the popup's shadow layer closes it.
            popupWindow.dismiss();
        } else if (v.getId() == R.id.info_dislike) {
            VivoLog.info(TAG, "on click avoid entrance");

            // Reader type 100 delegates to the callback and never builds the popup.
            if (readerType == 100) {
                avoidCallback.onAvoidEntrance();
            } else {
                // The popup is inflated once and reused. Its four clickable views route back into
                // this same onClick.
                if (avoidPopView == null) {
                    avoidPopView = LayoutInflater.from(context)
                            .inflate(R.layout.novel_bottom_ad_avoid_pop_layout, null);
                    avoidShadowLayout = avoidPopView.findViewById(R.id.avoid_pop_shadow_layout);
                    avoidInnerLayout = avoidPopView.findViewById(R.id.avoid_pop_inner_layout);
                    watchVideoView = avoidPopView.findViewById(R.id.avoid_watch_video);
                    closeAdView = avoidPopView.findViewById(R.id.avoid_close_current_ad);
                    dislikeView = avoidPopView.findViewById(R.id.avoid_dislike);

                    // 点击事件处理
                    avoidShadowLayout.setOnClickListener(ReaderBottomAdPresenter.this);
                    watchVideoView.setOnClickListener(ReaderBottomAdPresenter.this);
                    closeAdView.setOnClickListener(ReaderBottomAdPresenter.this);
                    dislikeView.setOnClickListener(ReaderBottomAdPresenter.this);

                    popupWindow = new BrowserPopUpWindow(avoidPopView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(true);
                    //该句使得在任意情况下都能使PopupWindow消失。
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                }

                // 背景
                avoidInnerLayout.setBackground(getSkinDrawable(R.drawable.reader_menu_pop_layout_bg));

                // 文字
                watchVideoView.setTextColor(getSkinColor(R.color.reader_bottom_ad_title_color));
                closeAdView.setTextColor(getSkinColor(R.color.reader_bottom_ad_title_color));
                dislikeView.setTextColor(getSkinColor(R.color.reader_bottom_ad_title_color));

                watchVideoView.setCompoundDrawablesWithIntrinsicBounds(getSkinDrawable(R.drawable.reader_bottom_ad_avoid_watch_video),null,null,null);
                closeAdView.setCompoundDrawablesWithIntrinsicBounds(getSkinDrawable(R.drawable.reader_bottom_ad_avoid_close),null,null,null);
                dislikeView.setCompoundDrawablesWithIntrinsicBounds(getSkinDrawable(R.drawable.reader_bottom_ad_avoid_dislike),null,null,null);

                // 处理激励视频
                if (adHolder != null) {
                    AdSdkUtils.reportIncentiveVideo(adHolder.incentiveAdObject != null, readerType, "0");
                    if (adHolder.incentiveAdObject != null) {
                        watchVideoView.setVisibility(View.VISIBLE);
                        // 激励视频曝光
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("novel_type", novelType);
                        DataReportUtil.reportTraceDelayed("312|001|02|216", 1, maps);
                    } else {
                        AdObject adObject = IncentiveAdManager.forPosition(readerType).getAd();
                        if (adObject == null) {
                            watchVideoView.setVisibility(View.GONE);
                        } else {
                            adHolder.incentiveAdObject = adObject;
                            watchVideoView.setVisibility(View.VISIBLE);
                            // 激励视频曝光
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("novel_type", novelType);
                            DataReportUtil.reportTraceDelayed("312|001|02|216", 1, maps);
                        }
                    }
                }

                // Measuring with UNSPECIFIED specs gives the popup's natural size, which is needed
                // for the offsets before it is shown.
                int vWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int vHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                avoidPopView.measure(vWidth, vHeight);
                // Both branches place the popup the same way and differ only in the system-UI
                // flags. Focus is off while showing and turned back on with update() after the
                // content view's flags are set.
                boolean full = ReaderSettings.getInstance().isHideNavigationKey();
                if (full) {
                    popupWindow.setFocusable(false);
                    // 弹窗显示在广告条上方
                    int yOffset = -(avoidPopView.getMeasuredHeight() + view.getHeight() - CommonUtils.dpToPx(AdSdkUtils.getCoreContext(), 26.0F));
                    popupWindow.showAsDropDown(view, view.getWidth() - avoidPopView.getMeasuredWidth(), yOffset, Gravity.START);
                    popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    popupWindow.setFocusable(true);
                    popupWindow.update();
                } else {
                    popupWindow.setFocusable(false);
                    // 弹窗显示在广告条上方
                    int yOffset = -(avoidPopView.getMeasuredHeight() + view.getHeight() - CommonUtils.dpToPx(AdSdkUtils.getCoreContext(), 26.0F));
                    popupWindow.showAsDropDown(view, view.getWidth() - avoidPopView.getMeasuredWidth(), yOffset, Gravity.START);
                    popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    popupWindow.setFocusable(true);
                    popupWindow.update();
                }

            }
        } else if (v.getId() == R.id.avoid_watch_video) {
            // Reports the click trace and passes the incentive ad to adClickHandler with type 2
            // before closing the popup.
            VivoLog.info(TAG, "on click watch incentive video");

            HashMap<String, String> maps = new HashMap<>();
            maps.put("novel_type", novelType);
            DataReportUtil.reportTraceDelayed("312|001|01|216", 1, maps);

            adClickHandler.reportAdClick(sourceId, adHolder.incentiveAdObject, 2);

            popupWindow.dismiss();

            // 激励视频点击
            AdSdkUtils.reportNovelClick("2", "0", readerType);
        } else if (v.getId() == R.id.avoid_dislike) {
            VivoLog.info(TAG, "on click dislike");
            // DislikeFeedbackClickListener reads the holder, position, parent view and centring flag from
            // the anchor's tags. The last three are set in initViews.
            anchorView.setTag(R.id.tag_reader_ad_item, adHolder);
            // Configures the shared handler for this slot, then hands it the anchor as the clicked
            // view.
            adClickHandler.showPopup = ReaderSettings.getInstance().isHideNavigationKey();
            adClickHandler.adPositionId = "0";
            adClickHandler.onClick(anchorView);
            popupWindow.dismiss();

            // 点击不感兴趣
            AdSdkUtils.reportNovelClick("4", "0", readerType);
        } else if (v.getId() == R.id.avoid_close_current_ad) {
            // Posts the current holder with code 1 on the default EventBus for subscribers to
            // remove it, after closing the popup.
            AdSdkUtils.reportNovelClick("3", "0", readerType);
            popupWindow.dismiss();
            // 取消当前广告
            EventBus.getDefault().post(new AdPoseEvent(adHolder, 1));
        }
    }

    /**
     * Copies six app-info fields into a new snapshot for the important-info view. It reads
     * adObject.appInfo, which bindData checks for null before calling.
     */
    private AppInfoSnapshot snapshot(AdObject adObject) {
        AppInfoSnapshot ret = new AppInfoSnapshot();
        ret.setId(adObject.appInfo.id);
        ret.appPackage = adObject.appInfo.appPackage;
        ret.developer = adObject.appInfo.developer;
        ret.privacyPolicyUrl = adObject.appInfo.privacyPolicyUrl;
        ret.versionName = adObject.appInfo.versionName;
        ret.description = adObject.appInfo.description;
        return ret;
    }

    /**
     * The CPD counterpart, built from the cpd object's own fields.
     */
    private AppInfoSnapshot snapshot(CpdAdObject cpdAdObject) {
        AppInfoSnapshot ret = new AppInfoSnapshot();
        ret.setId(cpdAdObject.appId);
        ret.appPackage = cpdAdObject.packageName;
        ret.developer = cpdAdObject.developer;
        ret.privacyPolicyUrl = cpdAdObject.privacyPolicyUrl;
        ret.versionName = cpdAdObject.versionName;
        ret.description = cpdAdObject.description;
        return ret;
    }

    @Override
    public void onDetach() {
        stopLottieAnimation();
    }

    @Override
    public void onDestroy() {
        VivoLog.info(TAG, "onDestroy");
        AdSdkUtils.getCoreContext().unregisterReceiver(packageReceiver);
        if (flowAnimationView != null){
            flowAnimationView.cancelAnimation();
            isAnimRunning = false;
        }
    }
}
