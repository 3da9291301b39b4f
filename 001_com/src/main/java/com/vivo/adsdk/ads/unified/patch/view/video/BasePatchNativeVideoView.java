/*
 * Wraps a VVideoView for one ad model in a RelativeLayout and stacks a cover image, a centered
 * pause icon, a centered no-network text and a total-time label over it. The video view reports
 * playback events through mediaCallback. That callback toggles the overlays, polls progress once a
 * second through progressHandler, and forwards events to the MediaListener and
 * PlayProgressListener. Attach, visibility, window-focus and feedback changes feed isVisible,
 * which pauses or restarts playback once a start has been seen, unless the host controls media
 * itself. The first global layout after attach may also start playback on its own.
 */
package com.vivo.adsdk.ads.unified.patch.view.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.IMediaCallback;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.ads.unified.nativead.view.video.VVideoView;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;

public class BasePatchNativeVideoView extends RelativeLayout {

    /**
     * Last non-zero position and duration read by the progress poll; a zero reading leaves the
     * previous value in place.
     */
    private int currentPosition;
    private int duration;
    /**
     * When true the host drives playback, so visibility changes, feedback open/close and the first
     * layout never start, pause or resume the video here.
     */
    private boolean isMediaControl;
    private boolean isMute;
    /**
     * Set by onVideoStart and cleared by every reset variant; visibility-driven start and pause
     * only happen while it is true.
     */
    private boolean isStart = false;
    /**
     * While true, start does nothing and isVisible reports false.
     */
    private boolean isFeedbackShowing = false;
    private String desc;

    private final ADMaterial adMaterial;
    private ADModel adModel;

    private Handler progressHandler;
    private MediaListener mediaListener;
    private PlayProgressListener progressListener;

    /**
     * These three flags and isFeedbackShowing together make up isVisible.
     */
    private boolean hasWindowFocus = true;
    private boolean visible = false;
    private boolean attached = false;

    private final String picUrl;
    private ImageView preImageView;
    private ImageView pauseImageView;
    private VVideoView videoView;
    private final TextView totalTimeTv;

    /**
     * what and desc hold the code and message of the last no-network error, so the no-network text
     * can pass them to the media listener when clicked.
     */
    private final TextView noNetTv;
    private int what;

    public VVideoView getVideoView() {
        return videoView;
    }

    public BasePatchNativeVideoView(Context context, ADModel aDModel, boolean isMediaControl, int i) {
        super(context);

        // Main-thread poll: each message reads position and duration, pushes a percent to the
        // progress listener, and re-arms itself while the video plays.
        progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message message) {
                if (videoView != null) {
                    try {
                        if (videoView.getCurrentPosition() != 0) {
                            currentPosition = videoView.getCurrentPosition();
                        }

                        if (videoView.getDuration() != 0) {
                            duration = videoView.getDuration();
                        }

                        if (currentPosition != 0 && duration != 0) {
                            // Percent played, e.g. position 15000 of duration 60000 gives 25;
                            // float math keeps currentPosition * 100 from overflowing an int.
                            int progress = (int) ((currentPosition * 100.0f) / duration);
                            if (progressListener != null) {
                                progressListener.setProgress(progress);
                            }
                        }

                    } catch (Exception ignored) {
                    }

                    // Re-arms only while playing, so the loop ends by itself after pause or
                    // completion; onVideoStart and onVideoResume start it again. Exceptions from
                    // the queries above are swallowed and do not stop this step.
                    if (videoView.isPlaying()) {
                        progressHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                return false;
            }
        });

        this.adModel = aDModel;
        this.isMediaControl = isMediaControl;
        this.videoView = new VVideoView(context, null, aDModel);
        videoView.setId(R.id.native_express_video);
        // Only the first material is used; the model must carry at least one, or get(0) throws.
        adMaterial = (ADMaterial) adModel.getMaterials().get(0);
        // Children are added bottom to top, so the cover, pause icon, no-network text and time
        // label all draw over the video.
        addView(this.videoView, new RelativeLayout.LayoutParams(-1, -1));
        this.videoView.setMediaCallback(this.mediaCallback);
        picUrl = adMaterial.getPicUrl();

        // The video source is the material's picUrl, passed with the position and request ids.
        this.videoView.setVideoPath(picUrl, aDModel.getPositionID(), aDModel.getReqId());
        preImageView = new ImageView(context);
        preImageView.setImageBitmap(MaterialHelper.from().getBitmap(DataProcessUtil.getPreImageUrl(aDModel), true, 0, 0, false, true));
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preImageView, new RelativeLayout.LayoutParams(-1, -1));
        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        pauseImageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT; the pause icon and no-network text share the center, and
        // the callbacks never leave both visible.
        layoutParams.addRule(13);
        addView(pauseImageView, layoutParams);
        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        noNetTv.setVisibility(View.GONE);
        noNetTv.setText("连接网络");
        noNetTv.setPadding(DensityUtils.dp2px(context, 12.0f), DensityUtils.dp2px(context, 5.0f), DensityUtils.dp2px(context, 12.0f), DensityUtils.dp2px(context, 5.0f));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(13);
        addView(noNetTv, layoutParams2);
        // A click only reports the stored no-network error to the listener; playback is not
        // restarted here.
        noNetTv.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });

        if (progressListener != null) {
            progressListener.setVisibility(View.GONE);
        }

        totalTimeTv = new TextView(getContext());
        totalTimeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_total_time_drawable));
        totalTimeTv.setText(DataProcessUtil.getTotalTime(aDModel));
        totalTimeTv.setTextColor(getResources().getColor(R.color.Write));
        totalTimeTv.setIncludeFontPadding(false);
        totalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        totalTimeTv.setPadding(DensityUtils.dp2px(getContext(), 8.0f), DensityUtils.dp2px(getContext(), 3.0f), DensityUtils.dp2px(getContext(), 8.0f), DensityUtils.dp2px(getContext(), 3.0f));
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 7 and 8 are ALIGN_RIGHT and ALIGN_BOTTOM against the video view, which is why it
        // needs an id; the label sits in its bottom-right corner with 8dp margins.
        layoutParams3.addRule(7, R.id.native_express_video);
        layoutParams3.addRule(8, R.id.native_express_video);
        layoutParams3.rightMargin = DensityUtils.dp2px(getContext(), 8.0f);
        layoutParams3.bottomMargin = DensityUtils.dp2px(getContext(), 8.0f);
        addView(totalTimeTv, layoutParams3);
    }

    /**
     * Auto-start needs the host not to control media and NetUtils to report network type 100.
     */
    private boolean autoStartVideo() {
        return !this.isMediaControl && NetUtils.getNetType(getContext()) == 100;
    }

    /**
     * Returns saved progress only when the saved URL equals this view's picUrl; an empty picUrl,
     * another URL or a missing key gives 0. onDetachedFromWindow erases both keys.
     */
    private int getLastProgress() {
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("video_pref", 0);
            if (this.picUrl.equals(sharedPreferences.getString("last_play_video_url", ""))) {
                return sharedPreferences.getInt("last_play_video_progress", 0);
            }
        }
        return 0;
    }

    /**
     * Like reset, but shows the no-network text instead of the pause icon and time label, and
     * cancels the progress poll.
     */
    private void resetNoNet() {
        this.isStart = false;
        this.progressHandler.removeCallbacksAndMessages(null);
        this.preImageView.setVisibility(View.VISIBLE);
        this.pauseImageView.setVisibility(View.GONE);
        this.totalTimeTv.setVisibility(View.GONE);
        this.noNetTv.setVisibility(View.VISIBLE);
        resetForEnding();
    }

    /**
     * Acts only after a first start was reported, so coming into view never begins playback here;
     * leaving view pauses and returning calls start again.
     */
    private void visibilityChanged() {
        if (!this.isMediaControl && this.isStart) {
            if (isVisible()) {
                start();
            } else {
                pause();
            }
        }

    }

    /**
     * Resumes only when this view owns playback; the flag is cleared in every case so start works
     * again.
     */
    public void closeFeedback() {
        if (this.videoView != null && !this.isMediaControl) {
            this.videoView.resume();
        }

        this.isFeedbackShowing = false;
    }

    public int getCurrentPosition() {
        return this.videoView != null ? this.videoView.getCurrentPosition() : 0;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    /**
     * All four must hold: attached, shown, window focused and no feedback open.
     */
    public boolean isVisible() {
        return this.attached && this.visible && this.hasWindowFocus && !this.isFeedbackShowing;
    }

    /**
     * visible is seeded from isShown so visibilityChanged sees the current state. The layout
     * listener is added on each attach and removes itself after its first call.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.visible = isShown();
        visibilityChanged();
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Detaching makes isVisible false, which pauses a started video, and clears the saved URL and
     * progress.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        visibilityChanged();
        SharedPreferences.Editor edit = getContext().getSharedPreferences("video_pref", 0).edit();
        edit.remove("last_play_video_url");
        edit.remove("last_play_video_progress");
        edit.apply();
    }

    /**
     * 0 is View.VISIBLE; INVISIBLE and GONE both count as not visible.
     */
    public void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        this.visible = i == 0;
        visibilityChanged();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        visibilityChanged();
    }

    public void pause() {
        this.videoView.pause(false);
    }

    public void prepare() {
        this.videoView.prepare();
    }

    /**
     * Overlays and state are reset before the video view is released.
     */
    public void release() {
        reset();
        this.videoView.release();
    }

    /**
     * Idle look: cover, pause icon and time label shown, no-network text hidden. isStart is
     * cleared, so the next onVideoStart counts as a first start.
     */
    public void reset() {
        this.isStart = false;
        this.progressHandler.removeCallbacksAndMessages(null);
        this.preImageView.setVisibility(View.VISIBLE);
        this.pauseImageView.setVisibility(View.VISIBLE);
        this.totalTimeTv.setVisibility(View.VISIBLE);
        this.noNetTv.setVisibility(View.GONE);
        resetForEnding();
    }

    /**
     * Shows only the cover, then calls showEndingCard.
     */
    public void resetEnding() {
        this.isStart = false;
        this.preImageView.setVisibility(View.VISIBLE);
        this.pauseImageView.setVisibility(View.GONE);
        this.totalTimeTv.setVisibility(View.GONE);
        this.noNetTv.setVisibility(View.GONE);
        showEndingCard();
    }

    /**
     * Completion goes through this method, so an override changes completion handling alone.
     */
    public void resetForCompletion() {
        reset();
    }

    public void setMediaListener(MediaListener mediaListener2) {
        this.mediaListener = mediaListener2;
    }

    /**
     * Mute is stored only when a video view exists; start re-applies it before each play.
     */
    public void setMute(boolean isMute) {
        if (this.videoView != null) {
            this.isMute = isMute;
            this.videoView.setMute(isMute);
        }
    }

    public void setProgressListener(PlayProgressListener playProgressListener) {
        this.progressListener = playProgressListener;
    }

    /**
     * Pauses only when this view owns playback; the flag then blocks start and makes isVisible
     * false.
     */
    public void showFeedback() {
        if (this.videoView != null && !this.isMediaControl) {
            this.videoView.pause(false);
        }

        this.isFeedbackShowing = true;
    }

    /**
     * A player that needs preparing is prepared, started and resumed in that order; one already
     * prepared only gets startPlay.
     */
    public void start() {
        if (!this.isFeedbackShowing) {
            this.videoView.setMute(this.isMute);
            if (this.videoView.needPrepare()) {
                this.videoView.prepare();
                this.videoView.startPlay();
                this.videoView.resume();
            } else {
                this.videoView.startPlay();
            }
        }
    }

    /**
     * Empty hooks here. onVideoStart calls startForEnding, resetEnding calls showEndingCard, and
     * reset and resetNoNet call resetForEnding, so overrides run at those points.
     */
    public void startForEnding() {
    }

    public void showEndingCard() {
    }

    public void resetForEnding() {
    }

    /**
     * Runs once, on the first layout pass after it is added, then removes itself; it starts
     * playback only when autoStartVideo allows.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            if (BasePatchNativeVideoView.this.autoStartVideo()) {
                BasePatchNativeVideoView.this.start();
            }
            BasePatchNativeVideoView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    public IMediaCallback mediaCallback = new IMediaCallback() {
        public void netWorkReceiver(int i) {
        }

        // The buffered percent goes to the secondary bar.
        public void onBufferingUpdate(int percent) {
            if (progressListener != null) {
                progressListener.setSecondaryProgress(percent);
            }
        }

        public void onProgress(long j, long j2) {
        }

        // Reports the full duration as played and resets the overlays. It then forces the bar to
        // 100 and hides it before telling the listener.
        public void onVideoCompletion() {
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : BasePatchNativeVideoView.this.videoView.getDuration());
            resetForCompletion();
            if (progressListener != null) {
                progressListener.setProgress(100);
                progressListener.setVisibility(View.GONE);
            }
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        // Resets, then reports the error with the first code and the message; the second code is
        // not used.
        public void onVideoError(int i, int i2, String message) {
            reset();
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(i, message));
            }
        }

        // Saved for the no-network text's click handler.
        public void onVideoNoNetError(int i, int i2, String message) {
            resetNoNet();
            what = i;
            desc = message;
        }

        // Reports the current position as played. A pause not from the user brings back the cover
        // and pause icon; a user pause leaves them as they are.
        public void onVideoPause(boolean fromUser) {
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : BasePatchNativeVideoView.this.videoView.getCurrentPosition());
            if (!fromUser) {
                pauseImageView.setVisibility(View.VISIBLE);
                preImageView.setVisibility(View.VISIBLE);
            }
            noNetTv.setVisibility(View.GONE);
            totalTimeTv.setVisibility(View.VISIBLE);
            if (progressListener != null) {
                progressListener.setVisibility(View.GONE);
            }
            progressHandler.removeCallbacksAndMessages(null);
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        public void onVideoPrepared() {
        }

        // Hides all overlays, shows the bar and restarts the one-second poll; pending ticks are
        // cancelled first so only one loop runs.
        public void onVideoResume() {
            pauseImageView.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);
            noNetTv.setVisibility(View.GONE);
            totalTimeTv.setVisibility(View.GONE);
            if (progressListener != null) {
                progressListener.setVisibility(View.VISIBLE);
            }
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Cancelling pending messages before scheduling keeps a single poll loop.
        public void onVideoStart() {
            pauseImageView.setVisibility(View.GONE);
            noNetTv.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);
            totalTimeTv.setVisibility(View.GONE);
            if (progressListener != null) {
                progressListener.setVisibility(View.VISIBLE);
            }
            startForEnding();
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            // isStart is set only here, with or without a media listener; onVideoStart is
            // reported once until a reset clears it, onVideoPlay on every start.
            boolean firstStart = !isStart;
            isStart = true;
            if (mediaListener != null) {
                if (firstStart) {
                    mediaListener.onVideoStart();
                }
                mediaListener.onVideoPlay();
            }
        }

        // Hides only the cover and pause icon, leaving the no-network text and time label as they
        // are.
        public void removeCover() {
            pauseImageView.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);
        }
    };

}
