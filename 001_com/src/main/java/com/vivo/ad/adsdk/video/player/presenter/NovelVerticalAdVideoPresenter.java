/*
 * Player controller for a vertical reward video ad. It shows the cover, a delayed loading spinner
 * and the end screen as playback states change. It hands the bound RewardVideoModel to an
 * IncentiveAdDownloadPresenter, which fills the ad's download UI. bindData and bindVideoData both
 * pass data to the base class; for reward models they also keep the model and rebind the child.
 * onResume rebinds the kept model. release frees the base and then destroys the child, which
 * unregisters the child's receiver. Most other player callbacks here are empty.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.view.AdMaterialProgress;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.RewardVideoModel;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;

public class NovelVerticalAdVideoPresenter<T extends VideoDataBase> extends BasePlayerControllerPresenter implements View.OnClickListener {

    private static final String TAG = "NovelVerticalAdVideoControllerViewPresenter";

    public IncentiveAdDownloadPresenter incentiveAdPresenter;

    public ImageView coverImage;
    public AdMaterialProgress loadingProgress;
    public View replayButton;

    /**
     * Cleared on the first onPaused, so the mobile-data toast appears at most once per presenter.
     */
    public boolean firstPlay = true;

    public RewardVideoModel videoModel;

    public View endCoverView;
    public View endLayout;

    /**
     * The child works on the same root view and registers its package receiver right away.
     */
    public NovelVerticalAdVideoPresenter(View view, VideoPresenterHost host) {
        super(view, host);
        incentiveAdPresenter = new IncentiveAdDownloadPresenter(view);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AdsdkResourceIds.replay_video_play) {
            AdLog.d(TAG, "click reply");
            // After replay, the child updates the bottom button's transparency. Once the model is
            // fullScreen and no reset is pending, that call only clears it.
            onPlayButtonClick();
            incentiveAdPresenter.showTransparentBackgroundTemporarily();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void setProgressInfo(int curSec, int duration, String endTime, String sdcard) {
    }

    @Override
    public void onProgressUpdate(long curPosition, long duration) {
    }

    @Override
    public void onBindItem(View view, VideoData videoData) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData;
    }

    @Override
    public void onBufferingEnd(long position) {
    }


    /**
     * Hiding takes effect at once. Showing is posted 500 ms later on the main handler and only
     * happens if controlState is 1 or 2 at that time, so a load that ends sooner never shows the
     * spinner.
     */
    public final void showLoading(int visibility) {
        if (visibility != View.VISIBLE) {
            loadingProgress.setVisibility(visibility);
        } else {
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    if (controlState == 1 || controlState == 2) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                }
            };
            Message message = Message.obtain(threadManager.mainHandler, show);
            // Tagging the message with callbackToken lets pending shows be removed through that
            // token.
            message.obj = callbackToken;
            threadManager.mainHandler.sendMessageDelayed(message, 500L);
        }
    }

    @Override
    public void onPlaying() {
        showLoading(View.VISIBLE);
    }

    @Override
    public void onError() {
        // On error the end cover and end layout are shown.
        endCoverView.setVisibility(View.VISIBLE);
        endLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopped() {
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onPreparing() {
        coverImage.setVisibility(View.VISIBLE);
        showLoading(View.VISIBLE);
    }

    @Override
    public void onPaused() {
        coverImage.setVisibility(View.GONE);
        endCoverView.setVisibility(View.GONE);
        endLayout.setVisibility(View.GONE);
        showLoading(View.GONE);

        if (firstPlay) {
            firstPlay = false;
            // Only on the first call and only off Wi-Fi, shows a toast with the video size in KB.
            // For example, 3,145,728 bytes gives 3072. Sizes under 1024 bytes give 0, and then no
            // toast appears.
            if (!QCrashUtils.isWifiConnected(AdSdkUtils.getCoreContext()) && videoModel != null
                    && videoModel.adModel2 != null && videoModel.adModel2.video != null) {
                long sizeKb = videoModel.adModel2.video.size / 1024L;
                if (sizeKb > 0) {
                    AdToast.show(SkinHelper.getFormattedString(StringIds.incentive_video_traffic_toast, sizeKb), 0);
                }
            }
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void updateProgress(int buffer) {
    }

    @Override
    public void showProgress(int delta) {
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public SeekBar getSeekBarView() {
        return null;
    }

    @Override
    public ImageView getCoverView() {
        return coverImage;
    }

    @Override
    public void hideDisplayArea() {
    }

    @Override
    public void bindData(Object o) {
        // The VideoDataBase cast throws for other input. The cast to T is unchecked, and
        // non-reward data reaches only the base class.
        VideoDataBase videoDataBase = (VideoDataBase) o;
        super.bindData((T)videoDataBase);

        if (videoDataBase instanceof RewardVideoModel) {
            videoModel = (RewardVideoModel) videoDataBase;
            incentiveAdPresenter.bind(videoDataBase);
        }
    }

    @Override
    public void bindVideoData(VideoData o) {
        // Same steps as bindData, for the VideoData entry point.
        VideoDataBase videoDataBase = (VideoDataBase) o;
        super.bindData((T)videoDataBase);

        if (videoDataBase instanceof RewardVideoModel) {
            videoModel = (RewardVideoModel) videoDataBase;
            incentiveAdPresenter.bind(videoDataBase);
        }
    }

    @Override
    public void showSeekProgress(boolean show, long progress, long curPosition) {
    }

    @Override
    public void showVolume(int progress) {
    }

    @Override
    public void showBrightness(int progress) {
    }

    @Override
    public void setLocked(boolean lock) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        // Passing this requires the base class to be a View.OnLayoutChangeListener. The end cover
        // and end layout found here are the same views the child looks up.
        view.addOnLayoutChangeListener(this);
        coverImage = (ImageView) findView(AdsdkResourceIds.video_cover_area);
        loadingProgress = (AdMaterialProgress) findView(AdsdkResourceIds.video_loading_progress);
        replayButton = findView(AdsdkResourceIds.replay_video_play);

        endCoverView = findView(AdsdkResourceIds.end_cover);
        endLayout = findView(AdsdkResourceIds.end_layout);

        replayButton.setOnClickListener(this);
    }


    @Override
    public void onPlayOptionsChanged(PlayerOptions playerOptions, VideoData videoData) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData;
    }

    @Override
    public void updateNetworkState() {
    }

    @Override
    public void updateBatteryIcon(boolean connect, int level) {
    }

    @Override
    public void release() {
        // The base is released before the child is destroyed. This must run once, since a second
        // destroy would unregister the child's receiver again.
        super.release();
        incentiveAdPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        // Rebinds the child with the last reward model kept by bindData or bindVideoData,
        // refreshing its views and buttons.
        incentiveAdPresenter.bind(videoModel);
    }
}
