/*
 * Base data for one playable video: its addresses, texts, cover, playback bookkeeping and the
 * listener that playback reports go to. getReporter always returns a listener, falling back to one
 * that only logs. getCoverBitmap reads the cover, which is held weakly. equals treats two items
 * with the same non-empty videoPath as the same video.
 */
package com.vivo.ad.adsdk.video.player.model;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.player.report.VideoReportListener;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.lang.ref.WeakReference;

/**
 * 任务池和播放状态管理使用的数据结构
 *
 */
public abstract class VideoData implements PlayAddress {

    public SequenceIds sequence;
    public String url;
    public String cacheKey;
    public String videoPath;
    public String coverUrl;
    public String title;
    public String description;
    public String extra;

    public VideoReportListener reporter;

    /**
     * Stays at -1 until a duration is assigned.
     */
    public int duration = -1;
    public int index = 0;

    /**
     * Held weakly, so the bitmap can be reclaimed once nothing else refers to it.
     */
    public WeakReference<Bitmap> coverBitmap;

    public boolean paused = false;

    public AdTemplateBase adModel;

    public VideoData() {
    }

    public final VideoReportListener getReporter() {
        // The fallback is created once and cached, so later calls return it again; a reporter
        // assigned earlier is returned unchanged.
        if (reporter == null) {
            reporter = new VideoReportListener() {
                @Override
                public void onReportData(int event, Bundle data) {
                    AdLog.e("VideoData", "should impl video reporter!" + "report id:" + event + " bundle:" + data);
                }

                @Override
                public void onPlayerStateChanged(Constants.PlayerState state, UnitedPlayer player, Bundle data) {
                    AdLog.e("VideoData", "should impl playerState:" + state);
                }

                @Override
                public void onPlayerEvent(int action, UnitedPlayer player) {
                    AdLog.e("VideoData", "should impl user action!" + "user action id:" + action);
                }
            };
        }
        return reporter;
    }

    /**
     * Returns null both when no reference was stored and when the bitmap has been reclaimed.
     */
    public Bitmap getCoverBitmap() {
        if (coverBitmap == null) {
            return null;
        }
        return coverBitmap.get();
    }

    public int retryCount = 0;

    public long lastPosition = 0;

    @Override public boolean equals(Object obj) {
        if (!(obj instanceof VideoData)) {
            return false;
        }
        VideoData data = (VideoData) obj;
        boolean pathEqual = !TextUtils.isEmpty(data.videoPath) && data.videoPath.equals(this.videoPath);
        // super.equals is identity here. For example, two items with videoPath "a.mp4" are equal,
        // while two with null or empty paths are equal only when they are the same object.
        return super.equals(obj) || pathEqual;
    }

    /** The ad models keep the video address in description (AdTemplateBase.fillVideoInfo), others in videoPath. */
    @Override
    public String getPlayAddress() {
        // For example, description "" with videoPath "b.mp4" gives "b.mp4".
        return description != null && !description.isEmpty() ? description : videoPath;
    }
}
