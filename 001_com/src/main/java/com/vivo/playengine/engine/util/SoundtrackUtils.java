/*
 * For each track key it tries the format's language, then the mime type, then a numbered label,
 * and always puts a name. The result has the same keys as the input, or is empty for null input.
 */
package com.vivo.playengine.engine.util;

import android.media.MediaFormat;
import android.text.TextUtils;

import com.vivo.playersdk.model.MediaTrackInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the tracks of one type for a track menu: the track's language, else its mime type, else
 * "Track n".
 */
public class SoundtrackUtils {

    public static Map<Integer, String> soundTrackName(Map<Integer, MediaTrackInfo> tracks) {
        Map<Integer, String> names = new HashMap<>();
        if (tracks == null) {
            return names;
        }
        for (Map.Entry<Integer, MediaTrackInfo> entry : tracks.entrySet()) {
            MediaTrackInfo info = entry.getValue();
            String name = null;
            if (info != null) {
                MediaFormat format = info.getTrackFormat();
                if (format != null && format.containsKey(MediaFormat.KEY_LANGUAGE)) {
                    name = format.getString(MediaFormat.KEY_LANGUAGE);
                }
                // "und" is the ISO 639 code for an undetermined language, so it is treated like
                // none.
                if (TextUtils.isEmpty(name) || "und".equals(name)) {
                    name = info.getMimeType();
                }
            }
            if (TextUtils.isEmpty(name)) {
                // Keys start at 0, so key 0 becomes "Track 1"; a null MediaTrackInfo lands here
                // too.
                name = "Track " + (entry.getKey() + 1);
            }
            names.put(entry.getKey(), name);
        }
        return names;
    }
}
