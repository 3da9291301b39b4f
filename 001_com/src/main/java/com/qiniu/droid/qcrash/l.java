package com.qiniu.droid.qcrash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.vivo.model.AdDownloadInfo;

import java.util.List;

/**
 * The short names under which the callers reach the helpers of {@link QCrashUtils}; each one hands
 * over to the helper of the same job.
 */
public final class l {
    private l() {
    }

    /** Null or empty list. */
    public static boolean q(List<?> list) {
        return QCrashUtils.isListEmpty(list);
    }

    /** Null or empty array. */
    public static <T> boolean r(T[] array) {
        return QCrashUtils.isArrayEmpty(array);
    }

    /** The ad UI style for the current network. */
    public static AdUiStyle g() {
        return QCrashUtils.initNetClient();
    }

    public static int h(float dpValue) {
        return QCrashUtils.dpToPx(dpValue);
    }

    public static boolean i(Object a, Object b) {
        return QCrashUtils.equalsNullable(a, b);
    }

    public static <T> List<T> u() {
        return QCrashUtils.emptyMutableList();
    }

    public static <T> List<T> o(String name, List<T> list) {
        return QCrashUtils.checkImmutable(name, list);
    }

    public static <T> List<T> f(List<T> list) {
        return QCrashUtils.toMutableOnWriteList(list);
    }

    public static String x(String value) {
        return QCrashUtils.escapeSpecialChars(value);
    }

    public static boolean p(Context context) {
        return QCrashUtils.isActivityAlive(context);
    }

    public static Activity k(Context context) {
        return QCrashUtils.getActivity(context);
    }

    public static boolean t(Context context) {
        return QCrashUtils.isWifiConnected(context);
    }

    public static boolean s() {
        return QCrashUtils.isFuntouchOs12();
    }

    public static String l(int resId) {
        return QCrashUtils.getStringRes(resId);
    }

    public static String m(int resId, Object... formatArgs) {
        return QCrashUtils.getStringFormat(resId, formatArgs);
    }

    public static Matrix n(Bitmap bitmap) {
        return QCrashUtils.getCenterCropMatrix(bitmap);
    }

    public static void y(ImageView view) {
        QCrashUtils.setBackIconTheme(view);
    }

    public static void z(Context context, Intent intent) {
        QCrashUtils.startActivityWithAnimation(context, intent);
    }

    public static void A(Context context, AdDownloadInfo adDownloadInfo) {
        QCrashUtils.startAdDownload(context, adDownloadInfo);
    }

    public static void v(String eventId, String pn, int downloadSrc, String url, int srcFrom, String adStyle,
                         boolean fromVideoH5, boolean isSplashAd, long timeConsuming, int errorcode, String errormsg) {
        QCrashUtils.reportDownloadEvent(eventId, pn, downloadSrc, url, srcFrom, adStyle, fromVideoH5, isSplashAd,
                timeConsuming, errorcode, errormsg);
    }

    public static void w(boolean isAutoPlay, long mCurrentPosition, int status, AdButtonModel adButtonModel, String from) {
        QCrashUtils.reportVideoPlay(isAutoPlay, mCurrentPosition, status, adButtonModel, from);
    }
}
