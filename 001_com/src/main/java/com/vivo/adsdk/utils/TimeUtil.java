/*
 * Provides time helpers for views: testing whether a view is visible past a percentage, converting
 * video durations between "mm:ss" and seconds, and turning timestamps into relative labels or
 * dates. The millisecond unit constants are what the display methods divide by. Labels are built
 * by joining a number with string resources. The Context overload either adds a suffix for detail
 * pages or delegates to the Resources version.
 */
package com.vivo.adsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.browser.sdk.ad.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    public static final String VIDEO_TAG = "app_video";

    /**
     * The units are in milliseconds: a minute is 60,000, an hour 3,600,000 and a day 86,400,000.
     */
    public static final long TIME_UINIT_MINU = 1 * 60 * 1000;

    public static final long TIME_UINIT_HOUR = 60 * TIME_UINIT_MINU;

    public static final long TIME_UINIT_DAY = 24 * TIME_UINIT_HOUR;

    public static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * A year is a fixed 365 days, or 31,536,000,000 ms. The product is computed in long because
     * TIME_UINIT_DAY is long.
     */
    public static final long TIME_UINIT_YEAR = 365 * TIME_UINIT_DAY;

    /**
     * This constant is 45 minutes, or 2,700,000 ms.
     */
    public static final long ADV_CACHE_VALID_TIME = 45 * TIME_UINIT_MINU;

    /**
     * @param showView 展示的view
     * @param visibleRatio 当前展示的比例 范围 0-100
     */
    public static boolean isShownExceedRatio(View showView, float visibleRatio){
        if (showView == null) {
            return false;
        }
        Rect rect = new Rect();
        int height = showView.getHeight();
        // A zero height returns false before the division below can divide by zero.
        if (height == 0){
            return false;
        }
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (showView.getGlobalVisibleRect(rect)){
            // Only the height is compared. For example, a 300 px view with 150 px visible gives
            // 50, which passes for any visibleRatio up to 50.
            float factHeight = (float)rect.height() / height * 100;
            if (factHeight >= visibleRatio){
                return true;
            }
        }
        return false;
    }

    /**
     * 视频时间转换
     */
    public static final String secondTimeForVideo(String time) {
        String ret = "";
        if (TextUtils.isEmpty(time)) {
            return ret;
        }

        try {
            SimpleDateFormat simp = new SimpleDateFormat("mm:ss");
            // Parsing in GMT makes the epoch offset equal the duration: "03:25" becomes 205,000 ms
            // and returns "205". A parse failure returns "".
            simp.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = simp.parse(time);
            long second = date.getTime() / 1000;
            ret = String.valueOf(second);
        } catch (NumberFormatException e) {
        } catch (ParseException e) {
        }
        return ret;
    }

    /**
     * 时间展示策略
     */
    public static final String timeDisplayStrategy(Resources resources, long time) {
        String result = null;
        String now = resources.getString(R.string.news_eclapse_time_s);

        long currenttime = System.currentTimeMillis();
        // The absolute value means future timestamps are labelled the same way as past ones.
        long eclapse = Math.abs(time - currenttime);
        //时间差不超过1分钟时
        if (eclapse <= TIME_UINIT_MINU) {
            result = resources.getString(R.string.news_eclapse_time_s);
        } else if (eclapse < TIME_UINIT_HOUR) {
            // The value is truncated to whole minutes: an elapsed 125,000 ms gives 2.
            int minute = (int) ((eclapse % TIME_UINIT_HOUR) / TIME_UINIT_MINU);
            result = minute + resources
                    .getString(R.string.news_eclapse_time_m);
        } else if (eclapse < TIME_UINIT_DAY) {
            int hour = (int) ((eclapse % TIME_UINIT_DAY) / TIME_UINIT_HOUR);
            result = hour + resources
                    .getString(R.string.news_eclapse_time_h);

        } else {
            // Gaps of a day or more show a date. The year is dropped only when both times format
            // to the same year.
            SimpleDateFormat yearDate = new SimpleDateFormat("yyyy");
            String thisYear = yearDate.format(currenttime);
            String historyYear = yearDate.format(time);
            SimpleDateFormat sf = null;
            if (thisYear.equals(historyYear)) {
                //显示 月-日
                sf = new SimpleDateFormat("MM-dd");
            } else {
                //显示 年-月-日
                sf = new SimpleDateFormat("yyyy-MM-dd");
            }
            result = sf.format(time);
        }
        return result;
    }


    /**
     * 新评论显示时间策略，目前跟刷新展示策略一致
     */
    public static final String timeDisplayStrategyForComment(Resources resources, long time) {
        return timeDisplayStrategy(resources, time);
    }

    /**
     * 以分秒的形式表示视频时间
     */
    public static final String timeForVideo(String time) {
        String ret = "";
        if (TextUtils.isEmpty(time)) {
            return ret;
        }

        try {
            // The input is whole seconds. "125" gives minutes 2, and "02:05" with its first two
            // characters cut gives ":05", so the result is "02:05".
            Long timel = Long.parseLong(time) * 1000;
            SimpleDateFormat simp = new SimpleDateFormat("mm:ss");
            simp.setTimeZone(TimeZone.getTimeZone("GMT"));
            long minutes = timel / TIME_UINIT_MINU;
            // Minutes can exceed 59: "3725" gives 62 and ":05", so the result is "62:05". A
            // non-numeric input returns "".
            ret = (minutes < 10 ? "0" : "") + minutes + simp.format(timel).substring(2);
        } catch (NumberFormatException e) {

        }
        return ret;
    }


    /**
     * 详情页评论时间策略
     *
     * @param time         发布时间
     * @param isDetailPage 是否详情页
     */
    public static String timeDisplayStrategy(Context context, long time, boolean isDetailPage) {
        String now = context.getString(R.string.news_eclapse_time_s);

        long currenttime = System.currentTimeMillis();
        long eclapse = Math.abs(time - currenttime);
        //时间差不超过1分钟时
        if (isDetailPage) {
            // The detail-page labels add the submit string after the unit. Days are whole days: 3
            // days and 5 hours gives 3.
            if (eclapse <= TIME_UINIT_MINU) {
                return context.getString(R.string.news_eclapse_time_s);
            } else if (eclapse < TIME_UINIT_HOUR) {
                return (int) ((eclapse % TIME_UINIT_HOUR) / TIME_UINIT_MINU) +
                        context.getString(R.string.news_eclapse_time_m) +
                        context.getString(R.string.news_comment_dialog_submit);
            } else if (eclapse < TIME_UINIT_DAY) {
                return (int) ((eclapse % TIME_UINIT_DAY) / TIME_UINIT_HOUR) +
                        context.getString(R.string.news_eclapse_time_h) +
                        context.getString(R.string.news_comment_dialog_submit);
            } else {
                return (int) (eclapse / TIME_UINIT_DAY) + context.getString(R.string.news_eclapse_time_d)
                        + context.getString(R.string.news_comment_dialog_submit);
            }
        } else {
            return timeDisplayStrategy(context.getResources(), time);
        }
    }
}
