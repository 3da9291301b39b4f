/*
 * Abstract base layout for one ad item in an immersive video feed, which subclasses finish through
 * initImmersiveView, updateImmersiveDate and initVivoClickListener. initView finds the shared
 * widgets before calling its subclass hook, and updateData fills the label, title, logo or source
 * text and the download button before calling updateImmersiveDate. Download progress events, and
 * game-appointment query results, only change the button when they still belong to the bound ad.
 * Clicks on the download button or the rest of the layout go to the template. An EventBus
 * selection event fades a black cover in or out over 300 ms, tracked by mVideoAnimState.
 */
package com.vivo.adsdk.view.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.lifecycle.ActivityLifeObserver;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdGameAppointmentManager;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.StringParseUtils;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.view.AdImmersiveEndingCardController;
import com.vivo.adsdk.view.AdReportBaseLayout;
import com.vivo.adsdk.view.download.btn.ADImmersiveAppDownButton;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for immersive ad items; it is its own click listener for both the download button and the
 * whole layout.
 */
public abstract class AdImmersiveView extends AdReportBaseLayout implements View.OnClickListener {
    public static final String TAG = "AdImmersiveView";

    public ViewGroup mAdExtLayout; //广告下载区域
    public TextView mDownTitle; //标题

    //以下用于实现点击优化
    public long mLastClickTime = 0;

    public ADImmersiveAppDownButton mDownloadButton; //下载按钮

    //侧滑不喜欢
    public View mDislike; //点击区域
    public ImageView mDislikeIconView; //icon

    // 展示广告主的Logo
    public ImageView mAdSrcLogoIv;
    public TextView mTvText;
    public TextView mLabel;
    /**
     * Package of the bound ad, set in updateData and checkDownloadStatus; downloadChange ignores
     * events for any other package.
     */
    public String mAppPackage;
    /**
     * Created lazily on attach and asked to removeSelf on detach.
     */
    public ActivityLifeObserver mLifeObserver;
    /**
     * Pending highlight task on the download button; cancelHighlightAnimator removes it from the
     * button's queue and clears this reference.
     */
    public Runnable mHighlightAnimator;

    /**
     * When set, receives every download change that passes the package filter.
     */
    public AdImmersiveEndingCardController mEndingCardController;
    public ViewGroup mEndingCard;

    //蒙层的Image组件
    public ImageView mUnSelectCover;

    /**
     * Selection broadcast: carries the docId of the item that is now selected, and each subscribed
     * view compares it with its own ad.
     */
    public static class AdImmersiveObject {
        public AdImmersiveObject(String docId) {
            this.docId = docId;
        }

        public String docId;
    }

    /**
     * Event payload carrying a list position; no handler for it exists in this class.
     */
    public static class AdImmersiveVideoEnterPlayObject {
        public int mPosition = 0;

        public AdImmersiveVideoEnterPlayObject(int position) {
            this.mPosition = position;
        }
    }

    /**
     * Event payload whose position defaults to 0 when built with the no-argument constructor.
     */
    public static class AdImmersivePlayEndObject {
        public int mPosition = 0;

        public AdImmersivePlayEndObject() {
        }

        public AdImmersivePlayEndObject(int position) {
            this.mPosition = position;
        }
    }

    public AdImmersiveView(@NonNull Context context) {
        super(context);
    }

    public AdImmersiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImmersiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the layout directly from an ad template.
     */
    public AdImmersiveView(@NonNull Context context, AdTemplateBase obj) {
        super(context, obj);
    }

    /**
     * Re-reads the download and appointment state after the base refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        checkDownloadStatus();
    }

    /**
     * Final so that every subclass gets the shared widgets before its own initImmersiveView hook
     * runs.
     */
    @Override
    public final void initView() {
        mDownTitle = (TextView) findViewById(R.id.adsdk_extra_title);
        mTvText = (TextView) findViewById(R.id.adsdk_tv_text);
        mLabel = (TextView) findViewById(R.id.adsdk_info_label);
        mAdSrcLogoIv = (ImageView) findViewById(R.id.adsdk_iv_logo);
        mDownloadButton = (ADImmersiveAppDownButton) findViewById(R.id.adsdk_extra_download);
        mDislike = (View) findViewById(R.id.adsdk_dislike_click_area);
        mDislikeIconView = (ImageView) findViewById(R.id.adsdk_ad_dislike);
        mUnSelectCover = findViewById(R.id.video_unselect_cover);
        mAdExtLayout = (ViewGroup) findViewById(R.id.adsdk_extra_layout);
        // Asymmetric padding: 14 on the left, 16 on the right and 9 above and below, in
        // dimension-resource units.
        mAdExtLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding14),
                getResources().getDimensionPixelOffset(R.dimen.padding9),
                getResources().getDimensionPixelOffset(R.dimen.padding16),
                getResources().getDimensionPixelOffset(R.dimen.padding9));
        initImmersiveView();
    }

    /**
     * 初始化沉浸式广告样式的View
     */
    public abstract void initImmersiveView();

    /**
     * 更新沉浸式广告的数据
     *
     * @param adTemplateBase
     */
    public abstract void updateImmersiveDate(final AdTemplateBase adTemplateBase);

    /**
     * Progress callback for any download; it only applies when the package matches the bound ad.
     */
    @Override
    public void downloadChange(String title, String packageName, int progress, int downStatus, Map<String, Object> extMap) {
        LogUtils.e(TAG, "downloadChange ,downStatus=" + downStatus + ",packageName=" + packageName + ",mAppPackage=" + mAppPackage);
        // With no package recorded yet, every event is dropped.
        if (!TextUtils.isEmpty(mAppPackage) && mAppPackage.equals(packageName)) {
            // The status and progress are kept on the template, so a rebind of the same template
            // still shows the latest state.
            mTemplate.mDownloadStatus = downStatus;
            mTemplate.mDownloadProgress = progress;
            if (mDownloadButton != null) {
                mDownloadButton.updateStateWithAppItem(packageName, progress, downStatus);
            }
            if (mEndingCardController != null) {
                mEndingCardController.downloadChange(title, packageName, progress, downStatus, extMap);
            }
        }
    }

    @Override
    public void updateImageView() {
    }

    @Override
    public int getImageCornerType() {
        return 0;
    }

    /**
     * Needs both a template and a button; it refreshes the package filter and the button state,
     * then the appointment label.
     */
    private void checkDownloadStatus() {
        if (mTemplate != null && mDownloadButton != null) {
            mAppPackage = mTemplate.getAdPackage();
            mDownloadButton.checkDownloadStatus(mTemplate, mTemplate.mDownloadImmediate);
            checkAdAppointment();
        }
    }

    /**
     * Subclass hook run after the shared click listeners are set.
     */
    public abstract void initVivoClickListener();

    @Override
    public final void initClickListener() {
        // 处理下载按钮
        if (mDownloadButton != null) {
            mDownloadButton.setAppDownloadButtonClickListener(this);
        }
        // 处理点击按钮之外区域
        setOnClickListener(this);

        initVivoClickListener();
    }

    //查询游戏是否已预约
    public void checkAdAppointment() {
        // Only Vivo templates that carry a model can be appointment ads.
        if (!(mTemplate instanceof VivoAdTemplate) || ((VivoAdTemplate) mTemplate).getAdModel() == null) {
            //针对广告为预约游戏的广告，查询当前是否已经预约
            return;
        }
        if (mDownloadButton == null) {
            return;
        }
        VivoAdModel adModel = ((VivoAdTemplate) mTemplate).getAdModel();
        // A cached 1 from an earlier query shows the booked label without asking again.
        if (mTemplate instanceof VivoAdTemplate && ((VivoAdTemplate) mTemplate).isAppointmentGame == 1) {
            //已查询出当前为已预约，直接展示已预约按钮
            mDownloadButton.setText(R.string.download_btn_appointment_game);
            return;
        }
        // Skips the query for ads that are not game appointments and for ads with no app info.
        if (!adModel.isTypeOfGameAppointmentAd() || adModel.appInfo == null) {
            //非预约广告，跳过查询
            return;
        }

        // The template is captured so a late answer can be told apart from the one bound now.
        final AdTemplateBase queryTemplate = mTemplate;
        // The answer is stored on the captured template as 1 or 0, so later binds hit the cached
        // case above.
        AdGameAppointmentManager.getInstance().queryAppointment(StringParseUtils.parseLong(adModel.appInfo.appointmentId), isAppointmentGame -> {
            if (queryTemplate instanceof VivoAdTemplate) {
                ((VivoAdTemplate) queryTemplate).isAppointmentGame = isAppointmentGame ? 1 : 0;
            }
            if (mDownloadButton != null) {
                // Posting to the button applies the text on the UI thread.
                mDownloadButton.post(() -> {
                    // The view was rebound to another ad while the query ran, so this answer must
                    // not change its button.
                    if (mTemplate != queryTemplate) {
                        return;
                    }
                    if (isAppointmentGame) {
                        mDownloadButton.setText(R.string.download_btn_appointment_game);
                    } else {
                        mDownloadButton.setText(R.string.download_btn_immediately_appointment_game);
                    }
                });
            }
        });
    }

    /**
     * Routes clicks to the template: a download click or a normal click, each followed by
     * updateTextView.
     */
    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (v != null && mTemplate != null) {
            if (v instanceof AdBaseLayout) {
                // The 500 ms debounce applies only when the clicked view is an AdBaseLayout:
                // clicks at 1000 and 1300 ms drop the second, but one at 1600 ms passes.
                if (Math.abs(nowTime - mLastClickTime) < 500) {
                    LogUtils.e(TAG, "click too fast");
                    return;
                }
            }
            // Every click that passes also updates the time, including download-button clicks,
            // which are never debounced themselves.
            mLastClickTime = nowTime;
            if (mTemplate instanceof VivoAdTemplate) {
                VivoAdModel vivoAdModel = ((VivoAdTemplate) mTemplate).getAdModel();
                AdSdk.getInstance().getAnalyticsUtil().reportUserBehavior(vivoAdModel.docId); // 增加用户点击行为上报
            }
            // The current button text and the "1" flag are passed with the download click source.
            if (v == mDownloadButton) { // 点击下载按钮
                LogUtils.d(TAG, "mDownloadButton mTemplate=" + mTemplate);
                if (mTemplate != null && mDownloadButton != null) {
                    mTemplate.onDownloadClick(v, mDownloadButton.getText().toString(), mCurrentPoint, "1",
                            AdTemplateBase.CLICK_FROM_DOWNLOAD);
                }
                updateTextView();
            } else if (v == this) { // 点击非下载按钮的区域
                LogUtils.d(TAG, "setOnClickListener");
                if (mTemplate != null) {
                    mTemplate.onNormalClick(v, ((mDownloadButton == null) ? "" : mDownloadButton.getText().toString()), mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
                    updateTextView();
                }
            }
        } else {
            LogUtils.e(TAG, "onClick view == null");
        }
    }

    /**
     * Registers this layout with its template while attached; onDetachedFromWindow clears it
     * again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTemplate != null) {
            mTemplate.setAdBaseLayout(this);
        }
        if (mLifeObserver == null) {
            mLifeObserver = ActivityLifeObserver.with(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTemplate != null) {
            mTemplate.setAdBaseLayout(null);
        }
        if (mLifeObserver != null) {
            mLifeObserver.removeSelf();
        }
    }

    /**
     * 确保在UI线程，否则属性动画无效果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStatusChangeEvent(AdImmersiveObject event) {

        // Every subscribed item gets the same event: the one whose docId matches becomes selected
        // and lightens, and all others darken. For example, with docId "b" only item "b" has
        // isSelectVideo set to true.
        if (event != null && !TextUtils.isEmpty(event.docId)) {
            mTemplate.isSelectVideo = TextUtils.equals(event.docId, ((VivoAdTemplate) mTemplate).getAdModel().docId);
            changeSelectStatusSlowly(mTemplate.isSelectVideo);
        }
    }

    /**
     * Empty default highlight hook.
     */
    public void startHighlight() {
    }


    /**
     * Only the title color follows the theme here.
     */
    @Override
    public void updateTheme() {
        mDownTitle.setTextColor(getContext().getResources().getColor(R.color.adsdk_immersive_video_item_text_color));
    }

    /**
     * Final; the widget filling runs only for Vivo templates, but the highlight state, the
     * subclass update and the cover reset run for every template.
     */
    @Override
    public final void updateData(AdTemplateBase obj) {
        if (obj instanceof VivoAdTemplate) {
            mAppPackage = obj.getAdPackage();
            obj.onDislikeClick(mDislike, mDislikeIconView);
            VivoAdModel adModel = ((VivoAdTemplate) obj).getAdModel();

            mLabel.setTextColor(getContext().getResources().getColor(R.color.adsdk_immersive_video_bottom_all_text_tv_color));
            // Falls back to the standard ad label when the model has no tag.
            String label = !TextUtils.isEmpty(adModel.adTag) ? adModel.adTag : getContext().getString(R.string.news_adv_lable);
            mLabel.setText(label);

            mDownTitle.setText(mTemplate.getAdDownloadTitle());
            mLabel.setVisibility(VISIBLE);
            // 比较广告主的Logo或Name获取的优先级
            if (!TextUtils.isEmpty(mTemplate.getAdLogoUrl())) {
                mTvText.setVisibility(GONE);
                // A logo URL wins over the source name, and the text view is hidden.
                Glide.with(AdSdk.getContext()).load(mTemplate.getAdLogoUrl()).into(mAdSrcLogoIv);
            } else {
                mAdSrcLogoIv.setVisibility(GONE);
                if (!TextUtils.isEmpty(mTemplate.getAdSrc())) {
                    mTvText.setVisibility(VISIBLE);
                    mTvText.setText(mTemplate.getAdSrc());
                    mTvText.setTextColor(getContext().getResources().getColor(R.color.news_adv_nomal_label_color));
                } else {
                    mTvText.setVisibility(GONE);
                }
            }
            // The custom text is set before checkDownloadStatus, which may replace it with an
            // appointment label.
            mDownloadButton.setCustomText(adModel.getCustomText());
            checkDownloadStatus();
        }

        // Status 0 or -1 (the latter set by cancelHighlightAnimator) clears the highlight; any
        // other value shows it at once, with no animation.
        if (mTemplate.mHighlightAnimatorStatus == 0 || mTemplate.mHighlightAnimatorStatus == -1) {
            mDownloadButton.resetHighlightAnimator();
        } else {
            mDownloadButton.forceHighlight();
        }

        // The subclass fills its own views after the shared ones.
        updateImmersiveDate(obj);
        //是否是可见的Item
        setSelectStatus();
        // The download area always gets a black background, whatever the theme.
        if (mAdExtLayout != null) {

            mAdExtLayout.setBackgroundColor(Color.BLACK);

        }

    }

    /**
     * Snaps the cover to the bound item's selection with no fade. Cancelling a running animator
     * fires its cancel listener, which calls resetCover, before the listeners are removed; with
     * none running, resetCover is called directly.
     */
    private void setSelectStatus() {
        if (mVideoDarkingAnim != null && mVideoDarkingAnim.isRunning()) {
            mVideoDarkingAnim.cancel();
            mVideoDarkingAnim.removeAllListeners();
        } else if (mVideoLightingAnim != null && mVideoLightingAnim.isRunning()) {
            mVideoLightingAnim.cancel();
            mVideoLightingAnim.removeAllListeners();
        } else {
            resetCover();
        }
    }


    public Animator mVideoLightingAnim = null;
    public Animator mVideoDarkingAnim = null;
    /**
     * Starts as darkened, so the first selection of an item fades its cover out.
     */
    public int mVideoAnimState = VIDEO_DARKED;
    public static final int VIDEO_DARKED = 1;
    public static final int VIDEO_LIGHTED = 2;
    public static final int VIDEO_LIGHTING = 3;
    public static final int VIDEO_DARKING = 4;

    /**
     * Fades the cover toward the requested state. Calls already heading to the same state return,
     * and a fade in the other direction is cancelled first, so only one fade runs at a time.
     */
    public void changeSelectStatusSlowly(boolean isSelected) {
        if (isSelected) { // 当前在滑入状态

            // 如果已经在亮化中或亮化完成
            if (mVideoAnimState == VIDEO_LIGHTING || mVideoAnimState == VIDEO_LIGHTED) {
                return;
            }

            // 如果当前正在执行暗化
            if (mVideoDarkingAnim != null && mVideoDarkingAnim.isRunning()) {
                // 先暂停暗化,立刻变成亮化
                mVideoDarkingAnim.cancel();
                // The listeners are dropped after the cancel so the darkening end handler does not
                // fire again later.
                mVideoDarkingAnim.removeAllListeners();
            }

            // Set before the fade starts, so a repeated select event during the 300 ms returns
            // early.
            mVideoAnimState = VIDEO_LIGHTING;

            // 开始从黑色渐变到无色
            if (mVideoLightingAnim == null) {
                // Each animator is built once and reused; alpha goes from 1 to 0, opaque black to
                // clear.
                mVideoLightingAnim = ObjectAnimator.ofFloat(mUnSelectCover, "alpha", 1, 0);
                mVideoLightingAnim.setDuration(300);
            }
            mVideoLightingAnim.start();
            mVideoLightingAnim.removeAllListeners();
            mVideoLightingAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mUnSelectCover.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    resetCover();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled fade still snaps the cover to the current selection.
                    resetCover();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // 当前在滑出状态
            // 如果已经在暗化中或暗化完成
            if (mVideoAnimState == VIDEO_DARKING || mVideoAnimState == VIDEO_DARKED) {
                return;
            }

            // 如果当前正在执行亮化
            if (mVideoLightingAnim != null && mVideoLightingAnim.isRunning()) {
                // 立刻开始暗化动画,并取消亮化
                mVideoLightingAnim.cancel();
                // Switching direction mid-fade starts darkening from the 0-to-1 range, not from
                // the alpha the cover had reached.
                mVideoLightingAnim.removeAllListeners();
            }

            // Set before the fade starts, so a repeated deselect event during the 300 ms returns
            // early.
            mVideoAnimState = VIDEO_DARKING;
            // 开始从无色渐变到黑色
            if (mVideoDarkingAnim == null) {
                // Alpha goes from 0 to 1 over 300 ms, clear to opaque black.
                mVideoDarkingAnim = ObjectAnimator.ofFloat(mUnSelectCover, "alpha", 0, 1);
                mVideoDarkingAnim.setDuration(300);
            }
            // Old listeners are removed first so each start has exactly one listener set.
            mVideoDarkingAnim.removeAllListeners();
            mVideoDarkingAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mUnSelectCover.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    resetCover();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    resetCover();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mVideoDarkingAnim.start();
        }
    }


    /**
     * Puts the cover in its final state for the current selection: gone when selected, visible and
     * fully opaque otherwise. It also ends the animation state as LIGHTED or DARKED.
     */
    public void resetCover() {

        // With no template, neither the cover nor the state changes.
        if (mTemplate == null) {
            return;
        }

        if (mUnSelectCover != null) {
            if (mTemplate.isSelectVideo) { // 如果是选中状态
                // 去除黑色蒙层
                mUnSelectCover.setVisibility(GONE);
            } else {
                mUnSelectCover.setVisibility(VISIBLE);
                mUnSelectCover.setAlpha(1.0f);
            }
        }

        mVideoAnimState = mTemplate.isSelectVideo ? mVideoAnimState = VIDEO_LIGHTED : VIDEO_DARKED;
    }

    /**
     * Acts only when both the button and the template exist.
     */
    public void cancelHighlightAnimator() {
        if (mDownloadButton != null) {
            com.vivo.android.base.log.LogUtils.log(TAG, "cancelHighlightAnimator");
            if (mTemplate != null) {
                // -1 makes the next updateData clear the highlight instead of forcing it.
                mTemplate.mHighlightAnimatorStatus = -1;
                if (mHighlightAnimator != null) {
                    mDownloadButton.removeCallbacks(mHighlightAnimator);
                    mHighlightAnimator = null;
                }
            }
        }
    }
}
