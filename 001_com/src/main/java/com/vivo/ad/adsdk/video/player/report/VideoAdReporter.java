/*
 * Turns video playback progress into ad play reports. Progress comes in either from player state
 * changes or from report-data callbacks, and both paths lead into reportVideoProgress. That method
 * maps a per-mille progress value to a state from 0 to 4 and drops repeats of the same state for
 * the same ad within a sliding 10-second window. It also makes sure a state 0 report goes out
 * before any later state for each playback. The duplicate check uses static fields, so every
 * instance shares it, while the state-0 flag belongs to one reporter and is cleared when playback
 * completes.
 */
package com.vivo.ad.adsdk.video.player.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.report.ReportUtils;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.vreader.common.utils.AppConfig;

public class VideoAdReporter implements VideoReportListener {

    /**
     * Time in milliseconds of the last accepted or suppressed report; it is shared by all
     * reporters together with the two static fields below.
     */
    public static long lastReportTime;

    public static int lastReportState;

    public static String lastReportAdId;

    public AdVideoModel videoModel;

    /**
     * Set once a state 0 report has gone out for the current playback, either directly or as an
     * added one; cleared after the completion report.
     */
    public boolean stateZeroReported = false;

    public VideoAdReporter(AdVideoModel adVideoModel) {
        this.videoModel = adVideoModel;
    }

    public static boolean isDuplicateReport(long time, int state, String adId) {
        // A repeat is the same state and ad id less than 10000 ms after the stored time.
        // Refreshing the time makes the window slide, so after a first report at 0 ms, the same
        // state at 8000 and 17000 ms is suppressed both times.
        if (time - lastReportTime < 10000 && state == lastReportState && TextUtils.equals(adId, lastReportAdId)) {
            lastReportTime = time;
            return true;
        }
        return false;
    }

    @Override // com.vivo.ad.adsdk.video.player.report.VideoReportListener
    public void onPlayerEvent(int event, UnitedPlayer unitedPlayer) {
    }

    @Override // com.vivo.ad.adsdk.video.player.report.VideoReportListener
    public void onPlayerStateChanged(Constants.PlayerState playerState, UnitedPlayer unitedPlayer, Bundle bundle) {
        // Nothing is reported when the player is null.
        if (unitedPlayer != null) {
            long duration = unitedPlayer.getDuration();
            long currentPosition = unitedPlayer.getCurrentPosition();
            if (duration != 0) {
                long percent = (100 * currentPosition) / duration;
            }
            int ordinal = playerState.ordinal();
            // Only two states report. One takes its progress from the bundle; the other forces
            // progress 1000, which maps to state 4, and resets the state-0 flag so the next
            // playback starts a fresh sequence.
            if (ordinal == 6) {
                int progress = bundle.getInt("videoProgress");
                long beginTime = bundle.getLong("videoBeginTime");
                boolean fullScreen = bundle.getBoolean("videoFullScreen");
                reportVideoProgress(this.videoModel, progress, fullScreen, beginTime);
                return;
            }
            if (ordinal != 11) {
                return;
            }
            long completeBeginTime = bundle.getLong("videoBeginTime");
            boolean completeFullScreen = bundle.getBoolean("videoFullScreen");
            reportVideoProgress(this.videoModel, 1000, completeFullScreen, completeBeginTime);
            this.stateZeroReported = false;
        }
    }

    @Override // com.vivo.ad.adsdk.video.player.report.VideoReportListener
    public void onReportData(int id, Bundle bundle) {
        AdLog.d("FeedsAdArticleVideoReporter", "report data id:" + id);
        // Only id 6 carries progress, and its bundle uses the same keys that onPlayerStateChanged
        // reads.
        if (id != 6) {
            return;
        }
        if (bundle != null) {
            reportVideoProgress(this.videoModel, bundle.getInt("videoProgress"), bundle.getBoolean("videoFullScreen"), bundle.getLong("videoBeginTime"));
        }
    }

    public final void reportVideoProgress(AdVideoModel adVideoModel, int progress, boolean fullScreen, long beginTime) {
        // An ad id is required because it is part of the duplicate key.
        if (adVideoModel.adInfo == null || TextUtils.isEmpty(adVideoModel.adInfo.adId)) {
            AdLog.d("FeedsAdArticleVideoReporter", "try to report video ad ,but id is empty!");
            return;
        }
        if (3 != adVideoModel.retryCount) {
            AdLog.d("FeedsAdArticleVideoReporter", "try to report video ad ,but not playing!");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // map progress in per mille to a report state
        int state = progress <= 230 ? 0 : progress <= 480 ? 1 : progress <= 730 ? 2 : progress <= 970 ? 3 : 4;
        AdLog.log("FeedsAdArticleVideoReporter", "try to report!state:" + state);
        if (isDuplicateReport(currentTimeMillis, state, adVideoModel.adInfo.adId)) {
            return;
        }
        if (state != -1) {
            if (state == 0) {
                this.stateZeroReported = true;
                AdLog.d("FeedsAdArticleVideoReporter", "report ad ! state 0 reported!");
            } else if (!this.stateZeroReported) {
                AdLog.d("FeedsAdArticleVideoReporter", "report ad ! add state 0!");
                QCrashUtils.reportVideoPlay(fullScreen, 0L, 0, (AdButtonModel) adVideoModel.adModel, adVideoModel.adInfo.positionId);
                this.stateZeroReported = true;
            }
            AdLog.d("FeedsAdArticleVideoReporter", "report ad !state:" + state);
            // Recording the key here makes the next identical call within 10 seconds a duplicate.
            lastReportTime = currentTimeMillis;
            lastReportState = state;
            lastReportAdId = adVideoModel.adInfo.adId;
            QCrashUtils.reportVideoPlay(fullScreen, beginTime, state, (AdButtonModel) adVideoModel.adModel, adVideoModel.adInfo.positionId);
            if (!AppConfig.isEmpty(null)) {
                ReportUtils.reportTrackingEvents(null, state, beginTime);
                throw null;
            }
            // State 0 goes only to the play report; states 1 to 4 also go to the progress report.
            if (state != 0) {
                ReportUtils.reportAdPlayProgress(((AdButtonModel) adVideoModel.adModel).getModel(), state);
            }
        }
    }
}
