/*
 * Formats playback times for the controller view using one shared Formatter that writes into one
 * shared StringBuilder. Each method clears the builder before formatting and returns the resulting
 * String. It also builds a two-colour "progress/duration" label and picks a random fake speed for
 * the buffering display.
 */
package com.vivo.adsdk.video.player.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class VideoControllerViewUtils {

    public static java.util.Formatter mFormatter;

    public static StringBuilder mFormatBuilder;

    static {
        // The Formatter appends into this builder, so clearing the builder resets the Formatter's
        // output.
        mFormatBuilder = new StringBuilder();
        mFormatter = new java.util.Formatter(mFormatBuilder, Locale.getDefault());
    }

    public static String stringForTime(long timeMs) {
        // Negative or zero input clamps to 0, giving "00:00". Hours are shown only when non-zero:
        // 65000 ms gives "01:05", and 3725000 ms gives 3725 s, which is "1:02:05".
        long totalSeconds = timeMs <= 0 ? 0 : timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static String timeMsConvertToString(long time) {
        mFormatBuilder.setLength(0);
        // Always prints hours, minutes and seconds with no clamping; 65000 ms gives "00:01:05".
        return mFormatter.format("%02d:%02d:%02d", (time / 1000) / 3600, (time / 1000) / 60 % 60, (time / 1000) % 60).toString();
    }

    public static SpannableString convertToProgressDisplayString(long progress, long duration) {
        StringBuilder strTime = new StringBuilder(timeMsConvertToString(progress));
        strTime.append("/");
        strTime.append(timeMsConvertToString(duration));
        SpannableString spannableString = new SpannableString(strTime.toString());
        // Text before the slash is opaque white; the slash and the duration are white with alpha
        // 0x99. The flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffffff")), 0, strTime.indexOf("/"), 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), strTime.indexOf("/"), strTime.toString().length(), 33);
        return spannableString;
    }

    public static int createRandomSpeedForBufferingStart() {
        Random random = new Random();
        // nextInt(80) gives 0–79, so the result ranges from 20×1024 = 20480 to 99×1024 = 101376.
        return (random.nextInt(80) + 20) * 1024;
    }
}
