/*
 * Builds a video ad view by stacking a VVideoView with overlays: a cover image, a centred pause
 * icon, a no-network label, a thin progress bar along the video's bottom and a total-time badge.
 * The IMediaCallback installed on the video view decides which overlays show, and it passes events
 * on to an optional MediaListener. While the video plays, a main-looper handler polls the position
 * once a second to move the progress bar. Attachment, visibility, window focus and feedback state
 * combine in isVisible. Unless the host controls media, changes to these start or pause a video
 * that has already started, and the first global layout may auto-start it.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;

public class BaseNativeExpressVideoView extends RelativeLayout {
    private VVideoView videoView;
    private ImageView preImageView;
    private ImageView pauseImageView;
    private final TextView totalTimeTv;

    private final TextView noNetTv;
    private String desc;
    /**
     * Code and description of the last no-network error; both are replayed to the listener when
     * the no-network label is tapped.
     */
    private int what;

    private final ADMaterial adMaterial;
    private final ProgressBar loadProgressBar;
    private final String picUrl;
    private ADModel adModel;

    public final int videoHeight;
    private MediaListener mediaListener;
    /**
     * When true, this view never starts or pauses itself on visibility or feedback changes, and
     * never auto-starts.
     */
    private boolean isMediaControl;
    /**
     * Set by the first onVideoStart and cleared by reset, resetNoNet and resetEnding;
     * visibilityChanged acts only while it is set, and the listener's onVideoStart fires only when
     * it was clear.
     */
    private boolean isStart = false;
    private boolean isFeedbackShowing = false;

    /**
     * These three flags and isFeedbackShowing are combined in isVisible; all four must allow
     * playback.
     */
    private boolean hasWindowFocus = true;
    private boolean visible = false;
    private boolean attached = false;

    public BaseNativeExpressVideoView(Context context, ADModel adModel, boolean isMediaControl, int actualTemp) {
        super(context);
        this.adModel = adModel;
        this.isMediaControl = isMediaControl;

        videoView = new VVideoView(context, null, adModel);
        videoView.setId(R.id.native_express_video);
        // Only the first material is used; an empty material list throws here.
        adMaterial = adModel.getMaterials().get(0);
        videoHeight = DataProcessUtil.getVideoHeight(context, actualTemp, adMaterial);
        // Width is the full screen width rather than the parent's width; the height comes from
        // DataProcessUtil and is also used for the cover image.
        addView(videoView, new LayoutParams(DensityUtils.getScreenWidth(context), videoHeight));
        videoView.setMediaCallback(mediaCallback);
        picUrl = adMaterial.getPicUrl();
        // The material's picture URL is used as the video path, and it is also the key that
        // getLastProgress matches against.
        videoView.setVideoPath(picUrl, adModel.getPositionID(), adModel.getReqId());

        // RelativeLayout draws children in the order they are added, so the cover sits above the
        // video, and later overlays sit above the cover.
        preImageView = new ImageView(context);
        preImageView.setImageBitmap(MaterialHelper.from().getBitmap(DataProcessUtil.getPreImageUrl(adModel),
                true, 0, 0, false, true));
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preImageView, new LayoutParams(DensityUtils.getScreenWidth(context), videoHeight));

        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        pauseImageView.setVisibility(VISIBLE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(pauseImageView, layoutParams);

        // Hidden until onVideoNoNetError; it shares the centre with the pause icon, which
        // resetNoNet hides.
        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        noNetTv.setVisibility(GONE);
        noNetTv.setText("连接网络");
        noNetTv.setPadding(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        LayoutParams noNetLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noNetLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(noNetTv, noNetLayoutParams);
        // If no no-network error has been recorded yet, this reports what as 0 and desc as null.
        noNetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });

        // Max is 100, so the primary progress is a percentage of playback and the secondary
        // progress is the buffering percentage.
        loadProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        loadProgressBar.setVisibility(GONE);
        loadProgressBar.setMax(100);
        loadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.vivo_ad_load_native_video_progress));
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 2));
        // ALIGN_BOTTOM resolves through the id set on the video view, so that setId must stay
        // before this rule is used.
        progressParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_video);
        addView(loadProgressBar, progressParams);

        totalTimeTv = new TextView(getContext());
        totalTimeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_total_time_drawable));
        totalTimeTv.setText(DataProcessUtil.getTotalTime(adModel));
        totalTimeTv.setTextColor(getResources().getColor(R.color.Write));
        totalTimeTv.setIncludeFontPadding(false);//设置TextView的上下padding一致
        totalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        totalTimeTv.setPadding(DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3),
                DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3));
        LayoutParams totalParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        totalParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.native_express_video);
        totalParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_video);
        totalParam.rightMargin = DensityUtils.dp2px(getContext(), 8);
        totalParam.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        addView(totalTimeTv, totalParam);

    }

    /**
     * Returns the saved position only when the URL stored under last_play_video_url equals picUrl;
     * an empty picUrl or a different URL gives 0.
     */
    private int getLastProgress() {
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
            String lastPlayVideoUrl = sharedPreferences.getString("last_play_video_url", "");
            if (picUrl.equals(lastPlayVideoUrl)) {
                return sharedPreferences.getInt("last_play_video_progress", 0);
            }
        }
        return 0;
    }

    /**
     * Each message samples the player and then reposts itself only while the video is playing, so
     * one message keeps a one-second loop running until playback stops. Player exceptions are
     * swallowed, but the repost check still runs.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (videoView != null) {
                try {
                    // Only nonzero readings overwrite the stored values, so a momentary zero does
                    // not reset the bar.
                    if (videoView.getCurrentPosition() != 0) {
                        currentPosition = videoView.getCurrentPosition();
                    }
                    if (videoView.getDuration() != 0) {
                        duration = videoView.getDuration();
                    }
                    if (currentPosition != 0 && duration != 0) {
                        // Multiplying by 100f before dividing avoids integer truncation; for
                        // example, position 15000 and duration 60000 give 25.
                        int progress = (int) (currentPosition * 100f / duration);
                        loadProgressBar.setProgress(progress);
                    }
                } catch (Exception e) {

                }
                if (videoView.isPlaying()) {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            return false;
        }
    });
    /**
     * Last nonzero readings; they persist across polling loops and across videos.
     */
    private int currentPosition;
    private int duration;

    public IMediaCallback mediaCallback = new IMediaCallback() {
        @Override
        public void onVideoStart() {
            pauseImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            totalTimeTv.setVisibility(GONE);
            loadProgressBar.setVisibility(View.VISIBLE);
            startForEnding();
            // Pending messages are cleared before posting so that repeated start or resume
            // callbacks do not stack parallel polling loops.
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            // The listener receives onVideoStart once until a reset clears isStart, but it
            // receives onVideoPlay on every start.
            boolean firstStart = !isStart;
            isStart = true;
            if (mediaListener != null) {
                if (firstStart) {
                    mediaListener.onVideoStart();
                }
                mediaListener.onVideoPlay();
            }

        }

        @Override
        public void onVideoResume() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            totalTimeTv.setVisibility(GONE);
            loadProgressBar.setVisibility(View.VISIBLE);
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause(boolean isChangePageFlag) {
            // Each pause reports the position reached so far.
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : videoView.getCurrentPosition());
            // A pause caused by a page change leaves the cover and pause icon hidden.
            if (!isChangePageFlag) {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
            noNetTv.setVisibility(GONE);
            totalTimeTv.setVisibility(VISIBLE);
            loadProgressBar.setVisibility(View.GONE);

            progressHandler.removeCallbacksAndMessages(null);
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoCompletion() {
            // Completion reports the full duration as the amount played.
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : videoView.getDuration());
            // reset restores the cover, pause icon and time badge and clears isStart, so a replay
            // reports onVideoStart again; the bar is filled to 100 before it is hidden.
            resetForCompletion();
            loadProgressBar.setProgress(100);
            loadProgressBar.setVisibility(View.GONE);
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void removeCover() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
        }

        @Override
        public void onVideoError(int what, int extra, String desc) {
            reset();
            loadProgressBar.setVisibility(View.GONE);
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(what, desc));
            }
        }

        @Override
        public void onVideoNoNetError(int what, int extra, String desc) {
            // The listener is not told here; the error is stored and reported only when the user
            // taps the no-network label.
            resetNoNet();
            BaseNativeExpressVideoView.this.what = what;
            BaseNativeExpressVideoView.this.desc = desc;

        }

        @Override
        public void onProgress(long currentPosition, long totalTime) {

        }

        @Override
        public void netWorkReceiver(int networkType) {

        }

        @Override
        public void onBufferingUpdate(int percentage) {
            if (loadProgressBar != null) {
                loadProgressBar.setSecondaryProgress(percentage);
            }
        }

        @Override
        public void onVideoPrepared() {

        }
    };

    /**
     * Same as reset, except the pause icon and time badge stay hidden and the no-network label is
     * shown over the cover.
     */
    private void resetNoNet() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        preImageView.setVisibility(View.VISIBLE);
        pauseImageView.setVisibility(View.GONE);
        totalTimeTv.setVisibility(View.GONE);
        noNetTv.setVisibility(View.VISIBLE);
        resetForEnding();
    }

    public void pause() {
        videoView.pause(false);
    }

    public boolean isVisible() {
        return attached && visible && hasWindowFocus && !isFeedbackShowing;
    }

    /**
     * Acts only after playback has started and only when this view controls its own media; it
     * starts the video when all visibility conditions hold and pauses it otherwise.
     */
    private void visibilityChanged() {
        if (!isMediaControl) {
            if (isStart) {
                if (isVisible()) {
                    start();
                } else {
                    pause();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
        visibilityChanged();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The visibility belongs to changedView, which may be an ancestor; only that single value
        // is recorded.
        visible = visibility == VISIBLE;
        visibilityChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        // isShown also checks the ancestors, so this seeds the flag from the whole view chain on
        // attach.
        visible = isShown();
        visibilityChanged();
        // The listener removes itself after its first callback, so auto-start is attempted once
        // per attach.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
        visibilityChanged();

    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (autoStartVideo()) {
                        start();
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };

    public void prepare() {
        videoView.prepare();
    }

    /**
     * Empty hook, called from reset and resetNoNet; startForEnding and showEndingCard below are
     * empty hooks in the same way.
     */
    public void resetForEnding() {
    }

    public void resetForCompletion() {
        reset();
    }

    /**
     * Pausing is skipped under media control, but the flag is always set, which makes isVisible
     * false and turns start into a no-op.
     */
    public void showFeedback() {
        if (videoView != null) {
            if (!isMediaControl) {
                videoView.pause(false);
            }
        }
        isFeedbackShowing = true;
    }

    public void closeFeedback() {
        if (videoView != null) {
            if (!isMediaControl) {
                videoView.resume();
            }
        }
        isFeedbackShowing = false;
    }

    private boolean autoStartVideo() {
        // Auto-start requires self-controlled media and a network type equal to 100 from
        // NetUtils.getNetType.
        return !isMediaControl && NetUtils.getNetType(getContext()) == 100;
    }

    public void startForEnding() {

    }

    /**
     * When the video view still needs preparing, it is prepared from the saved position for this
     * URL and then started and resumed. Otherwise it just continues, and the saved position is
     * ignored.
     */
    public void start() {
        if (!isFeedbackShowing) {
            int currentPosition = getLastProgress();
            if (videoView.needPrepare()) {
                videoView.prepare(currentPosition);
                videoView.startPlay();
                videoView.resume();
            } else {
                videoView.startPlay();
            }
        }
    }

    /**
     * Returns the overlays to their idle state and stops the progress polling; the player itself
     * is not paused here.
     */
    public void reset() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        preImageView.setVisibility(View.VISIBLE);
        pauseImageView.setVisibility(View.VISIBLE);
        totalTimeTv.setVisibility(View.VISIBLE);
        noNetTv.setVisibility(View.GONE);
        resetForEnding();
    }

    /**
     * Restores the idle overlays and then releases the player; after this, start depends on
     * needPrepare to rebuild the player.
     */
    public void release() {
        reset();
        videoView.release();
    }

    /**
     * Unlike reset, this does not stop the progress handler, and it shows only the cover before
     * calling the ending-card hook.
     */
    public void resetEnding() {
        isStart = false;
        preImageView.setVisibility(View.VISIBLE);
        pauseImageView.setVisibility(View.GONE);
        totalTimeTv.setVisibility(View.GONE);
        noNetTv.setVisibility(View.GONE);
        showEndingCard();
    }

    public void showEndingCard() {

    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }
}
