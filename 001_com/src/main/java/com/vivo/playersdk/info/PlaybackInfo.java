/*
 * Groups per-playback report data: a package name that falls back to a fixed default when the
 * argument is null or empty, plus new first-frame and loading info objects.
 */
package com.vivo.playersdk.info;

import android.text.TextUtils;

import com.vivo.playersdk.report.MediaFirstFrameInfo;
import com.vivo.playersdk.report.MediaLoadingInfo;

public class PlaybackInfo {

    public MediaFirstFrameInfo firstFrameInfo;
    public MediaLoadingInfo loadingInfo;
    public String packageName = "com.vivo.popcorn";

    public PlaybackInfo(String str) {
        this.packageName = TextUtils.isEmpty(str) ? this.packageName : str;
        this.firstFrameInfo = new MediaFirstFrameInfo(str);
        this.loadingInfo = new MediaLoadingInfo();
    }
}
