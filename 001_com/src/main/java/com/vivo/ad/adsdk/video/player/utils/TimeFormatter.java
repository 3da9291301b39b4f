/*
 * Formats millisecond times as clock strings for the video controls. It reuses one static
 * Formatter that writes into one static StringBuilder, and each method empties the builder first
 * so earlier output is not carried over.
 */
package com.vivo.ad.adsdk.video.player.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {

    public static Formatter formatter;

    public static StringBuilder builder = new StringBuilder();

    static {
        formatter = new Formatter(builder, Locale.getDefault());
    }

    public static String formatDuration(long millis) {
        if (millis <= 0) {
            millis = 0;
        }
        // Negative input is clamped to 0 only in this method. For 3725000 ms this gives 1:02:05;
        // for 65000 ms the hours part is dropped, giving 01:05.
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / 60000) % 60;
        long hours = millis / 1000 / 3600;
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)).toString() : formatter.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds)).toString();
    }

    public static SpannableString formatProgressSpan(long current, long total) {
        String formatTime = formatTime(current);
        StringBuilder sb = new StringBuilder(formatTime);
        sb.append("/");
        sb.append(formatTime(total));
        SpannableString spannableString = new SpannableString(sb.toString());
        // The current time gets one color and the slash plus total get another, split at the
        // length of the current-time text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffffff")), 0, formatTime.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), formatTime.length(), sb.toString().length(), 33);
        return spannableString;
    }

    public static String formatTime(long millis) {
        builder.setLength(0);
        // Always prints three fields, so 65000 ms gives 00:01:05.
        return formatter.format("%02d:%02d:%02d", Long.valueOf((millis / 1000) / 3600), Long.valueOf(((millis / 1000) / 60) % 60), Long.valueOf((millis / 1000) % 60)).toString();
    }
}
