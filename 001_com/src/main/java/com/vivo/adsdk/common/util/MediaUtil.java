/*
 * Builds a readable MediaPlayer error text from the what and extra codes of an error callback,
 * joining a cause prefix with a detail suffix.
 */
package com.vivo.adsdk.common.util;

import android.media.MediaPlayer;

public class MediaUtil {

    public static String getVideoLoadErrorMessage(int what, int extra){
        StringBuilder sb=new StringBuilder();
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            sb.append("error:server died,");
        } else {
            sb.append("error:unknown,");
        }
        // Any extra code not listed, including 0, falls to " system error"; for example what =
        // MEDIA_ERROR_SERVER_DIED with extra = MEDIA_ERROR_IO gives "error:server died, io error".
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                sb.append(" unsupported error");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                sb.append(" malformed error");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                sb.append(" io error");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                sb.append(" time out");
                break;
            default:
                sb.append(" system error");
                break;
        }
        return sb.toString();
    }
}
