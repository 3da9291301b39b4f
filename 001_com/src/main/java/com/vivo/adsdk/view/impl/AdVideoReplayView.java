/*
 * Shows the end-of-playback panel for a video ad: an icon (or the first letter of the ad source),
 * the app name, a replay control and a download button. initData stores the template and video
 * data, fills the views and resets the download button. Attaching to a window re-checks download
 * and game-appointment status and registers for theme and download events; detaching unregisters
 * both. Taps on the panel go to the VideoViewClickCallback. Replay taps go to that callback for
 * list ads and to AdReplayCallBack otherwise. A touch listener keeps the last touch position,
 * which download-button clicks pass on with their click report.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdDetailActivity;
import com.vivo.adsdk.download.AdDownloadObserver;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.download.IAdDownloadObserver;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdGameAppointmentManager;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.theme.ITheme;
import com.vivo.adsdk.utils.ActivityUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.StringParseUtils;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.video.player.VideoViewClickCallback;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.view.download.btn.ADFillAppDownloadButton;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放结束UI
 */
public class AdVideoReplayView extends FrameLayout implements ITheme, IAdDownloadObserver {

    public ImageView mAdIcon;
    public TextView mAdIconTv;
    public TextView mAdName;
    public TextView mAdReplayTv;

    public ImageView mAdReplayIv;
    public ADFillAppDownloadButton mAppDownloadBtn;
    /**
     * Last touch position as {x, y}, rewritten on every touch of the panel and handed to
     * reportAdClick or onReplayClick when the download button is tapped.
     */
    public int[] mCurrentPoint = new int[2];

    public VideoViewClickCallback mOnClickListener;

    public AdTemplateBase mTemplate;
    public VideoData mVideoData;
    public String TAG = "AdVideoReplayView";

    public AdVideoReplayView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AdVideoReplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdVideoReplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.adsdk_video_ad_replay_layout, this);
        mAdIcon = findViewById(R.id.adsdk_ad_icon);
        mAdIconTv = findViewById(R.id.adsdk_ad_icon_txt);
        mAdName = findViewById(R.id.adsdk_ad_name);
        mAdReplayTv = findViewById(R.id.adsdk_ad_replay_tv);
        mAdReplayIv = findViewById(R.id.adsdk_ad_replay_iv);
        mAppDownloadBtn = findViewById(R.id.adsdk_btn_ad_extra_download_replay);
        initClick();
    }

    /**
     * Receives replay taps only when isInList() is false; when it is null, such taps do nothing.
     */
    public AdReplayCallBack mAdReplayCallBack;

    public interface AdReplayCallBack {
        void onReplayBtnClick();
    }

    public void setAdReplayCallBack(AdReplayCallBack pCallBack) {
        mAdReplayCallBack = pCallBack;
    }

    /**
     * True only when video data is set and its type is 1. This decides whether a download-button
     * tap opens the landing page, which "from" value is sent, and the immediate-download flag used
     * in checkDownloadStatus.
     */
    private boolean isFromDetail() {
        return null != mVideoData && mVideoData.getType() == 1;
    }

    /**
     * True when the template's feeds video item reports from "1". TextUtils.equals tolerates a
     * null value, so a missing from value simply yields false.
     */
    private boolean isInList() {
        return null != mTemplate && null != mTemplate.mFeedsAdVideoItem
                && TextUtils.equals(mTemplate.mFeedsAdVideoItem.getFrom(), "1");
    }

    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still fires;
        // the position saved here is what later click reports carry.
        setOnTouchListener((v, event) -> {
            mCurrentPoint[0] = (int) (getX() + (v.getX() + event.getX()));
            mCurrentPoint[1] = (int) (getY() + (v.getY() + event.getY()));
            return false;
        });
        // The replay icon and the replay text route taps the same way: to the item-click callback
        // in a list, otherwise to the replay callback.
        mAdReplayIv.setOnClickListener(v -> {
            if (isInList()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v);
                }
            } else {
                if (mAdReplayCallBack != null) {
                    mAdReplayCallBack.onReplayBtnClick();
                }
            }
        });
        mAdReplayTv.setOnClickListener(v -> {
            if (isInList()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v);
                }
            } else {
                if (mAdReplayCallBack != null) {
                    mAdReplayCallBack.onReplayBtnClick();
                }
            }
        });
        // Non-download ads shown from detail report a click of type 2 and open the landing page at
        // the model's linkUrl. Every other VivoAdTemplate goes through onReplayClick with from "4"
        // for detail or "3" otherwise; a download ad from detail therefore takes the second branch
        // with "4". Nothing happens while no template is set.
        mAppDownloadBtn.setAppDownloadButtonClickListener((View view) -> {
            if (mTemplate != null) {
                if (!mTemplate.isTypeOfDownloadAd() && isFromDetail()) {
                    mTemplate.reportAdClick(view, mAppDownloadBtn.getText().toString(), mCurrentPoint, 2);
                    if (mTemplate instanceof VivoAdTemplate && ((VivoAdTemplate) mTemplate).getAdModel() != null) {
                        AdDetailActivity.startAdLandingActivity(getContext(), ((VivoAdTemplate) mTemplate).getAdModel().linkUrl, (VivoAdTemplate) mTemplate, 2, true);
                    }
                } else if (mTemplate instanceof VivoAdTemplate) {
                    String from = "3";
                    if (isFromDetail()) {
                        from = "4";
                    }
                    mTemplate.onReplayClick(view, mAppDownloadBtn.getText().toString(), mCurrentPoint, from);
                }
            }
        });
    }

    /**
     * 设置play结束的点击事件
     */
    public void setVideoViewClickCallBack(VideoViewClickCallback pCallBack) {
        mOnClickListener = pCallBack;
    }


    /**
     * Needs mTemplate set, which initData checks first. Quick-link ads prefer the rpk icon and
     * hide both replay controls; INVISIBLE keeps their layout space. Other non-download ads prefer
     * the logo URL when it is non-empty. Download ads keep getAdIconUrl.
     */
    private void updateView() {
        mAdName.setText(mTemplate.getAppName());
        String iconUrl = mTemplate.getAdIconUrl();
        if (mTemplate.isTypeOfQuickLinkAd() && mTemplate instanceof VivoAdTemplate) {
            VivoAdModel adModel = ((VivoAdTemplate) mTemplate).getAdModel();
            if (null != adModel && null != adModel.rpkAppInfo && !TextUtils.isEmpty(adModel.rpkAppInfo.iconUrl)) {
                iconUrl = adModel.rpkAppInfo.iconUrl;
            }
            mAdReplayIv.setVisibility(INVISIBLE);
            mAdReplayTv.setVisibility(INVISIBLE);
        } else if (!mTemplate.isTypeOfDownloadAd()) {
            String logUrl = mTemplate.getAdLogoUrl();
            if (!TextUtils.isEmpty(logUrl)) {
                iconUrl = logUrl;
            }
        }
        // The text fallback is hidden first, so an earlier ad's letter does not linger when this
        // view is reused.
        mAdIconTv.setVisibility(View.GONE);
        // With no icon URL, the first character of the ad source replaces the image; for a source
        // "Abc" the text view shows "A". With an empty source, both icon views stay hidden.
        if (TextUtils.isEmpty(iconUrl) && mTemplate != null) {
            if (!TextUtils.isEmpty(mTemplate.getAdvertisementSource())) {
                mAdIconTv.setVisibility(View.VISIBLE);
                mAdIconTv.setText(mTemplate.getAdvertisementSource().substring(0, 1));
            }
            mAdIcon.setVisibility(View.GONE);
        } else {
            mAdIcon.setVisibility(View.VISIBLE);
            // Glide.with rejects a destroyed activity, so the image load is skipped when the
            // hosting activity is no longer active.
            if (ActivityUtils.isActivityActive(getContext())) {
                Glide.with(getContext())
                        .load(iconUrl)
                        .into(mAdIcon);
            }
        }
        List<TextView> textViews = new ArrayList<>();
        textViews.add(mAdReplayTv);
        textViews.add(mAdName);
        textViews.add(mAdIconTv);
        TextViewUtils.getInstance().replaceFont(textViews);
        mAdName.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_8));
        mAdReplayTv.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_8));
        mAdReplayIv.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.ad_video_replay));
    }

    /**
     * In a list, the button's reset flag comes from the template's mDownloadImmediate; outside a
     * list it is always true. Before any status event arrives, a package that is already installed
     * is pushed straight to the button through updateStateWithAppItem.
     */
    public void initData(AdTemplateBase pTemplate, VideoData pData) {
        mTemplate = pTemplate;
        mVideoData = pData;
        if (mTemplate != null) {
            updateView();
        }

        String downloadUrl = pTemplate.getAdPackage();
        if (pTemplate instanceof VivoAdTemplate) {
            mAppDownloadBtn.setCustomText((((VivoAdTemplate) pTemplate).getAdModel().getCustomText()));
        }
        mAppDownloadBtn.reset((VivoAdTemplate) pTemplate, isInList() ? mTemplate.mDownloadImmediate : true);
        if (AdSystemAppStatusManager.getInstance().isInstalled(downloadUrl)) {
            mAppDownloadBtn.updateStateWithAppItem(downloadUrl, 100, 7);
        }
    }

    /**
     * The status check runs before the download observer is added, so the button matches the
     * current state from the moment it shows again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkDownloadStatus();
        AdThemeManger.getInstance().register(this);
        AdDownloadObserver.addDownloadObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdThemeManger.getInstance().unRegister(this);
        AdDownloadObserver.removeObserver(this);
    }

    /**
     * Events are filtered by package name, so downloads of other apps never touch this button.
     * Templates with an empty package ignore every event.
     */
    @Override
    public void downloadChange(String trace, String packageName, int status, int process, Map<String, Object> extras) {
        if (mTemplate != null && !TextUtils.isEmpty(mTemplate.getAdPackage()) && mTemplate.getAdPackage().equals(packageName)) {
            if (mAppDownloadBtn != null) {
                mAppDownloadBtn.updateStateWithAppItem(mTemplate.getAdPackage(), status, process);
            }
        }
    }

    /**
     * The button is asked to treat the download as immediate when the panel comes from detail or
     * when the template says so. The appointment text is refreshed afterwards so it overrides the
     * generic label.
     */
    public void checkDownloadStatus() {
        if (mTemplate != null && mAppDownloadBtn != null) {
            mAppDownloadBtn.checkDownloadStatus(mTemplate, isFromDetail() || mTemplate.mDownloadImmediate);
            checkAdAppointment();
        }
    }

    /**
     * When the template already records an appointment (isAppointmentGame == 1), the text is set
     * at once without a query. Otherwise, for game-appointment ads with app info, the appointment
     * id is parsed and queried. The answer is stored on the queried template and applied to the
     * button on its UI thread.
     */
    public void checkAdAppointment() {
        if (mTemplate instanceof VivoAdTemplate && ((VivoAdTemplate) mTemplate).getAdModel() != null && mAppDownloadBtn != null) {
            if (((VivoAdTemplate) mTemplate).isAppointmentGame == 1) {
                mAppDownloadBtn.setText(R.string.download_btn_appointment_game);
            } else {
                VivoAdModel model = ((VivoAdTemplate) mTemplate).getAdModel();
                final VivoAdTemplate queriedTemplate = (VivoAdTemplate) mTemplate;
                if (model.isTypeOfGameAppointmentAd() && model.appInfo != null) {
                    AdGameAppointmentManager.getInstance().queryAppointment(StringParseUtils.parseLong(model.appInfo.appointmentId), new AdGameAppointmentManager.OnAppointmentStatusCallback() {
                        @Override
                        public void onAppointmentStatus(boolean isAppointment) {
                            // The result belongs to the template that was queried.
                            queriedTemplate.isAppointmentGame = isAppointment ? 1 : 0;
                            if (mAppDownloadBtn != null) {
                                mAppDownloadBtn.post(() -> {
                                    // The view may have been bound to another ad while the query
                                    // ran; a result for the old template is then dropped so it
                                    // cannot overwrite the new ad's text.
                                    if (mTemplate != queriedTemplate) {
                                        return;
                                    }
                                    if (isAppointment) {
                                        mAppDownloadBtn.setText(R.string.download_btn_appointment_game);
                                    } else {
                                        mAppDownloadBtn.setText(R.string.download_btn_immediately_appointment_game);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * An image-mode change and a theme change both just reload the download button's resources.
     */
    @Override
    public void onImageModeChange(String selectMode) {
        if (mAppDownloadBtn != null) {
            mAppDownloadBtn.loadResource();
        }
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle style) {
        if (mAppDownloadBtn != null) {
            mAppDownloadBtn.loadResource();
        }
    }

    /**
     * Re-checks download and appointment state when the host resumes, because either may have
     * changed while the app was in the background.
     */
    public void onResume() {
        LogUtils.d(TAG, "onResume");
        checkDownloadStatus();
    }
}
