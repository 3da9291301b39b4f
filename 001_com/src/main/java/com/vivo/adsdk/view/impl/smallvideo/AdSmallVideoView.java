/*
 * Shows an ad overlay on a portrait short video in two layouts: a bottom strip (title,
 * description, download button) and a pop-up card with the app icon. A timer moves through the
 * layouts. After 3000 ms on screen, the strip's button turns from transparent to theme colour. For
 * download ads whose video duration is at least 6, the card replaces the strip 3000 ms later. Time
 * on screen adds up across pauses, so a resumed ad continues its countdown. Clicks and
 * download-button callbacks set a report code and style flag on the template, call its click
 * handlers and notify AdInteractionListener; initView must run before updateData, which binds data
 * into the views it finds.
 */
package com.vivo.adsdk.view.impl.smallvideo;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdDownloadManger;
import com.vivo.adsdk.expose.AdViewParams;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdDislikeReportUtils;
import com.vivo.adsdk.report.smallvideo.AdSmallVideoReportUtils;
import com.vivo.adsdk.thread.AdSdkThreadPool;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.adsdk.view.download.btn.PortraitVideoAdDownloadButton;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AdSmallVideoView extends AdBaseLayout {

    public static final String TAG = "AdSmallVideoView";

    /**
     * Also used as the third value of mCurrentAdState, set once the card step has run; no timer is
     * scheduled from this state.
     */
    public static final int AD_POPUP_STYLE_B = 2;          // 展示B样式广告
    /**
     * In milliseconds, passed straight to Timer.schedule as the delay.
     */
    public static final int AD_CHANGE_PERIOD = 3000;       // 广告切换周期

    public static final int AD_TRANSPARENT_STATE = 0;         // B样式展示前
    public static final int AD_COLOR_STATE = 1;               // B样式展示前，变色阶段
    /**
     * Moves only forward, 0 to 1 to 2, inside AdTimeTask; resetState returns it to 0 on initial
     * exposure.
     */
    public int mCurrentAdState = AD_TRANSPARENT_STATE; //广告变色阶段

    public View bottomInfo;         // 正常的广告浮层
    public View bottomAdInfo;       // 正常的广告浮层
    /**
     * Hidden with INVISIBLE rather than GONE; isStyleB reads its visibility to tell which layout
     * the user is looking at.
     */
    public View bottomAdCard;       // B样式卡片

    // 样式A下载按钮
    public TextView advertTitle;
    public TextView advertDesc;
    public PortraitVideoAdDownloadButton adDownloadButton;

    // 样式B下载按钮
    public ImageView cardAdvertImg;
    public TextView cardAdvertTitle;
    public TextView cardAdvertDesc;
    public PortraitVideoAdDownloadButton cardDownLoadBtn;
    public ImageView cardAdvertClose;

    /**
     * Supplied from outside through bindAuthorView and may stay null, in which case
     * initAuthorViewListener does nothing.
     */
    public View uploaderImg;    // 大V模式的大v头像

    public AdInteractionListener mAdInteractionListener;       // 点击回调接口

    public VivoAdTemplate mAdTemplate;
    /**
     * Written by onAdVisibilityChanged and checked by AdTimeTask on the UI thread, so a timer that
     * fires after the ad left the screen changes nothing.
     */
    public boolean mIsVisible = false;

    public long mAdEnterTime;          // 广告本次可见的开始时间
    /**
     * Added to only when a non-initial hide arrives, and cleared by resetState on initial
     * exposure; resume uses it to compute the remaining delay.
     */
    public long mAdStayTime;           // 广告可见累计时间

    /**
     * A cancelled Timer cannot schedule again, so startTimer always builds a new one and
     * cancelTimer sets this to null.
     */
    public Timer mAdTimer = new Timer(String.valueOf(hashCode()));
    /**
     * Copied from the template in updateData and passed to the listener callbacks that take a
     * position.
     */
    public int mItemPosition;

    public AdSmallVideoView(@NonNull Context context) {
        super(context);
    }

    public AdSmallVideoView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    public AdSmallVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from updateData and from every refreshBtnStatusWithResetStyle, including each
     * onResume. Because of this, all listeners are reassigned each time; setOnClickListener
     * replaces the previous handler rather than adding one. It reads mTemplate.mDownloadImmediate,
     * which bindAdViewParams sets.
     */
    private void bindAdvertData() {
        if (mAdTemplate == null) {
            return;
        }
        final VivoAdModel adModel = mAdTemplate.getAdModel();
        // Deeplink counts as supported only when the deeplink object exists and its status is 1.
        boolean isSupportDeeplink = adModel.deepLink != null && adModel.deepLink.status == 1;    //是否支持深层deeplink
        boolean isH5App = adModel.isTypeOfH5LinkAd();   //是否H5点击

        // 样式A
        advertTitle.setText(TextUtils.isEmpty(adModel.authorNickname) ? AdSdk.getContext().getResources().getString(R.string.default_portrait_advert_title) : "@" + adModel.authorNickname);
        advertDesc.setText(adModel.getAdTitle());
        adDownloadButton.setSupportDeeplink(isSupportDeeplink);
        adDownloadButton.setIsDownloadAd(adModel.appInfo != null && adModel.isTypeOfDownloadAd());
        adDownloadButton.setCustomText(adModel.getCustomText());
        adDownloadButton.setDownloadImmediate(mTemplate.mDownloadImmediate);

        adDownloadButton.setOnAppDownloadButtonListener(new PortraitAdListener());
        AppAdDispatchHelper.setButtonStateCommon(adDownloadButton, adModel.appInfo, this, adModel);  //初始化下载状态

        // Runs after setButtonStateCommon, so for H5 link ads the open-detail text and init state
        // 1 override the state it set.
        if (isH5App) {
            adDownloadButton.setOpenStr(R.string.download_btn_open_detail);
            adDownloadButton.setInitState(1);
        }

        // 样式B
        if(adModel.appInfo != null && AppContextProxy.isContextValid(getContext())) {
            Glide.with(getContext())
                    .load(adModel.appInfo.iconUrl)
                    .placeholder(R.drawable.adsdk_portrait_advert_detail_default_icon)
                    .bitmapTransform(new RoundedCornersTransformation(cardAdvertImg.getContext(), AdSdk.getContext().getResources().getDimensionPixelSize(R.dimen.width6), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(cardAdvertImg);
        }

        cardAdvertTitle.setText(TextUtils.isEmpty(adModel.authorNickname) ? AdSdk.getContext().getResources().getString(R.string.default_portrait_advert_title) : "@" + adModel.authorNickname);
        cardAdvertDesc.setText(adModel.getAdTitle());
        cardDownLoadBtn.setSupportDeeplink(isSupportDeeplink);
        cardDownLoadBtn.setIsDownloadAd(adModel.appInfo != null && adModel.isTypeOfDownloadAd());
        cardDownLoadBtn.setCustomText(adModel.getCustomText());
        cardDownLoadBtn.setDownloadImmediate(mTemplate.mDownloadImmediate);

        cardDownLoadBtn.setOnAppDownloadButtonListener(new PortraitAdListener());
        AppAdDispatchHelper.setButtonStateCommon(cardDownLoadBtn, adModel.appInfo, this, adModel);  //初始化下载状态
        if (isH5App) {
            cardDownLoadBtn.setOpenStr(R.string.download_btn_open_detail);
            cardDownLoadBtn.setInitState(1);
        }

        // The flag is kept on the model, so later showStyleB calls for this ad return early and
        // the strip stays.
        cardAdvertClose.setOnClickListener(v -> {
            adModel.hasCloseAdvertB = true;
            showStyleAInThemeColor();
        });

        // isStyleB is read at click time so the report records which layout was visible when
        // tapped.
        advertTitle.setOnClickListener(v -> {
            mAdTemplate.reportClick = 23;
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onNormalClick(advertTitle, "", mCurrentPoint, getFromType());
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onClickStyleAName(mItemPosition);
            }
        });
        advertDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdTemplate.reportClick = 23;
                mAdTemplate.isSmallVideoBStyle = isStyleB();
                mAdTemplate.onNormalClick(advertTitle, "", mCurrentPoint, getFromType());
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onClickStyleAName(mItemPosition);
                }
            }
        });
        // The whole card is clickable and reports with a different code from the strip's title and
        // description.
        bottomAdCard.setOnClickListener(v -> {
            mAdTemplate.reportClick = 22;
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onNormalClick(bottomAdCard, "", mCurrentPoint, getFromType());
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onClickStyleBCard();
            }
        });

        initAuthorViewListener();
    }

    /**
     * Called from both bindAdvertData and bindAuthorView, so the avatar gets its listeners
     * whichever of the two runs last.
     */
    private void initAuthorViewListener() {
        if (uploaderImg != null) {
            uploaderImg.setOnTouchListener(mOnTouchListener);
            uploaderImg.setOnClickListener(v -> {
                mAdTemplate.reportClick = 12;
                mAdTemplate.isSmallVideoBStyle = isStyleB();
                mAdTemplate.onNormalClick(uploaderImg, "", mCurrentPoint, getFromType());
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onClickUpAvatar();
                }
            });
        }
    }
    private boolean isStyleB() {
        return bottomAdCard.getVisibility() == View.VISIBLE;
    }

    /**
     * One instance is made per button on each bind. Every callback writes reportClick and
     * isSmallVideoBStyle before calling the template, because the template reads them during that
     * call.
     */
    public class PortraitAdListener implements BaseAppDownloadButton.AppDownloadButtonListener{

        @Override
        public void onDownloadAppointmentApp() {      //预约
            LogUtils.debug(TAG, "PortraitAdListener#onDownloadAppointmentApp");
            if(mAdTemplate == null){
                return;
            }
            mAdTemplate.reportClick = 18;
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onDownloadClick(adDownloadButton, getButtonName(), mCurrentPoint, getDlFrom(),
                    getFromType());
        }

        /**
         * reportClick is not set here, so the template keeps whatever code the previous action
         * left.
         */
        @Override
        public void onDownloadFail() {   // 下载失败
            if(mAdTemplate == null){
                return;
            }
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onDownloadClick(adDownloadButton, "", mCurrentPoint, getDlFrom(), getFromType());
        }

        @Override
        public void onDownloadSuccess() {

        }

        @Override
        public void onInstallSuccess() {
            BaseAppDownloadButton.AppDownloadButtonListener.super.onInstallSuccess();
        }

        @Override
        public void onInstallFail() {

        }

        @Override
        public void onAppointment() {

        }

        @Override
        public void onResume() {
            LogUtils.debug(TAG, "PortraitAdListener#onResume");
            if(mAdTemplate == null){
                return;
            }
            mAdTemplate.reportClick = 18;
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onDownloadClick(adDownloadButton, getButtonName(), mCurrentPoint, getDlFrom(), getFromType());
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onClickDownloadResume(mItemPosition);
            }
        }

        @Override
        public void onPause() {
            LogUtils.debug(TAG, "PortraitAdListener#onPause");
            if(mAdTemplate == null){
                return;
            }
            mAdTemplate.reportClick = 17;
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onDownloadClick(adDownloadButton, getButtonName(), mCurrentPoint, getDlFrom(), getFromType());
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onClickDownloadPause(mItemPosition);
            }
        }

        @Override
        public void onInstall() {
            LogUtils.debug(TAG, "PortraitAdListener#onInstall");
            if(mAdTemplate == null){
                return;
            }
            // Captured before showStyleAInThemeColor hides the card; afterwards isStyleB would
            // return false and the channel and button text would come from the strip.
            final boolean isStyleB = isStyleB();
            final String dlFrom = getDlFrom();
            final String buttonName = getButtonName();
            // Stays on the detail route for non-download ads or when the template asks for it;
            // otherwise the view falls back to the coloured strip.
            boolean needJumpDetailPage = jumpDetail();
            if(!needJumpDetailPage){
                showStyleAInThemeColor();
            }
            mAdTemplate.reportClick = isStyleB ? 19 : 15;
            mAdTemplate.isSmallVideoBStyle = isStyleB;
            mAdTemplate.onDownloadClick(adDownloadButton, buttonName, mCurrentPoint, dlFrom, getFromType());
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onClickDownloadStart();
            }
        }

        private boolean jumpDetail(){
            return !mAdTemplate.isTypeOfDownloadAd() || mAdTemplate.jumpDetail();
        }

        @Override
        public void onOpenApp() {
            LogUtils.debug(TAG, "PortraitAdListener#onOpenApp");
            if(mAdTemplate == null){
                return;
            }
            VivoAdModel adModel = mAdTemplate.getAdModel();
            if(adModel == null){
                return;
            }

            // Non-download ads use 14. Download ads with deeplink use 21 on the card and 14 on the
            // strip; without deeplink they use 20 on the card and 16 on the strip.
            int clickType = 14;
            if (adModel.isTypeOfDownloadAd()){
                if(mAdTemplate.isSupportDeepLink()){
                    clickType = isStyleB() ? 21 : 14;
                } else{
                    clickType = isStyleB() ? 20 : 16;
                }
            }
            mAdTemplate.reportClick = clickType;
            mAdTemplate.isSmallVideoBStyle = isStyleB();
            mAdTemplate.onNormalClick(adDownloadButton, getButtonName(), mCurrentPoint, getFromType());
        }

        @Override
        public void onOpenFail() {
            //不处理
        }

        @Override
        public void refresh(int mCurrentStatus) {

        }


        private String getButtonName() {
            // Takes the text from whichever button is visible; string concatenation turns a null
            // text into "null" instead of throwing.
            return "" + ((isStyleB() ? cardDownLoadBtn : adDownloadButton).getText());
        }

        /**
         * The card reports channel "8" and the strip "7", chosen by the card's current visibility.
         */
        private String getDlFrom() {
            String dlFrom;
            if (isStyleB()) {
                dlFrom = "8";
            } else {
                dlFrom = "7";
            }
            return dlFrom;
        }
    }

    private int getFromType() {
        return AdTemplateBase.CLICK_FROM_SMALL_VIDEO;
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_portrait_video_advert_detail_item;
    }

    @Override
    public void initView() {
        bottomInfo = findViewById(R.id.bottom_info);
        bottomAdInfo = findViewById(R.id.bottom_ad_info);
        bottomAdCard = findViewById(R.id.bottom_ad_card);
        cardAdvertImg = findViewById(R.id.card_advert_img);
        advertTitle = findViewById(R.id.ad_title);
        advertDesc = findViewById(R.id.ad_desc);
        cardAdvertTitle = findViewById(R.id.card_advert_title);
        cardAdvertDesc = findViewById(R.id.card_advert_desc);
        adDownloadButton = findViewById(R.id.download_btn);
        cardDownLoadBtn = findViewById(R.id.card_download_btn);
        cardAdvertClose = findViewById(R.id.card_advert_close);
    }

    @Override
    public void initTouchListener() {
        super.initTouchListener();
        // Stores raw screen coordinates of the latest touch for the click reports. It returns
        // false so the view still receives its click.
        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentPoint[0] = (int) event.getRawX();
                mCurrentPoint[1] = (int) event.getRawY();
                return false;
            }
        };
        // Needs initView to have run, since these buttons are found there.
        cardDownLoadBtn.setOnTouchListener(mOnTouchListener);
        adDownloadButton.setOnTouchListener(mOnTouchListener);
        cardAdvertTitle.setOnTouchListener(mOnTouchListener);
    }

    /**
     * 更新模版数据
     *
     * @param adTemplate 广告数据
     */
    @Override
    public void updateData(AdTemplateBase adTemplate) {
        // The cast throws ClassCastException for any template that is not a VivoAdTemplate.
        mAdTemplate = (VivoAdTemplate) adTemplate;
        // Lets the download manager reach this view's appointment-dialog callbacks through the
        // template.
        mAdTemplate.mDownloadCallback = mDownloadCallback;
        mItemPosition = mAdTemplate.mPosition;
        bindAdvertDataInit();
    }

    /**
     * Resets to the transparent strip before binding, so a reused view never keeps the card or
     * coloured state of a previous ad.
     */
    private void bindAdvertDataInit() {
        showStyleAInTransparent();
        bindAdvertData();
    }

    public void bindAdViewParams(AdViewParams adParams) {
        if(adParams == null){
            return;
        }

        // A listPosition of -1 leaves the template's position unchanged.
        if(adParams.listPosition != -1){
            mTemplate.setPosition(adParams.listPosition);
        }

        if(adParams.smallVideoAuthorView != null){
            bindAuthorView(adParams.smallVideoAuthorView);
        }

        // Direct download is on unless the config disables it for this page key; bindAdvertData
        // passes this to both buttons.
        mTemplate.mDownloadImmediate = !AdSdk.getInstance().getIConfig().isDisableDirectDownload("vivoImmersivePage");

    }

    public void setAdInteractionListener(AdInteractionListener adInteractionListener) {
        mAdInteractionListener = adInteractionListener;
    }

    public void bindAuthorView(View view){
        uploaderImg = view;
        initAuthorViewListener();
    }

    /**
     * Callbacks to the host for clicks, download actions and appointment dialogs; those that take
     * a position receive mItemPosition.
     */
    public interface AdInteractionListener {
        void onClickStyleAName(int position);
        void onClickStyleBCard();
        void onClickUpAvatar();
        void onClickDownloadStart();
        void onClickDownloadPause(int position);
        void onClickDownloadResume(int position);
        void onAppointmentDialogShow(int position);
        void onAppointmentDialogDismiss(int position);
    }

    @Override
    public void onResume() {
        // Rebinds and refreshes button text without resetting the style, so a coloured strip or
        // shown card survives a resume.
        refreshBtnStatusWithResetStyle();
        LogUtils.debug(TAG, "AdSmallVideoView-Life onResume");
        // Resumes the countdown only if part of the view is actually on screen.
        if(checkRealVisibility()){
            onAdVisibilityChanged(false, true);
        }

        // Both buttons recheck download state, since it may have changed while the page was
        // paused.
        if(mTemplate != null && adDownloadButton != null && cardDownLoadBtn != null){
            adDownloadButton.checkDownloadStatus(mTemplate, mTemplate.mDownloadImmediate);
            cardDownLoadBtn.checkDownloadStatus(mTemplate, mTemplate.mDownloadImmediate);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "AdSmallVideoView-Life onPause");
        if(checkRealVisibility()){
            onAdVisibilityChanged(false, false);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "AdSmallVideoView-Life onDestroy");
        // Stops pending layout changes so no task fires after the view is gone.
        cancelTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug(TAG, "AdSmallVideoView-Life onDetachedFromWindow");
        cancelTimer();
    }

    /**
     * With isInit true, a visible ad is reported as exposed and its countdown restarts from zero,
     * while a hidden one is reset to the transparent strip. With isInit false, showing resumes the
     * countdown from the stored stay time and hiding adds the elapsed time and stops the timer.
     */
    public void onAdVisibilityChanged(boolean isInit, boolean visible) {
        LogUtils.debug(TAG, this +"onAdVisibilityChanged" + " init: " + isInit + " visibility: " + visible);
        mIsVisible = visible;
        if (isInit) {
            //初始可见时，重置状态并重新计时
            if (mIsVisible) {
                // Exposure is reported only on the initial-visible path; resume does not report
                // again.
                AdSmallVideoReportUtils.reportSmallVideoAdExposed(mAdTemplate);
                cancelTimer();
                resetState();
                if (mIsVisible) {
                    mCurrentAdState = AD_TRANSPARENT_STATE;
                    mAdEnterTime = System.currentTimeMillis();
                    startTimer(AD_CHANGE_PERIOD);
                }
            } else {
                refreshBtnStatus();
            }
        } else {
            if (mIsVisible) {
                mAdEnterTime = System.currentTimeMillis();
                if (mCurrentAdState == AD_TRANSPARENT_STATE) {
                    long delay = 0;
                    // Example: 1200 ms already seen gives a delay of 3000 - 1200 = 1800 ms; 3000
                    // ms or more fires at once with delay 0.
                    if (mAdStayTime < AD_CHANGE_PERIOD) {
                        delay = AD_CHANGE_PERIOD - mAdStayTime;
                    }
                    startTimer(delay);
                    LogUtils.debug(TAG, "on resume state = AD_TRANSPARENT_STATE, AD stay time : " + mAdStayTime);
                } else if (mCurrentAdState == AD_COLOR_STATE && adHasStyleB()) {
                    long delay = 0;
                    // The card is due at 6000 ms of total visible time. Example: 4000 ms seen
                    // gives a delay of 2000 ms.
                    if (mAdStayTime < (AD_CHANGE_PERIOD + 3 * 1000)) {
                        delay = AD_CHANGE_PERIOD + 3 * 1000 - mAdStayTime;
                    }
                    startTimer(delay);
                    LogUtils.debug(TAG, "on resume state = AD_COLOR_STATE, AD stay time : " + mAdStayTime);
                }
            } else {
                // Adds the time since the last show; mAdEnterTime was set when the ad last became
                // visible.
                mAdStayTime += (System.currentTimeMillis() - mAdEnterTime);
                LogUtils.debug(TAG, "ad stay time : " + mAdStayTime);
                cancelTimer();
            }
        }
    }

    private boolean checkRealVisibility(){
        // getLocalVisibleRect returns true when any part of the view is on screen, not only when
        // all of it is.
        return getLocalVisibleRect(new Rect());
    }

    private void resetState() {
        mAdEnterTime = 0L;
        mAdStayTime = 0L;
        mCurrentAdState = AD_TRANSPARENT_STATE;
        LogUtils.debug(TAG, "reset state");
    }

    private void cancelTimer() {
        if (mAdTimer == null) {
            return;
        }
        mAdTimer.cancel();
        // purge drops cancelled tasks from the queue before the timer is discarded.
        mAdTimer.purge();
        mAdTimer = null;
        LogUtils.debug(TAG, "cancel timer");
    }

    public class AdTimeTask extends TimerTask {

        private AdTimeTask() {
        }

        @Override
        public void run() {
            // Timer tasks run on the timer's own thread, so the view changes are posted to the UI
            // thread.
            AdSdkThreadPool.runOnUiThread(() -> {
                if (!mIsVisible) {
                    return;
                }
                LogUtils.debug(TAG, "in runnable pos : " + 0 + ", ad state " + mCurrentAdState);
                int delay = 0;
                switch (mCurrentAdState) {
                    //第一轮切换
                    case AD_TRANSPARENT_STATE:
                        showStyleAInThemeColor();
                        // Only ads eligible for the card schedule the second step; otherwise the
                        // state still becomes coloured and no timer follows.
                        if (adHasStyleB()) {
                            delay = AD_CHANGE_PERIOD;
                            startTimer(delay);
                        }
                        mCurrentAdState = AD_COLOR_STATE;
                        break;

                    case AD_COLOR_STATE:
                        showStyleB(mAdTemplate.getAdModel());
                        // The state advances even when showStyleB returns early, so a closed or
                        // ineligible card is not retried.
                        mCurrentAdState = AD_POPUP_STYLE_B;
                        break;
                    default:
                        break;
                }
            });
        }
    }

    private boolean adHasStyleB() {
        boolean havePopup = false;
        if (mAdTemplate == null || mAdTemplate.getAdModel() == null) {
            return havePopup;
        }
        VivoAdModel adModel = mAdTemplate.getAdModel();
        // With no video the duration is 0, so the card is never eligible.
        int duration = adModel.video != null ? adModel.video.duration : 0;
        // Example: a download ad with duration 6 gets the card; duration 5, or a non-download ad,
        // does not.
        if (duration >= 6
                && adModel.isTypeOfDownloadAd()) {
            havePopup = true;
        }
        return havePopup;
    }

    public void showStyleAInThemeColor() {
        LogUtils.debug(TAG, "showStyleAInThemeColor");
        setVisible(bottomAdInfo, VISIBLE);
        setVisible(bottomAdCard, INVISIBLE);
        // Only the strip's button changes style; the card button is styled separately in
        // showStyleB.
        adDownloadButton.changeStyleInThemeColor();
    }

    private void showStyleAInTransparent() {
        LogUtils.debug(TAG, "showStyleAInTransparent");
        setVisible(bottomAdInfo, VISIBLE);
        setVisible(bottomAdCard, INVISIBLE);
        adDownloadButton.changeStyleInTransparent();
    }

    private void showStyleB(final VivoAdModel adModel) {
        // Skips the card if the model is missing, the user closed the card, or the card button
        // reports it cannot show the card.
        if (adModel == null || adModel.hasCloseAdvertB || !cardDownLoadBtn.canShowStyleB()) {
            LogUtils.info(TAG, "showStyleB, but has been closed or installed before, so ignore it.");
            return;
        }
        LogUtils.debug(TAG, "showStyleB");
        setVisible(bottomAdInfo, INVISIBLE);
        setVisible(bottomAdCard, VISIBLE);
        cardDownLoadBtn.changeStyleInBStyle();
    }

    private void setVisible(View view, int visibility) {
        // Only calls setVisibility when the value actually changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Unlike refreshBtnStatusWithResetStyle, this first returns the overlay to the transparent
     * strip.
     */
    public void refreshBtnStatus() {
        LogUtils.debug(TAG, "refreshBtnStatus");
        showStyleAInTransparent();
        refreshBtnStatusWithResetStyle();
    }

    public void refreshBtnStatusWithResetStyle(){
        LogUtils.debug(TAG, "refreshBtnStatusWithResetStyle");
        bindAdvertData();
        adDownloadButton.updateButtonText();
        cardDownLoadBtn.updateButtonText();
    }

    /**
     * Cancels any pending task first, so at most one timer task is waiting at a time.
     */
    private void startTimer(long delay) {
        cancelTimer();
        mAdTimer = new Timer(String.valueOf(hashCode()));
        mAdTimer.schedule(new AdTimeTask(), delay);
        LogUtils.debug(TAG, "start timer, delay: " + delay);
    }

    /**
     * Assigned to the template in updateData; forwards appointment-dialog show and dismiss to the
     * host with this item's position.
     */
    public AdDownloadManger.DownloadCallback mDownloadCallback = new AdDownloadManger.DownloadCallback() {
        @Override
        public void onAppointmentDialogDismiss() {
            LogUtils.debug(TAG, "ttt onAppointmentDialogDismiss");
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onAppointmentDialogDismiss(mItemPosition);
            }
        }

        @Override
        public void onAppointmentDialogShow() {
            LogUtils.debug(TAG, "ttt onAppointmentDialogShow");
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onAppointmentDialogShow(mItemPosition);
            }
        }
    };

    /**
     * 下载状态变化
     *
     * @param packageName
     */
    @Override
    public void downloadChange(String adId,
                               String packageName,
                               int downloadProgress,
                               int downloadStatus,
                               Map<String, Object> map) {
        LogUtils.debug(TAG, "downloadChange: " + packageName + " downloadProgress: " + downloadProgress);
        // Ignores events for other packages and when the ad has no package. For a match, it stores
        // status and progress on the template and updates both buttons so either layout shows
        // current progress.
        if (mAdTemplate != null
                && !TextUtils.isEmpty(mAdTemplate.getAdPackage())
                && mAdTemplate.getAdPackage().equals(packageName)) {
            mAdTemplate.mDownloadStatus = downloadStatus;
            mAdTemplate.mDownloadProgress = downloadProgress;
            adDownloadButton.updateStateWithAppItem(packageName, downloadProgress, downloadStatus);
            cardDownLoadBtn.updateStateWithAppItem(packageName, downloadProgress, downloadStatus);
        }
    }

    /**
     * Reports code 13 through the template's normal click path, with the title view as the source.
     */
    public void onAdEventOpenLandingPage() {
        LogUtils.debug(TAG, "onAdEventOpenLandingPage");
        if(mAdTemplate == null){
            return;
        }
        mAdTemplate.reportClick = 13;
        mAdTemplate.isSmallVideoBStyle = isStyleB();
        mAdTemplate.onNormalClick(advertTitle, "", mCurrentPoint, getFromType());
    }

    public void onAdEventDislikeSubmit() {
        // Sends the dislike reason and the dislike event for the current template, both with a
        // null second argument.
        AdDislikeReportUtils.reportAdReasonDislike(mAdTemplate, null);
        AdDislikeReportUtils.reportAdDislikeEvent(mAdTemplate, null);
    }

    /**
     * Uses the same report code and click path as onAdEventOpenLandingPage.
     */
    public void onAdGestureScrollLeft() {
        if(mAdTemplate == null){
            return;
        }
        mAdTemplate.reportClick = 13;
        mAdTemplate.isSmallVideoBStyle = isStyleB();
        mAdTemplate.onNormalClick(advertTitle, "", mCurrentPoint, getFromType());
    }
}
