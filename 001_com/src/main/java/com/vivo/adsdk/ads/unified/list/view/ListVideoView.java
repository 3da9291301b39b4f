/*
 * Builds a list-feed video ad card: a title, a video area, and a bottom row with a source label,
 * an optional app name, an action label and a close control. The video area is a ratio-scaled
 * container that stacks the player, cover image, no-image placeholder, pause icon, no-network
 * prompt, mute toggle and, for app ads, an ending card. Player events reach mediaCallback, which
 * switches these overlays and forwards to the MediaListener given through setMediaListener. The
 * host drives playback through prepare, resume and pause, and resume does nothing between
 * showDislikeView and closeDislikeView. recovery returns the card to its cover state after
 * completion or detach.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.IMediaCallback;
import com.vivo.adsdk.ads.unified.nativead.view.video.VVideoView;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;

public class ListVideoView extends BaseNativeListChildView {
    private TextView titleTextView;
    private BaseRoundImageView preImageView;
    private VVideoView videoView;
    private BaseRoundImageView noImageView;
    private ImageView pauseImageView;
    private final TextView noNetTv;
    private ImageView closeButton;
    private TextView button;

    /**
     * The error code and text from the latest no-network event, kept until the user taps the
     * prompt; before any such event they are 0 and null.
     */
    private int what;
    private String desc;

    /**
     * Created only for app ads, so it stays null otherwise and every use below checks for that.
     */
    private ListEndingCardView listEndingCardView;
    private String realVideoUrl;
    private boolean isApp;
    /**
     * Set by showDislikeView and cleared by closeDislikeView; while true, resume neither prepares
     * nor starts the player.
     */
    private boolean isFeedbackShowing = false;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    private ImageView muteImageView;
    /**
     * Tracks the player's mute state for the toggle; onVideoStart forces it to true, so every
     * start is silent whatever the user chose before.
     */
    private volatile boolean isMute = false;

    private MediaListener mediaListener;

    /**
     * Text colors read once in the constructor so that changeDarkMode(false) can restore them
     * after dark mode has replaced them.
     */
    private ColorStateList dspNameDefaultColors;
    private ColorStateList appNameDefaultColors;

    /**
     * Builds the whole view tree eagerly. The ending card exists only when isApp is true, and the
     * theme is applied last, once the default colors have been read.
     */
    public ListVideoView(Context context, ADModel adModel, boolean isApp, String title,
                         String appName, String dspName, String realVideoUrl, String endingCardTitle, String endingCardDesc) {
        super(context, isApp, adModel);
        this.realVideoUrl = realVideoUrl;
        this.isApp = isApp;

        // 中心布局
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout centerView = new RelativeLayout(context);
        addView(centerView, centerParams);

        // 标题
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.topMargin = DensityUtils.dp2px(context, 12);
        titleTextView = new TextView(getContext());
        titleTextView.setText(title);
        titleTextView.setId(R.id.list_title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTextView.setTypeface(typeface);
        titleTextView.setMaxLines(1);
        centerView.addView(titleTextView, titleParams);

        // 视频
        int videoWidth = DensityUtils.dp2px(context, 312);
        int videoHeight = DensityUtils.dp2px(context, 184);
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW looks the title up by id, so the id set on the title must be in place before this
        // layout runs.
        videoLayoutParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        videoLayoutParams.topMargin = DensityUtils.dp2px(context, 6);
        // 按宽高比缩放的视频容器
        WHFrameLayout videoLayout = new WHFrameLayout(getContext(), videoWidth, videoHeight);
        videoLayout.setRoundRadius(DensityUtils.dp2px(context, 6));
        videoLayout.setId(R.id.list_video_layout);
        videoLayout.setBackground(this.getResources().getDrawable(R.drawable.vivo_ad_shape_round_6));
        centerView.addView(videoLayout, videoLayoutParams);

        // 添加视频view
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        videoView = new VVideoView(context, null, adModel);
        videoView.setMediaCallback(mediaCallback);
        // Only the source is set here; playback begins when the host calls resume or prepare.
        videoView.setVideoPath(this.realVideoUrl, adModel.getPositionID(), adModel.getReqId());
        videoView.setBackground(this.getResources().getDrawable(R.drawable.vivo_ad_list_video_rectangle));
        // Kept hidden until onVideoStart or setResource shows it, so the cover or the placeholder
        // shows first.
        videoView.setVisibility(View.GONE);
        videoLayout.addView(videoView, videoParams);

        // 设置背景图
        FrameLayout.LayoutParams preImageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preImageViewParams.gravity = Gravity.CENTER;
        preImageView = new BaseRoundImageView(context);
        preImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preImageView.setVisibility(View.GONE);
        videoLayout.addView(preImageView, preImageViewParams);

        // 无图片
        FrameLayout.LayoutParams noImageViewParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 312), DensityUtils.dp2px(context, 184));
        noImageViewParams.gravity = Gravity.CENTER;
        noImageView = new BaseRoundImageView(getContext());
        noImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        videoLayout.addView(noImageView, noImageViewParams);

        // 暂停图标
        FrameLayout.LayoutParams pauseImageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pauseImageViewParams.gravity = Gravity.CENTER;
        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.vivo_ad_video_pause));
        pauseImageView.setVisibility(View.VISIBLE);
        videoLayout.addView(pauseImageView, pauseImageViewParams);

        // 无网提示
        RelativeLayout.LayoutParams noNetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noNetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        noNetTv.setVisibility(View.GONE);
        noNetTv.setText("连接网络");
        noNetTv.setPadding(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        videoLayout.addView(noNetTv, noNetParams);
        // The tap reports the stored code and text rather than reporting at once, so the host sees
        // the error only after the user acts on the prompt.
        noNetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });

        // 静音
        FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        muteParams.gravity = Gravity.RIGHT;
        muteParams.topMargin = DensityUtils.dp2px(context, 14.8f);
        muteParams.rightMargin = DensityUtils.dp2px(context, 14.8f);

        muteImageView = new ImageView(context);
        muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
        // Flips the state, tells the player, and switches the icon to match the new state:
        // unmuting shows the not-silent icon and muting shows the silent icon.
        muteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMute) {
                    isMute = false;
                    videoView.setMute(false);
                    muteImageView.setImageResource(R.drawable.vivo_ad_list_no_silent_icon);
                } else {
                    isMute = true;
                    videoView.setMute(true);
                    muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
                }
            }
        });
        // Shown only by onVideoStart and hidden again by recovery and changeNoImageMode, so it
        // appears only while the video plays.
        muteImageView.setVisibility(View.GONE);
        videoLayout.addView(muteImageView, muteParams);

        // 底部视图
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        bottomParams.addRule(RelativeLayout.BELOW, videoLayout.getId());
        bottomParams.bottomMargin = DensityUtils.dp2px(context, 6);

        // 底部布局，DSP\X等
        RelativeLayout bottomView = new RelativeLayout(getContext());
        bottomView.setGravity(Gravity.CENTER_VERTICAL);
        centerView.addView(bottomView, bottomParams);

        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tempParams.addRule(RelativeLayout.CENTER_VERTICAL);

        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setTypeface(typeface);
        dspNameTextView.setAlpha(0.6f);

        dspNameTextView.setBackground(this.getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_border));
        dspNameTextView.setPadding(DensityUtils.dp2px(context, 3), 0, DensityUtils.dp2px(context, 3), 0);
        bottomView.addView(dspNameTextView, tempParams);

        // The click listener sits on this 19×24 dp frame, not on the icon, so the whole box is
        // tappable; its id is the anchor for the action label's LEFT_OF rule.
        tempParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 19),
                DensityUtils.dp2px(context, 24));
        tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tempParams.addRule(RelativeLayout.CENTER_VERTICAL);

        FrameLayout cfl = new FrameLayout(getContext());
        cfl.setId(R.id.list_close_button);
        cfl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
        bottomView.addView(cfl, tempParams);

        FrameLayout.LayoutParams tempFpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tempFpParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tempFpParams.rightMargin = 0;

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        cfl.addView(closeButton, tempFpParams);

        tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The LEFT_OF rule needs the close frame's id, which is set before this point.
        tempParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        tempParams.rightMargin = DensityUtils.dp2px(context, 19);

        button = new TextView(context);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        bottomView.addView(button, tempParams);

        // 应用名称与结束页
        if (this.isApp) {
            tempParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181), ViewGroup.LayoutParams.WRAP_CONTENT);
            tempParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tempParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            tempParams.leftMargin = DensityUtils.dp2px(context, 15);

            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setTypeface(typeface);
            appNameTextView.setAlpha(0.6f);
            bottomView.addView(appNameTextView, tempParams);

            // 添加结束页
            FrameLayout.LayoutParams endingCardParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listEndingCardView = new ListEndingCardView(context, endingCardTitle, appName, endingCardDesc, adModel);
            listEndingCardView.setVisibility(View.INVISIBLE);
            videoLayout.addView(listEndingCardView, endingCardParam);
        }

        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        // Read after the night-mode call and before changeDarkMode, so these are the colors the
        // views have before any dark styling.
        dspNameDefaultColors = dspNameTextView.getTextColors();
        if (appNameTextView != null) {
            appNameDefaultColors = appNameTextView.getTextColors();
        }
        // Applies the initial theme from the base class flag; the light branch relies on the
        // default colors read just above.
        changeDarkMode(isDarkMode);
    }

    /**
     * Field initializers run after the superclass constructor and before the rest of this
     * constructor's body, so this callback is already set when the constructor passes it to the
     * player.
     */
    public IMediaCallback mediaCallback = new IMediaCallback() {
        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoStart() {
            // Each start forces mute on and resets the icon to silent, then hides the cover, the
            // pause icon and the no-network prompt, and shows the mute toggle.
            videoView.setMute(true);
            muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
            isMute = true;

            videoView.setVisibility(View.VISIBLE);
            pauseImageView.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);
            noNetTv.setVisibility(View.GONE);
            muteImageView.setVisibility(View.VISIBLE);

            if (mediaListener != null) {
                // Both start and play are reported on a start; onVideoResume reports only play.
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onProgress(long max, long curPosition) {
        }

        @Override
        public void onVideoCompletion() {
            // On completion the ending card is shown before recovery runs. For app ads
            // recovery(true) leaves the pause icon hidden while it shows the cover again beneath
            // the ending card.
            pauseImageView.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);

            if (listEndingCardView != null) {
                listEndingCardView.setVisibility(View.VISIBLE);
            }

            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }

            recovery(isApp);
        }

        @Override
        public void onVideoPause(boolean isContinuePlay) {
            // When isContinuePlay is true the overlays stay hidden; otherwise the cover and pause
            // icon come back. The listener is told about every pause either way.
            if (!isContinuePlay) {
                pauseImageView.setVisibility(View.VISIBLE);
                preImageView.setVisibility(View.VISIBLE);
            }

            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            pauseImageView.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);
            noNetTv.setVisibility(View.GONE);
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void removeCover() {
            pauseImageView.setVisibility(View.GONE);
            preImageView.setVisibility(View.GONE);
        }

        @Override
        public void onVideoError(int what, int extra, String detail) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(what, detail));
            }
        }

        @Override
        public void onVideoNoNetError(int what, int extra, String detail) {
            // Stored here and the prompt is shown. It is reported when the user taps the prompt.
            ListVideoView.this.what = what;
            ListVideoView.this.desc = detail;
            noNetTv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void netWorkReceiver(int netWorkType) {

        }
    };

    /**
     * Restores the cover state: the cover is shown, and the pause icon too unless isApp is true.
     * The player is prepared and then paused so it is primed but not playing, and the mute toggle
     * is hidden. Completion calls this with the card's isApp, and detach calls it with false, so
     * after detach the pause icon always shows.
     */
    public void recovery(boolean isApp) {
        if (!isApp) {
            pauseImageView.setVisibility(View.VISIBLE);
        }
        preImageView.setVisibility(View.VISIBLE);
        videoView.prepare();
        videoView.pause(false);
        muteImageView.setVisibility(View.GONE);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            noImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_dark_mode_border));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            noImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_border));
            dspNameTextView.setTextColor(dspNameDefaultColors);
            if (appNameTextView != null) {
                appNameTextView.setTextColor(appNameDefaultColors);
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }
        setBottomLine(isDarkMode);
    }

    @Override
    public void setResource() {
        super.setResource();
        Bitmap bitmap = MaterialHelper.from().getBitmap(DataProcessUtil.getPreImageUrl(adModel), true, 0, 0, false, true);
        preImageView.setImageBitmap(bitmap);
        preImageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        noImageView.setVisibility(View.GONE);
    }

    @Override
    public void changeNoImageMode() {
        preImageView.setVisibility(View.GONE);
        videoView.prepare();
        videoView.pause(false);
        videoView.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);
        pauseImageView.setVisibility(View.VISIBLE);
        noImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void destroy() {
        super.destroy();
        videoView.release();
    }

    @Override
    public boolean isEndingCardView() {
        return true;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        if (listEndingCardView != null) {
            return listEndingCardView.getEndingCardDownloadView();
        }
        return null;
    }

    @Override
    public View getEndingCardView() {
        return listEndingCardView;
    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public String getVideoUrl() {
        return realVideoUrl;
    }

    /**
     * Returns the stored progress only when the stored last URL matches this card's URL;
     * otherwise, or when the URL is empty, it returns 0. For example, if the stored URL is A with
     * progress 5000, a card playing A gets 5000 and a card playing B gets 0. This class only reads
     * these keys.
     */
    private int getLastProgress() {
        int lastProgress = 0;
        if (!TextUtils.isEmpty(realVideoUrl)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
            String lastPlayUrl = sharedPreferences.getString("last_play_video_url", "");
            if (realVideoUrl.equals(lastPlayUrl)) {
                lastProgress = sharedPreferences.getInt("last_play_video_progress", 0);
            }
        }
        return lastProgress;
    }

    @Override
    public void pause() {
        videoView.pause(false);
    }

    @Override
    public void prepare() {
        videoView.prepare();
    }

    @Override
    public void resume() {
        // A visible ending card is hidden first, so a replay after completion shows the video
        // again.
        if (listEndingCardView != null && listEndingCardView.getVisibility() == View.VISIBLE) {
            listEndingCardView.setVisibility(View.GONE);
        }
        if (!isFeedbackShowing) {
            int lastProgress = getLastProgress();
            // A player that needs preparing is prepared at the saved position, then started and
            // resumed. Otherwise it is only started.
            if (videoView.needPrepare()) {
                // 恢复上一次播放的位置和进度
                videoView.prepare(lastProgress);
                videoView.startPlay();
                videoView.resume();
            } else {
                videoView.startPlay();
            }
        }
    }

    @Override
    public void showDislikeView() {
        if (videoView != null) {
            videoView.pause(false);
        }
        isFeedbackShowing = true;
    }

    @Override
    public void setScreenOn(boolean isOn) {
        if (videoView != null) {
            videoView.setScreenOn(isOn);
        }
    }

    @Override
    public void closeDislikeView() {
        if (videoView != null) {
            videoView.resume();
        }
        isFeedbackShowing = false;
    }

    @Override
    public void setButton() {
        button.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recovery(false);
    }
}
