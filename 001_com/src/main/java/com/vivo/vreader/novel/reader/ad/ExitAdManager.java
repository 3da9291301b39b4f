/*
 * Holds the state of the exit-reader ad dialog and the reporting around it. A process-wide cache
 * list feeds fetchCachedAd, which works on the main thread and acts only while adPending is set,
 * clearing it so one pending request yields one dialog. The button listeners read the dialog,
 * config and touchPosition fields from here, and reportAdClick builds the click JSON from the last
 * recorded touch point and the view's visible bounds. The exit count and time live in reader
 * preferences.
 */
package com.vivo.vreader.novel.reader.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.reader.ad.model.ExitReaderAdConfig;
import com.vivo.vreader.novel.reader.presenter.ExitAdDialogShower;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出退出阅读器时的广告。
 */
public class ExitAdManager {

    /** 存放着退出广告的时间 */
    private static final String KEY_EXIT_READER_AD_TIME = "key_exit_reader_ad_time";

    /** 存放着退出广告的次数 */
    private static final String KEY_EXIT_READER_AD_COUNT = "key_exit_reader_ad_count";

    /** 存放着退出广告效果的配置，以 json 的形式存放 */
    private static final String KEY_EXIT_READER_AD_CONFIG = "key_exit_reader_ad_config";

    /**
     * Static, so cached ads outlive any one manager; fetchCachedAd removes index 0, so ads are
     * served oldest first.
     */
    public static final List<AdObject> adCache = new ArrayList<>();

    public boolean adRequesting;

    public AlertDialog dialog;

    /**
     * Raw screen x and y of the last touch, written by ExitAdTouchListener and read when a click
     * is reported.
     */
    public final int[] touchPosition = new int[2];

    /**
     * Parsed once in the constructor from the JSON string in reader preferences; the download
     * listener checks it for null before use.
     */
    public final ExitReaderAdConfig config;

    /**
     * fetchCachedAd does nothing unless this is true, and clears it before showing anything.
     */
    public boolean adPending;

    /**
     * Chooses the button name and click area that reportAdClick records for a button click.
     */
    public boolean showDownloadButton;
    // 用户已关闭退出广告
    public boolean closed;
    // 退出弹窗正在展示
    public boolean dialogShowing;

    public ExitAdManager() {
        config = JsonUtils.fromJsonString(
            ReaderConfigPrefs.readerConfigPref.getString(KEY_EXIT_READER_AD_CONFIG, null),
            ExitReaderAdConfig.class);
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public static long getExitAdTime() {
        return ReaderConfigPrefs.readerConfigPref.getLong(KEY_EXIT_READER_AD_TIME, 0);
    }

    /**
     * Returns 0 when no count has been saved.
     */
    public static int getExitAdCount() {
        return ReaderConfigPrefs.readerConfigPref.getInt(KEY_EXIT_READER_AD_COUNT, 0);
    }

    /**
     * 上报阅读器退出时广告的点击情况
     * @param clickname 点击的按钮， 0 是确定（下载）按钮， 1 是取消按钮
     * @param adposition 上报时作为 novel_id 的值
     */
    public static void reportExitAdButton(String adposition, int clickname) {
        HashMap<String,String> params1 = new HashMap<>();
        params1.put("novel_id", adposition);
        com.android.tools.r8.a_2.w0(clickname, params1, "button_name", "511|002|01|216", params1);
    }

    /**
     * 上报阅读器退出时广告的点击情况
     * @param clickname 点击的按钮， 2 是取消按钮， 3 是确定按钮
     */
    public static void reportExitAdClick(int clickname) {
        HashMap<String,String> params1 = new HashMap<>();
        com.android.tools.r8.a_2.w0(clickname, params1, "click_name", "147|077|01|216", params1);
    }

    /**
     * 存放广告退出操作记录
     * @param count 退出次数
     */
    public static void saveExitAdCount(int count) {
        ReaderConfigPrefs.readerConfigPref.putInt(KEY_EXIT_READER_AD_COUNT, count);
    }

    public final void fetchCachedAd(ExitAdCallback shower) {
        // A call from any other thread is reposted to the main thread, so the flag and cache are
        // only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread(() -> fetchCachedAd(shower));
            return;
        }
        if (!adPending) {
            return;
        }
        // Cleared before showing, so a second call does nothing until adPending is set again.
        adPending = false;
        // An empty cache still produces a dialog, called with null.
        if (adCache.size() >= 1) {
            AdObject adObject = adCache.remove(0);
            ((ExitAdDialogShower) shower).showExitAd(adObject);
        } else {
            ((ExitAdDialogShower) shower).showExitAd(null);
        }
    }

    /**
     * 上报广告的点击行为
     *
     * @param view 触发回调的 view
     * @param adObject 广告对象
     * @param isDownloadAd 是否通过按钮点击
     */
    public final void reportAdClick(View view, AdObject adObject, boolean isDownloadAd) {
        Context context = view.getContext();
        int[] touchPos = touchPosition;
        JSONObject json = new JSONObject();

        try {
            json.put("real_x", touchPos[0]);
            json.put("real_y", touchPos[1]);
            // Bounds are read as left, top, right, bottom and stored as the lt and rb corners.
            int[] bounds = ViewAnimUtils.getVisibleBounds(view);
            json.put("lt_x", bounds[0]);
            json.put("lt_y", bounds[1]);
            json.put("rb_x", bounds[2]);
            json.put("rb_y", bounds[3]);
            // 点击区域：1 下载按钮，2 查看详情按钮，0 其他
            int clickArea;
            if (isDownloadAd) {
                if (showDownloadButton) {
                    clickArea = 1;
                    json.put("button_name",
                        SkinHelper.getString(R.string.novel_reader_exit_ad_download));
                } else {
                    clickArea = 2;
                    json.put("button_name",
                        SkinHelper.getString(R.string.download_btn_open_detail));
                }
            } else {
                clickArea = 0;
            }
            json.put("clickarea", clickArea);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String clickInfo = json.toString();
        AdReportWorker.getInstance().reportNewPlatformClick(context.getApplicationContext(), adObject, clickInfo,
                0,
                String.valueOf(6));

        // The monitor click goes out on the first click, and on later clicks only when repeat
        // click monitoring is enabled in the ad environment config.
        if (!adObject.hasClicked ||
                AdEnvironment.INSTANCE.getConfig().isRepeatClickMonitorEnabled()) {
            adObject.reportMonitorClicked(context.getApplicationContext(), clickInfo);
            adObject.hasClicked = true;
        }

        adObject.reportClicked(0, clickInfo,
                String.valueOf(6));
        if (adObject.mCacheAd != null) {
            adObject.mCacheAd.markClicked();
        }
    }

    public interface ExitAdCallback {
        /** Shows the exit dialog for the ad, or the welfare dialog when adObject is null. */
        void showExitAd(AdObject adObject);
    }
}
