package com.vivo.ad.adsdk.expose.adinterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.adsdk.report.ReportManager;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.presenter.PresenterMarker;
import com.vivo.vreader.common.weex.event.WeexEventStubA;
import com.vivo.vreader.common.weex.event.WeexEventStubB;
import com.vivo.vreader.common.weex.event.WeexEventStubC;

/**
 * View, playback, state and reporting operations for one exposed ad, reached through
 * AdExposeDelegate.getExposeActions.
 */
public interface AdExposeActions {
    ViewGroup getContainer(Activity activity);
    void attachActivity(Activity activity);
    void removeView(Object view);
    void updateState(String state, boolean bool);
    void playVideo(Context context, VideoData videoData);
    void showToast(String toast);
    void onDownloadStart(String url, String downloadInfo, String bizType);
    int getDuration();
    boolean isShowing();
    void bindView(Object mVideoPlayer);
    void showEndCard(Context context, boolean b, VideoData videoData);
    void unbindView(Object view);
    int getWidth();
    int getHeight();
    void detachView(Object view);
    int getCurrentPosition();
    boolean isBound(Object view);
    boolean isMuted();
    boolean isCompleted();
    boolean isClicked();
    long getExposeTime();
    boolean canPlay(VideoData videoData);
    int getExposeType();
    int getProgress();
    boolean isReady();
    Object createPresenter(Context context, PresenterMarker presenterMarker, String packageName);
    void setExposeView(View view, boolean b, boolean b2);
    boolean isLoaded();
    boolean isAutoPlay();
    boolean isSkippable();
    boolean isInteractive();
    String getAdTitle();
    /**
     * Arguments go by position: the fourth is an int and the fifth a boolean, whatever their names
     * say.
     */
    void handleAction(String adSource, WeexEventStubC handler, Context context, int deepLinkUrl, boolean packageName);
    String getAdToken();
    void registerLifecycle(Activity activity);
    void release();
    void bindTitleView(TextView titleView);
    int getRetryCount();
    boolean hasPermission(String adTitle);
    void onRestoreState(Object exposeView, Bundle eventStub, VideoData videoData);
    boolean isAdValid();
    boolean isInStage(int stage);
    String getPosId();
    String getImei();
    void registerEventListener(String eventName, WeexEventStubB listener);
    void reportAdDownload(String adSource, WeexEventStubB event);
    /** With the server switch on, an empty or http download URL is not downloaded. */
    boolean isInterceptHttpUrlBySwitch(String url);
    boolean isValidView(Object object);
    String getAppName();
    String getAdDesc();
    Drawable getIcon();
    String getPackageName();
    Drawable getPlaceholderDrawable(Context context);
    String getLinkUrl();
    boolean isFullScreen();
    /**
     * The second argument is a ReportManager.ReportCallback despite its name; the first is a
     * long, like getExposeTime.
     */
    void reportExposure(long exposeTime, ReportManager.ReportCallback isMuted);
    Object createView(Context context);
    /**
     * Takes the package name to check as a String.
     */
    boolean isPackageInstalled(String isShowing);
    String formatText(Context context, String timeLeft);
    boolean checkNetwork(Context context);
    /**
     * Argument order is URL string, WeexEventStubA, Activity, two strings, then a boolean.
     */
    void openLandingPage(String mUrl, WeexEventStubA url, Activity isPackageInstalled, String isMuted, String totalDuration, boolean isClicked);

    // Used by the fullscreen ad video controls.

    /** Drawable id of the battery icon, and of the charging one. */
    int getBatteryIcon();

    int getChargingBatteryIcon();

    /** The host's share content for a video item, and sharing it. */
    Object createShareData(Object itemData);

    void share(Object shareData, Bundle options, VideoData videoData);

    /** Host preferences the ad controls keep (e.g. whether a guide was shown). */
    boolean getBoolean(String key);

    void putBoolean(String key, boolean value);

    /** GIF capture of the playing video. */
    void startCapture(Object captureObject);

    boolean isCapturing(Object captureObject);

    void releaseCapture(Object captureObject);

    void cancelCapture(Object captureObject);

    void resetCapture(Object captureObject);

    /** Version of the host's floating pendant, sent with reports; 0 when there is none. */
    int getPendantVersion();

    /** The mobile-data tip was shown for this item. */
    void reportNetworkTipShown(Object item);
}
