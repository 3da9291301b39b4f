/*
 * Per-playback data that startPlayback fills from PlayerParams and that BasePlayer getters read
 * back: URL, title, container format, DASH data and video size. The params must not be null, since
 * setPlaybackInfo dereferences them.
 */
package com.vivo.playersdk.player.base;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.util.Util;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;

/*
* 播放信息
*/
public class PlaybackInfo {

    public String playUrl;
    public String title; // 播放标题
    public String containerFormat = "unknown";
    public String mpdContent;
    public String mediaInfo;
    public DashManifest dashManifest;
    public int formatIndex;
    public int videoHeight = 0;
    public int videoWidth = 0;
    public VideoSizeInfo videoSizeInfo;

    public PlaybackInfo() {

    }

    /**
     * An empty title falls back to the play URL. The proxy URL is used only when proxy caching is
     * on and that URL is non-empty. The MPD fields are assigned only when MPD content is in use,
     * so otherwise they keep earlier values.
     */
    public void setPlaybackInfo(PlayerParams playerParams) {
        title = playerParams.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = playerParams.getPlayUrl();
        }
        if (playerParams.useProxyCache() && !TextUtils.isEmpty(playerParams.getProxyUrl())) {
            playUrl = playerParams.getProxyUrl();
        } else {
            playUrl = playerParams.getPlayUrl();
        }
        if (playerParams.isUseMpdContent()) {
            mpdContent = playerParams.getMpdContent();
            dashManifest = playerParams.getDashManifest();
            formatIndex = playerParams.getFormatIndex();
        }
        // The format comes from the original play URL, not the proxy URL. An empty URL leaves the
        // previous containerFormat in place.
        String url = playerParams.getPlayUrl();
        if (!TextUtils.isEmpty(url)) {
            int type = Util.inferContentTypeForUriAndMimeType(Uri.parse(url), null);
            if (type == 0) {
                containerFormat = "dash";
            } else if (type == 1) {
                containerFormat = "ss";
            } else if (type == 2) {
                containerFormat = "hls";
            } else {
                if (!TextUtils.isEmpty(url)) {
                    // For other content types, the text after the last dot in the whole URL is
                    // taken, so a URL ending in movie.mp4 gives "mp4". A URL with no dot keeps the
                    // previous value.
                    int dot = url.lastIndexOf(".");
                    if (dot != -1) {
                        containerFormat = url.substring(dot + 1);
                    }
                }
            }
        }
    }
}
