/*
 * Turns millisecond durations into clock-style strings, and holds a fixed list of file extensions
 * built once at class load. The builder and formatter are static and created on first use, so
 * every call clears and rewrites the same buffer.
 */
package com.quadedor.vv.player.utils;

import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class TimeFormatter {
    public static StringBuilder builder;
    public static Formatter formatter;
    public static final List SUPPORTED_FORMATS;

    public static String formatTime(long timeMs) {
        if (null == formatter) {
            builder = new StringBuilder();
            builder.setLength(0);
            formatter = new Formatter(builder, Locale.getDefault());
        } else {
            // Later calls empty the shared buffer, because the formatter appends to it and would
            // otherwise keep the previous result in front.
            builder.delete(0, builder.length());
        }
        // Negative input is clamped, so the output reads 00:00 rather than showing negative
        // fields.
        if (timeMs <= 0) {
            timeMs = 0L;
        }
        // Example: 3,725,000 ms gives 3725 s, then 5 s, 2 min and 1 h, formatted as 1:02:05;
        // 65,000 ms has no hours and gives 01:05.
        long totalSeconds = timeMs / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        // Formatter.toString returns the whole builder contents, which is why the buffer was
        // emptied first.
        return (hours > 0L ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds) :
                formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    static {
        // Duplicates such as .tp and .vob stay in the list, and .wmv and .WMV are kept as separate
        // entries.
        String[] formats = ".avi^.vob^.ts^.tp^.flv^.f4v^.mkv^.aac^.ac3^.evo^.wmv^.WMV^.tp^.MTS^.MPEG^.RM^.vob^.mpg^.3gp^.asf".split("\\^");
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        SUPPORTED_FORMATS = Arrays.asList(formats);
    }
}
