/*
 * Turns raw numbers into display text for ads: a duration in seconds becomes mm:ss, and a download
 * count becomes a short form in ten-thousand or hundred-million units using string resources.
 * Time-unit and count constants are shared with other code.
 */
package com.vivo.adsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.browser.sdk.ad.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * 一分钟毫秒数
     */
    public static final long MINUTE = 60 * 1000L;
    /**
     * 一小时毫秒数
     */
    public static final long HOUR = 60 * 60 * 1000L;
    /**
     * 一天毫秒数
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    public static final int TEN_THOUSAND = 10000;
    public static final int ONE_HUNDRED_MILLION = TEN_THOUSAND * TEN_THOUSAND;

    /**
     * Reads duration as whole seconds. For example "125" becomes 125000 ms and then "02:05". Only
     * minutes within the hour are shown, so "3700" (1 h 1 min 40 s) becomes "01:40". Non-numeric
     * input returns "".
     */
    public final static String timeForVideo(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        String time = "";
        try {
            Long timeValideo = Long.parseLong(duration) * 1000;
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            // 时长按 UTC 格式化，避免时区偏移影响分钟数
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            time = format.format(timeValideo);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    /**
     * 根据使用的应用软件的下载次数来显示下载次数
     *
     * @param downloadCount 下载次数
     */
    public static String formatAppDownloadCount(Context context, String downloadCount) {
        long count;
        try {
            // Any parse failure, including a null downloadCount, counts as 0, which then yields
            // null below.
            count = Long.parseLong(downloadCount.trim());
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }

        String text = null;

        // Counts above 10^12 produce no text.
        if (count > 1000000000000l) {
            return text;
        }

        // For example 150,000,000 becomes "1.5" followed by the hundred-million unit.
        if (count >= ONE_HUNDRED_MILLION) {//大于1亿
            text = String.format(Locale.getDefault(), "%.1f%s",
                    count / (double) ONE_HUNDRED_MILLION, context
                            .getString(R.string.feeds_advertisement_app_download_count_one_hundred_million));
        } else if (count > 1000000) {// 大于100万，按万为单位显示
            // For example 2,345,678 / 10000 = 234.57, which rounds to 235 ten-thousands. Counts
            // from 99,995,000 upward round to 10000 here, and the branch below shows them as "1"
            // in the hundred-million unit.
            int tenThousandCount = Math.round(count / 10000F);
            if (tenThousandCount >= TEN_THOUSAND) {
                text = "1"
                        + context.getString(R.string.feeds_advertisement_app_download_count_one_hundred_million);
            } else {
                text = context
                        .getString(R.string.feeds_advertisement_app_download_count_ten_thousand, tenThousandCount);
            }
        }
        // Null for counts of 1,000,000 or less, or above 10^12; callers must handle null.
        return text;
    }

}
