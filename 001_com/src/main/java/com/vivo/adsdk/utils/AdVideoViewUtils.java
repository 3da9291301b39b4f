/*
 * Helpers for an ad video player's controls. computeElementScale turns an element's horizontal
 * extent into a scale factor held between two resource fractions, and setViewScale applies such a
 * factor to both axes. stringForTime and timeMsConvertToString format millisecond positions, and
 * convertToProgressDisplayString joins two formatted times into a two-colored "current/total"
 * label. The screen width and the scale bounds are cached in static fields on first use. Both
 * formatters write through the one shared StringBuilder and Formatter, clearing the builder before
 * each format.
 */
package com.vivo.adsdk.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.vivo.adsdk.AdSdk;
import com.vivo.browser.sdk.ad.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class AdVideoViewUtils {
   /**
    * Read from the host view's resources on the first scale computation and reused on later calls.
    */
   public static Float sMaxScale = null;
   public static Float sMinScale = null;
   /**
    * Zero means not yet measured; it is filled from the screen width the first time an application
    * context is available.
    */
   public static int sScreenWidth = 0;
   /**
    * Shared by both time formatters, which each clear it with setLength(0) first, so a result must
    * be taken with toString() before the next format call.
    */
   public static StringBuilder mFormatBuilder = new StringBuilder();
   public static Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

   public static float computeElementScale(View hostView, int elementLeft, int elementWidth, int elementRight, int strechWidth) {
      if(hostView == null) {
         return 0.0F;
      } else {
         float scale;
         if(sScreenWidth == 0 && AdSdk.getContext() != null) {
            sScreenWidth = ScreenUtils.getScreenWidth(AdSdk.getContext());
         }

         // The span counts both end pixels, so left 0 and right 539 on a 1080 px screen give 540 /
         // 1080 = 0.5 before clamping.
         float elementSpan = 1.0F + (float)elementRight - (float)elementLeft;
         float screenWidth = (float)sScreenWidth;
         scale = elementSpan / screenWidth;
         if(sMinScale == null || sMaxScale == null) {
            sMinScale = Float.valueOf(hostView.getResources().getFraction(R.fraction.min_video_ui_element_scale, 1, 1));
            sMaxScale = Float.valueOf(hostView.getResources().getFraction(R.fraction.max_video_ui_element_scale, 1, 1));
         }

         if(scale < sMinScale.floatValue()) {
            scale = sMinScale.floatValue();
         } else if(scale > sMaxScale.floatValue()) {
            scale = sMaxScale.floatValue();
         }

         return scale;
      }
   }

   public static SpannableString convertToProgressDisplayString(long currentTime, long totalTime) {
      String currentText = timeMsConvertToString(currentTime);
      StringBuilder displayBuilder = new StringBuilder(currentText);
      StringBuilder totalBuilder = new StringBuilder();
      totalBuilder.append("/");
      totalBuilder.append(timeMsConvertToString(totalTime));
      displayBuilder.append(totalBuilder.toString());
      SpannableString displayString = new SpannableString(displayBuilder.toString());
      // The current time is drawn in opaque white, and the "/total" part, from its end to the end
      // of the string, in partly transparent white; e.g. "00:01:05/00:10:00".
      displayString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffffff")), 0, currentText.length(), 33);
      int totalStart = currentText.length();
      int totalEnd = displayBuilder.toString().length();
      displayString.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), totalStart, totalEnd, 33);
      return displayString;
   }

   public static int createRandomSpeedForBufferingStart() {
      // nextInt(80) gives 0..79, so the result ranges from 20 * 1024 = 20480 to 99 * 1024 =
      // 101376.
      return ((new Random()).nextInt(80) + 20) * 1024;
   }

   public static void setViewScale(View view, float scale) {
      if(view != null) {
         view.setScaleX(scale);
         view.setScaleY(scale);
      }
   }

   public static String stringForTime(long timeMs) {
      long clampedMs = timeMs;
      // Negative positions show as zero.
      if(timeMs <= 0L) {
         clampedMs = 0L;
      }

      long totalSeconds = clampedMs / 1000L;
      long seconds = totalSeconds % 60L;
      long minutes = totalSeconds / 60L % 60L;
      long hours = totalSeconds / 3600L;
      mFormatBuilder.setLength(0);
      String result;
      // The hour field appears only when it is nonzero: 3725000 ms gives 3725 s and "1:02:05",
      // while 65000 ms gives "01:05".
      if(hours > 0L) {
         Formatter formatter = mFormatter;
         Object[] args = new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)};
         result = formatter.format("%d:%02d:%02d", args).toString();
      } else {
         Formatter formatter = mFormatter;
         Object[] args = new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)};
         result = formatter.format("%02d:%02d", args).toString();
      }

      return result;
   }

   public static String timeMsConvertToString(long timeMs) {
      // Always three zero-padded fields: 65000 ms gives "00:01:05" and 3725000 ms gives
      // "01:02:05". Hours are not wrapped, so 100 hours prints "100:00:00".
      long totalSeconds = timeMs / 1000L;
      long minutes = totalSeconds / 60L % 60L;
      long hours = totalSeconds / 3600L;
      mFormatBuilder.setLength(0);
      Formatter formatter = mFormatter;
      Object[] args = new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(totalSeconds % 60L)};
      return formatter.format("%02d:%02d:%02d", args).toString();
   }
}
