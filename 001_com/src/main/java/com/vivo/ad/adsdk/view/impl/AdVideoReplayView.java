/*
 * Shows the end-of-video replay panel for an ad, with an icon, name, replay controls and a
 * download button bound to the ad model. Separate listener classes handle its clicks by reading
 * this view's public fields. The owner must therefore set adModel, videoPlayInfo, replayCallback
 * and videoClickCallback before the user taps. While attached, the view hears package install and
 * removal broadcasts and rebinds the download button each time. Attach and detach must come in
 * pairs, because detach unregisters the receiver that attach registered.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.game.appointment.AppointmentManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.report.ReportManager;
import com.vivo.ad.adsdk.theme.AdThemeManger;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.PlayerListener;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.view.download.btn.ADFillAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.Objects;

public class AdVideoReplayView extends FrameLayout {

    public ImageView adIconView;
    public TextView adIconText;
    public TextView adNameText;
    public TextView replayText;
    public ImageView replayIcon;
    public ADFillAppDownloadButton downloadButton;
    /**
     * Holds the last touch point seen by ReplayTouchListener, x at index 0 and y at index 1;
     * DownloadButtonClickListener passes it to onAdTouch.
     */
    public int[] touchPosition = new int[2];
    public String logTag = "AdVideoReplayView";

    /**
     * When null, refreshAppointment and the download click do nothing, and isVideoAvailable
     * returns false.
     */
    public AdTemplateBase adModel;
    public PlayerListener videoClickCallback;
    public ReplayCallback replayCallback;

    /**
     * Has no methods; the replay icon and text listeners cast it to SmallScreenVideoPresenter when
     * the video is not available, so any other implementation throws ClassCastException there.
     */
    public interface ReplayCallback {
    }

    /**
     * Every add or remove broadcast leads to a full refreshAppointment; other actions are ignored.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                AdLog.d(logTag, "action = " + intent.getAction());
                refreshAppointment();
            }
        }
    };

    /**
     * Read only by isVideoFinished; null counts as not finished.
     */
    public VideoData videoPlayInfo;

    public AdVideoReplayView(Context context) {
        super(context);
        initViews();
    }

    public AdVideoReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdVideoReplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Rebinds the download button to adModel. Then, for a game appointment ad with app info, it
     * starts an appointment status query with the parsed id. It runs on attach and on every
     * package broadcast, and does nothing while adModel or downloadButton is null.
     */
    public void refreshAppointment() {
        if (adModel != null && downloadButton != null) {
            if (!isVideoFinished()) {
                Objects.requireNonNull(adModel);
            }
            downloadButton.bindAdModel(adModel, true);

            if (adModel instanceof AdButtonModel) {
                if (((AdButtonModel) adModel).getModel() != null && downloadButton != null) {
                    VivoAdModel mModel = ((AdButtonModel) adModel).getModel();
                    if (mModel.isTypeOfGameAppointmentAd() && mModel.appInfo != null) {
                        // Double-checked locking, so concurrent callers share one ReportManager
                        // instance.
                        if (ReportManager.instance == null) {
                            synchronized (ReportManager.class) {
                                if (ReportManager.instance == null) {
                                    ReportManager.instance = new ReportManager();
                                }
                            }
                        }
                        ReportManager reportManager = ReportManager.instance;
                        String appointmentId = mModel.appInfo.appointmentId;
                        // 预约 id 无法解析时按 0 处理，不发起查询
                        long parseLong;
                        try {
                            parseLong = Long.parseLong(appointmentId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            parseLong = 0L;
                        }
                        AppointmentResultListener listener = new AppointmentResultListener(this);
                        Objects.requireNonNull(reportManager);
                        // A literal "0" id also skips the query; "1024" would query with 1024L and
                        // the new listener.
                        if (parseLong != 0L) {
                            AppointmentManager.getInstance().queryAppointmentStatus(parseLong, listener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every constructor calls this. The layout must contain the replay icon, replay text and
     * download button ids, because listeners are set on them straight away.
     */
    public final void initViews() {

        LayoutInflater.from(getContext()).inflate(LayoutIds.adsdk_video_ad_replay_layout, this);

        adIconView = findViewById(AdsdkResourceIds.adsdk_ad_icon);
        adIconText = findViewById(AdsdkResourceIds.adsdk_ad_icon_txt);
        adNameText = findViewById(AdsdkResourceIds.adsdk_ad_name);

        replayText = findViewById(AdsdkResourceIds.adsdk_ad_replay_tv);
        replayIcon = findViewById(AdsdkResourceIds.adsdk_ad_replay_iv);

        downloadButton = (ADFillAppDownloadButton) findViewById(AdsdkResourceIds.adsdk_btn_ad_extra_download_replay);

        setOnClickListener(new VideoClickListener(this));
        setOnTouchListener(new ReplayTouchListener(this));
        replayIcon.setOnClickListener(new ReplayIconClickListener(this));
        replayText.setOnClickListener(new ReplayTextClickListener(this));
        downloadButton.setAppDownloadButtonClickListener(new DownloadButtonClickListener(this));
    }

    public final boolean isVideoFinished() {
        return videoPlayInfo != null && videoPlayInfo.duration == 1;
    }

    /**
     * True only when adModel has a videoModel whose coverUrl is exactly "1"; the replay listeners
     * use it to choose between videoClickCallback and replayCallback.
     */
    public final boolean isVideoAvailable() {
        if (adModel != null) {
            VideoData videoInfo = adModel.videoModel;
            if (videoInfo != null && TextUtils.equals(videoInfo.coverUrl, "1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebinds first, then stores this view in the theme manager's cache with the current theme
     * style, then registers for package broadcasts on the core context.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshAppointment();
        AdThemeManger manger = AdThemeManger.getInstance();
        ((HashMap) manger.cache).put(this, manger.getThemeStyle());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so a filter without this scheme would
        // match none of them.
        filter.addDataScheme("package");
        Context context = AdSdkUtils.getCoreContext();
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Undoes onAttachedToWindow. Unregistering a receiver that was never registered throws
     * IllegalArgumentException, so each detach needs a matching earlier attach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdThemeManger.getInstance().cache.remove(this);
        Context context = AdSdkUtils.getCoreContext();
        context.unregisterReceiver(packageReceiver);
    }


    public void setAdReplayCallBack(ReplayCallback replayCallback) {
        this.replayCallback = replayCallback;
    }

    /**
     * 设置视频点击回调，用于交互处理
     */
    public void setVideoViewClickCallBack(PlayerListener videoCallBack) {
        // The callback must be a PlayerEventAdapter, because VideoClickListener and the replay
        // listeners cast it before calling onViewClick; null makes those clicks do nothing.
        videoClickCallback = videoCallBack;
    }
}
