/*
 * Turns player callbacks for one feeds ad video into staged play-progress reports. playerState and
 * reportData pull progress, begin time and full-screen flag out of a Bundle and pass them to
 * reportAdPlayState. reportAdPlayState maps a progress value, where 1000 is the end, to stages 0
 * to 4. It drops a report that repeats the previous stage of the same video within 10 seconds, and
 * otherwise sends it to AdVideoReportManger and, for stages above 0, to the monitor-URL reporter.
 * The de-duplication fields are static, so they are shared by every reporter instance.
 */
package com.vivo.adsdk.video.player.report;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdMonitorUrlReportManger;
import com.vivo.adsdk.report.AdVideoReportManger;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.adsdk.video.player.utils.VideoPlayerUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Reports for the single FeedsAdVideoItem given at construction; userAction is a no-op.
 */
public class FeedsAdArticleVideoReporter implements IVideoReporter{
    public static final String TAG = "FeedsAdArticleVideoReporter";
    public FeedsAdVideoItem mVideo;
    /**
     * Set once stage 0 has been reported for the current playback and cleared on the completion
     * callback, so each playback reports stage 0 before any later stage.
     */
    public boolean mIsStartReport = false;
    /**
     * 记录最后上报的一条时间
     */
    public static long sLastTime;
    /**
     * Stage, video id and time of the last sent report; static, so two videos playing through
     * different reporters overwrite each other's values.
     */
    public static int sLastProgressArea;
    public static String sLastVideoId;
    public static final int LESS_TIME = 10000;

    public FeedsAdArticleVideoReporter(@NonNull FeedsAdVideoItem video) {
        mVideo = video;
    }

    /**
     * 返回true为需要过滤
     */
    public static boolean filterPlayReport(long time,int progressArea,String id){
        // Filters only when all three match: under 10000 ms since sLastTime, same stage, same id.
        // A filtered call moves sLastTime forward, so steady repeats keep extending the window.
        // Example: last report at 5000 and a call at 12000 with the same stage and id give 7000 <
        // 10000, so it is filtered and sLastTime becomes 12000.
        if(time - sLastTime < LESS_TIME && progressArea == sLastProgressArea && TextUtils.equals(id,sLastVideoId)){
            sLastTime = time;
            return true;
        }
        return false;
    }

    /**
     * Records the report that is about to be sent; reportAdPlayState calls it before sending, so
     * the next call is compared against this one.
     */
    public static void updateReportStatus(long time,int progressArea,String id){
        sLastTime = time;
        sLastProgressArea = progressArea;
        sLastVideoId = id;
    }

    private void reportAdPlayState(FeedsAdVideoItem item, int progress, boolean isFullScreen, long videoBeginTime) {
        if (TextUtils.isEmpty(item.getVideoId())) {
            LogUtils.i(TAG, "try to report video ad ," + "but id is empty!");
            return;
        }
        // Only state 3 counts as playing here; any other state returns without reporting or
        // touching the shared filter fields.
        int videoPlayState = item.getVideoPlayState();
        //不是播放中
        if (3 != videoPlayState) {
            LogUtils.i(TAG, "try to report video ad ," + "but not playing!");
            return;
        }
        long time = System.currentTimeMillis();
        int state;
        // Bands are inclusive on their upper edge: 0–230 gives 0, 231–480 gives 1, 481–730 gives
        // 2, 731–970 gives 3, and above 970 gives 4. Example: progress 500 falls in 481–730, so
        // the stage is 2.
        if (progress <= 230) {
            state = 0;
        } else if (progress <= 480) {
            state = 1;
        } else if (progress <= 730) {
            state = 2;
        } else if (progress > 970) {
            state = 4;
        } else {
            state = 3;
        }
        LogUtils.d(TAG, "try to report!state:" + state);

        if (filterPlayReport(time, state, item.getVideoId())) {
            return;
        }
        if (state != -1) {
            if (state == 0) {
                mIsStartReport = true;
                LogUtils.i(TAG, "report ad ! state 0 reported!");
            } else if (!mIsStartReport) {
                LogUtils.i(TAG, "report ad ! add state 0!");
                AdVideoReportManger.reportVideoAdPlay(isFullScreen, 0, 0, (VivoAdTemplate)item.getAdTemplate(), item.getFrom());
                mIsStartReport = true;
            }
            LogUtils.i(TAG, "report ad !" + "state:" + state);
            VivoAdTemplate adItem = (VivoAdTemplate)item.getAdTemplate();
            updateReportStatus(time, state, item.getVideoId());
            AdVideoReportManger.reportVideoAdPlay(isFullScreen, videoBeginTime,
                    state, adItem, item.getFrom());
            // The monitor-URL progress report is sent for stages 1 to 4 only; stage 0 goes only
            // through AdVideoReportManger.
            if (state != 0) {
                AdMonitorUrlReportManger.reportAdPlayProgress(adItem.getAdModel(), state);
            }
        }
    }

    /**
     * Branches on the enum's ordinal, so reordering Constants.PlayerState would silently change
     * which states trigger reports.
     */
    @Override
    public void playerState(Constants.PlayerState playerState, UnitedPlayer unitedPlayer, Bundle bundle) {
        if (unitedPlayer != null) {
            VideoPlayerUtils.getCurrentPlayPercent(unitedPlayer.getDuration(),
                    unitedPlayer.getCurrentPosition());
            // 按 PlayerState 的序号分支
            switch (playerState.ordinal()) {
                // With a null bundle the progress is 0, so this reports stage 0 with begin time 0
                // and not full screen.
                case 6:
                    long videoBeginTime = 0;
                    int progress = 0;
                    boolean fullScreen = false;
                    if(bundle != null){
                        progress = bundle.getInt(VideoReportId.KEY_VIDOE_PROGRESS);
                        videoBeginTime = bundle.getLong(VideoReportId.KEY_VIDEO_BEGIN_TIME);
                        fullScreen = bundle.getBoolean(VideoReportId.KEY_FULL_SCREEN);
                    }
                    reportAdPlayState(mVideo, progress, fullScreen, videoBeginTime);
                    break;
                case 9:
                    break;
                case 11:
                    long videoBeginTime2 = 0;
                    boolean fullScreen2 = false;
                    if(bundle != null){
                        videoBeginTime2 = bundle.getLong(VideoReportId.KEY_VIDEO_BEGIN_TIME);
                        fullScreen2 = bundle.getBoolean(VideoReportId.KEY_FULL_SCREEN);
                    }
                    // Forces progress 1000, which gives stage 4. The start flag is then cleared so
                    // a replay begins again with stage 0.
                    reportAdPlayState(mVideo,1000, fullScreen2, videoBeginTime2);
                    mIsStartReport = false;
                    break;
            }
        }
    }

    @Override
    public void userAction(@VideoUserAction.VideoUserAct int action, UnitedPlayer unitedPlayer) {

    }

    /**
     * Only ID_PROGRESS is handled. A null Bundle is ignored, and missing keys read as 0 or false.
     */
    @Override
    public void reportData(int reportId, Bundle reportData) {
        LogUtils.d(TAG,"report data id:" + reportId);
        switch (reportId) {
            case VideoReportId.ID_PROGRESS:
                if(reportData == null) return;
                int progress = reportData.getInt(VideoReportId.KEY_VIDOE_PROGRESS);
                long videoBeginTime = reportData.getLong(VideoReportId.KEY_VIDEO_BEGIN_TIME);
                boolean fullScreen = reportData.getBoolean(VideoReportId.KEY_FULL_SCREEN);
                reportAdPlayState(mVideo, progress, fullScreen, videoBeginTime);
                break;
        }
    }
}
