/*
 * Runs the overlay of a rewarded video ad: the cover image, a delayed loading spinner, a mute
 * toggle, a complaint popup, a close button, a reward countdown, and a bottom banner that gives
 * way to an end card when playback completes. The player state callbacks inherited from
 * BasePlayerControllerViewPresenter show and hide these views, so onViewCreate must look them up
 * before any of those callbacks run. onBind keeps the FeedsAdVideoItem and its incentive template.
 * A touch on the banner or end card records a point in mCurrentPoint, and the click that follows
 * passes that point to the template. A separate IncentiveAdDownloadPresenter is bound in onBind
 * and onResume and destroyed in release.
 */
package com.vivo.adsdk.video.player.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.model.AdIncentiveTemplateBase;
import com.vivo.adsdk.utils.ReflectionUtils;
import com.vivo.adsdk.utils.StatusBarUtils;
import com.vivo.adsdk.utils.ToastUtils;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.adsdk.video.player.model.VideoNetData;
import com.vivo.adsdk.view.AdMaterialProgress;
import com.vivo.adsdk.view.dislike.DislikeUtils;
import com.vivo.adsdk.view.dislike.INewsDislikePopupListener;
import com.vivo.adsdk.view.dislike.NewsDislikeReason;
import com.vivo.adsdk.view.dislike.NewsDislikeReasonBean;
import com.vivo.adsdk.view.download.btn.IncentiveADAppDownloadButton;
import com.vivo.adsdk.view.swipeback.activity.Utils;
import com.vivo.adsdk.vivo.model.IncentiveAdCloseEvent;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IncentiveAdVideoControllerViewPresenter <T extends VideoNetData> extends BasePlayerControllerViewPresenter<T> implements View.OnClickListener {

    public static final String TAG = "IncentiveAdVideoControllerViewPresenter";

    /**
     * Starts muted. setPlayOptions overwrites it from the options, and each tap on the mute icon
     * flips it and pushes the new value to AdNetworkVideoPlayManager.
     */
    public boolean mIsMute = true;
    /**
     * Set once playback completes. After that, updateNetworkState no longer asks to continue
     * playing on a mobile network.
     */
    public boolean mIsComplete = false;
    /**
     * Cleared on the first onPlaying call, so the mobile data toast appears at most once for each
     * presenter.
     */
    public boolean mFirstPlay = true;

    public View mLeftLayout;
    public TextView mComplainTxt;
    public ImageView mMuteImg;
    public ImageView mCoverArea;
    public TextView mCloseText;
    public View mRightLayout;
    public TextView mTimeCountText;
    public View mDivider;
    public AdMaterialProgress mLoadingProgressBar;
    public View mAnchorView;
    public RelativeLayout mEndingCardLayout;
    public RelativeLayout mBottomBannerLayout;
    public IncentiveADAppDownloadButton mEndingCardButton;
    public IncentiveADAppDownloadButton mBottomBannerButton;
    public IncentiveAdDownloadPresenter incentiveAdDownloadPresenter;

    public View mTopLayout;

    public int mNovelType;

    public int mDislikeType;

    public FeedsAdVideoItem mFeedsAdVideoItem;

    public AdIncentiveTemplateBase mTemplateBase;

    /**
     * Holds the last touch point on the end card or bottom banner. changeSite writes it before the
     * click fires, and the click passes it to the template's click handler. It stays {0, 0} until
     * a touch arrives.
     */
    public int[] mCurrentPoint = new int[2];

    /**
     * The download presenter is built over the same root view. It is later bound in onBind and
     * onResume and destroyed in release.
     */
    public IncentiveAdVideoControllerViewPresenter(View view, @NonNull VideoControllerCallback callback) {
        super(view, callback);
        incentiveAdDownloadPresenter = new IncentiveAdDownloadPresenter(view);
    }

    @Override
    public void onParsing() {
        // The cover stays visible while the source is parsed. The spinner request is deferred, as
        // described in updateLoadingProgressBar.
        mCoverArea.setVisibility(View.VISIBLE);
        updateLoadingProgressBar(View.VISIBLE);
    }

    @Override
    public void onBuffering() {
        updateLoadingProgressBar(View.VISIBLE);
    }

    @Override
    public void onPlaying() {
        mCoverArea.setVisibility(View.GONE);
        updateLoadingProgressBar(View.GONE);

        if (mFirstPlay) {
            mFirstPlay = false;
            // The traffic toast appears only when not on Wi-Fi, only on the first play, and only
            // when the item supplies a non-null duration string.
            if (!AppContextProxy.isWifi(AppContextProxy.getAppContext())) {
                if (mFeedsAdVideoItem != null && mFeedsAdVideoItem.getVideoDuration() != null){
                    String sizeStr = mFeedsAdVideoItem.getVideoDuration();
                    long sizeNum = 0;
                    if (!StringUtil.isEmpty(sizeStr)) {
                        try {
                            sizeNum = Long.parseLong(sizeStr);
                        } catch (NumberFormatException e) {
                            // do nothing.
                        }
                    }
                    // Uses integer division by 1024. For example, "5242880" gives 5120. An empty
                    // or unparseable string leaves 0, so no toast is shown.
                    long length = sizeNum / 1024;
                    if (length > 0){
                        ToastUtils.show(SkinResourceUtils.formatString(R.string.incentive_video_traffic_toast, new Object[]{length}));
                    }
                }
            }
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onCompleted() {
        // The end card replaces the bottom banner and the complain/mute column. Setting
        // mIsComplete also stops further requests to continue on a mobile network.
        mIsComplete = true;
        mLeftLayout.setVisibility(View.GONE);
        mBottomBannerLayout.setVisibility(View.GONE);
        mBottomBannerButton.setVisibility(View.GONE);
        mEndingCardLayout.setVisibility(View.VISIBLE);
        mEndingCardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onError() {
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the download presenter on resume with the stored item. That item is null if
        // onBind never received a FeedsAdVideoItem.
        incentiveAdDownloadPresenter.bind(mFeedsAdVideoItem);
    }

    @Override
    public void onViewInit(@NonNull View view, @NonNull T data) {}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreate(View view) {
        // All view lookups must finish here before any player state callback, because those
        // callbacks use the fields without null checks.
        super.onViewCreate(view);

        mTopLayout = findViewById(R.id.ad_layout);
        mCoverArea = findViewById(R.id.video_cover_area);
        mLeftLayout = findViewById(R.id.complain_mute_layout);
        mComplainTxt = findViewById(R.id.complain_txt);
        mMuteImg = findViewById(R.id.mute_img);
        mRightLayout = findViewById(R.id.time_count_layout);
        mTimeCountText = findViewById(R.id.time_count_text);
        mDivider = findViewById(R.id.time_count_divider);
        mCloseText = findViewById(R.id.close_ad_desc);
        mAnchorView = findViewById(R.id.not_interesting_anchor);
        mLoadingProgressBar = findViewById(R.id.video_loading_progress);
        // Sizes the dislike popup anchor to the status bar height. The cast requires the context
        // to be an Activity.
        mAnchorView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight((Activity) mContext);
        mAnchorView.setTag(R.id.tag_dislike_center, true);

        mEndingCardLayout = findViewById(R.id.video_incentive_middle);
        mEndingCardButton = (IncentiveADAppDownloadButton) findViewById(R.id.incentive_ad_middle_button);
        mBottomBannerLayout = findViewById(R.id.video_incentive_bottom);
        mBottomBannerButton = (IncentiveADAppDownloadButton) findViewById(R.id.incentive_ad_bottom_button);
        // In the initial state the banner is visible and the end card is hidden, until onCompleted
        // swaps them.
        mBottomBannerLayout.setVisibility(View.VISIBLE);
        mEndingCardLayout.setVisibility(View.GONE);

        mComplainTxt.setOnClickListener(this);
        mMuteImg.setOnClickListener(this);
        mCloseText.setOnClickListener(this);
        mEndingCardLayout.setOnClickListener(this);
        mBottomBannerLayout.setOnClickListener(this);
        // Both touch listeners return false, so they do not consume the touch. The click listener
        // still runs, after mCurrentPoint has been updated.
        mEndingCardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeSite(event, v);
                return false;
            }
        });
        mBottomBannerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeSite(event, v);
                return false;
            }
        });
        adjustForHoleDisplay();
    }

    @Override
    public void setPlayOptions(PlayOptions options, T data) {
        // A null options object leaves the mute flag and the icon unchanged.
        if (options != null) {
            mIsMute = options.mute;
            mMuteImg.setImageDrawable(SkinResourceUtils.getDrawable(mIsMute ? R.drawable.icon_sound_close : R.drawable.icon_sound_open));
        }
    }

    @Override
    public void onBind(T data) {
        super.onBind(data);
        // Other data types are ignored, which leaves mFeedsAdVideoItem and mTemplateBase
        // unchanged. The template cast throws if getAdTemplate returns a different type.
        if (data instanceof FeedsAdVideoItem) {
            mFeedsAdVideoItem = (FeedsAdVideoItem) data;
            incentiveAdDownloadPresenter.bind(data);
            mTemplateBase = (AdIncentiveTemplateBase) mFeedsAdVideoItem.getAdTemplate();
            if(!TextUtils.isEmpty(mFeedsAdVideoItem.getFrom())){
            }
        }
    }

    private void updateLoadingProgressBar(int visibility) {
        // Hiding takes effect at once. Showing is posted with a 500 ms delay on the shared
        // DownloadNotifyManager handler.
        if (visibility != View.VISIBLE) {
            mLoadingProgressBar.setVisibility(visibility);
        } else {
            // show the loading view after a short delay, only if the player is still preparing
            DownloadNotifyManager manager = DownloadNotifyManager.getInstance();
            Message message = Message.obtain(manager.handler, new Runnable() {
                @Override
                public void run() {
                    // The play state is checked again when the delay elapses. The spinner
                    // therefore appears only if the state is still 1 or 2 at that moment.
                    if (getPlayState() == 1
                            || getPlayState() == 2) {
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Tagging the message with mToken lets every pending callback for this presenter be
            // removed from the shared handler by that token.
            message.obj = mToken;
            manager.handler.sendMessageDelayed(message, 500);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.complain_txt) {
            LogUtils.info(TAG, "click complain");
            triggerDislike();
        } else if (viewId == R.id.mute_img) {
            LogUtils.info(TAG, "click mute, current isMute:" + mIsMute);
            // Flips the flag first, then sends the new value to the play manager and swaps the
            // icon to match it.
            mIsMute = !mIsMute;
            AdNetworkVideoPlayManager.getInstance().setSilence(mIsMute);
            mMuteImg.setImageDrawable(SkinResourceUtils.getDrawable(mIsMute ? R.drawable.icon_sound_close : R.drawable.icon_sound_open));
        } else if (viewId == R.id.close_ad_desc) {
            LogUtils.info(TAG, "click close");
            // Closing is not handled here. The event is broadcast on the default EventBus, and any
            // subscriber to IncentiveAdCloseEvent acts on it.
            EventBus.getDefault().post(new IncentiveAdCloseEvent());
        } else if (viewId == R.id.video_incentive_middle) {
            //handle ending card click
            if(mTemplateBase != null){
                // Both ad areas call the same template handler with the recorded touch point. Only
                // the string code differs: "11" here and "10" for the bottom banner.
                mTemplateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_NORMAL, mCurrentPoint, "11", "");
            }
        } else if (viewId == R.id.video_incentive_bottom) {
            //handle bottom banner click
            if(mTemplateBase != null){
                mTemplateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_NORMAL, mCurrentPoint, "10", "");
            }
        }
    }

    private void triggerDislike() {
        INewsDislikePopupListener listener = new INewsDislikePopupListener() {
            @Override
            public void onSubmitDislike(List<NewsDislikeReason> list) {
            }

            @Override
            public void onSubmitDislikeReason(NewsDislikeReasonBean newsDislikeReasonBean) {
                // Nothing is reported unless the reason bean, the item and its ad model are all
                // present.
                if (newsDislikeReasonBean != null && mFeedsAdVideoItem != null && mFeedsAdVideoItem.getAdModel() != null) {
                    // report the reason to the ad's negative feedback url
                    if (newsDislikeReasonBean.getIfReportNegativeFeedback()) {
                        String negativeFeedbackUrl = mFeedsAdVideoItem.getAdModel().reportUrl;
                        DislikeUtils.reportAdDislikedReason(negativeFeedbackUrl, newsDislikeReasonBean);
                    }

                    // report again for news dislike report
                    VivoAdModel adModel = mFeedsAdVideoItem.getAdModel();
                    // The ad id is passed as both the request id and the asset id. A null or empty
                    // materialids value is sent as "".
                    String reqId = adModel.getAdId();
                    String adAssetId = adModel.getAdId();
                    String materialids = adModel.materialids;
                    if (materialids != null && !TextUtils.isEmpty(materialids)) {
                        materialids = adModel.materialids;
                    } else {
                        materialids = "";
                    }
                    String unionPositionId = adModel.positionId;
                    String token = adModel.token;
                    DislikeUtils.reportDislikeEvent(reqId, adAssetId, 4, newsDislikeReasonBean,
                            materialids, unionPositionId, token, 0);
                }
            }

            @Override
            public void onJumpAccusePage() {

            }

            @Override
            public void onJumpAdReasonPage() {

            }
        };

        // Opens the popup at mAnchorView. The reasons are parsed from the item's type config, and
        // the chosen reason comes back through the listener above.
        DislikeUtils.showDislikeDialogForIncentiveAd(mContext, mAnchorView, true, listener, mNovelType,
                String.valueOf(2), DislikeUtils.parseAdDislikeReasons(mFeedsAdVideoItem.getTypeConfig()));

    }

    @Override
    public View getPlayBtn() {
        return null;
    }

    @Override
    public ImageView getCoverView() {
        return mCoverArea;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public SeekBar getVideoProgressSeekBar() {
        return null;
    }

    @Override
    public void updatePlayProgress(long position, long duration) {
        // When position and duration are both zero, the update is skipped and the previous text
        // stays in place.
        if (position == 0 && duration == 0){
            return;
        }
        // Counts down to whichever ends first, the video or the minimum viewing time. For example,
        // duration 30000, least time 15000 and position 4200 give (15000 - 4200) / 1000 = 10, with
        // the remainder truncated.
        int timeCount = (int)((Math.min(duration, mFeedsAdVideoItem.getIncentiveLeastTime()) - position) / 1000);
        if (timeCount > 0) {
            mTimeCountText.setText(SkinResourceUtils.formatString(R.string.incentive_award_hint, new Object[]{timeCount}));
        } else {
            // Once the count reaches zero or less, the completed award text replaces the
            // countdown.
            mTimeCountText.setText(SkinResourceUtils.getString(R.string.incentive_video_complete_award));
        }
    }

    @Override
    public void updatePlayProgress(int position, int duration, String currentDuration, String totalDuration) {

    }

    @Override
    public void updateLockState(boolean isLocked) {

    }

    @Override
    public void updateBatteryState(boolean isCharging, int level) {

    }

    @Override
    public void updateBufferSpeed(long speedBps) {

    }

    @Override
    public void updateVCardUI() {

    }

    @Override
    public void updateNetworkState() {
        // keep playing on mobile network unless the video has already completed
        if(!mIsComplete) {
            onMobileNetAreaContinueBtnClicked();
        }
    }

    @Override
    public void onProgressAdjustEnd() {

    }

    @Override
    public void onProgressAdjusting(boolean isFast, long position, long duration) {

    }

    @Override
    public void onControllerViewHide(int reason) {

    }

    @Override
    public void onControllerViewShow(int reason) {

    }

    @Override
    public void hideClarityMenu() {

    }

    @Override
    public void onAudioAdjusting(int percent) {

    }

    @Override
    public void onBrightnessAdjusting(int percent) {

    }

    private void adjustForHoleDisplay() {
        // Each adjustment adds 10 dp: to the top layout height and to the top margins of the left
        // and right columns. Those columns must sit in RelativeLayout parents for the casts to
        // succeed.
        if (isHoleDisplay()) {
            int topPadding = Utils.dip2px(AppContextProxy.getAppContext(), 10.0f);
            // adjust for top layout height
            ViewGroup.LayoutParams params = mTopLayout.getLayoutParams();
            params.height = SkinResourceUtils.getDimensionPixelSize(R.dimen.incentive_ad_top_layout_height) + topPadding;
            // adjust for left layout margin top
            ((RelativeLayout.LayoutParams) mLeftLayout.getLayoutParams()).topMargin = SkinResourceUtils.getDimensionPixelSize(R.dimen.incentive_ad_left_margin_top) + topPadding;
            // adjust for right layout margin top
            ((RelativeLayout.LayoutParams) mRightLayout.getLayoutParams()).topMargin = SkinResourceUtils.getDimensionPixelSize(R.dimen.incentive_ad_right_margin_top) + topPadding;
        }
    }
    /**
     * Reads the feature flag through reflection on android.util.FtFeature. A missing class or
     * method, a failed invocation or a non-Boolean result all yield false.
     */
    public static boolean isHoleDisplay() {
        Object object = null;
        Method method = null;
        try {
            Class<?> classType = Class.forName("android.util.FtFeature");
            method = ReflectionUtils.getObjectMethod(classType, "isFeatureSupport", String.class);
        } catch (Exception e) {
            LogUtils.error("HoleDisplayUtils", "isHoleDisplay " + e);
        }

        if (null != method) {
            try {
                // The receiver is null, so isFeatureSupport is invoked as a static method.
                object = method.invoke(null, "vivo.hardware.holescreen");
            } catch (IllegalAccessException e) {
                LogUtils.error("HoleDisplayUtils", "isHoleDisplay " + e);
            } catch (InvocationTargetException e) {
                LogUtils.error("HoleDisplayUtils", "isHoleDisplay " + e);
            }
            if (null != object && object instanceof Boolean) {
                return (boolean) object;
            }
        }
        return false;
    }

    private void changeSite(MotionEvent event, View v) {
        // The event coordinates are local to v, so adding v's position in its parent gives
        // coordinates relative to the parent. For example, a touch at x 40 in a view placed at x
        // 100 records 140.
        mCurrentPoint[0] = (int) (event.getX() + v.getX());
        mCurrentPoint[1] = (int) (event.getY() + v.getY());
    }

    @Override
    public void release() {
        // The base release runs first, then the download presenter is destroyed.
        super.release();
        incentiveAdDownloadPresenter.onDestroy();
    }
}
