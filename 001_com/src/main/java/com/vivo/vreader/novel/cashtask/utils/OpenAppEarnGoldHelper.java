/*
 * Lazily created singleton that links an app download to the open-app earn-gold view.
 * downloadListener, registered by OpenAppDownloadCallback, waits for pendingPackageName to install
 * and then posts the shared DailyDialogManager.openFromInfo on EventBus. For a matching page whose
 * package is installed, showOpenAppView clears the show flag. If the download began that same day,
 * it also fills the view with the ad's icon, coins and names and makes it visible. It persists the
 * updated record whenever it gets past its checks, and isOpenAppViewVisible reports whether either
 * open-app view in an activity is on screen.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.view.NovelOpenAppEarnGoldView;

import org.greenrobot.eventbus.EventBus;

/**
 * 福利中心/阅读页等，先打开应用市场下载应用，应用安装成功后回到app显示弹窗
 */
public class OpenAppEarnGoldHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile OpenAppEarnGoldHelper instance;

    public static OpenAppEarnGoldHelper getInstance() {
        if (instance == null) {
            synchronized (OpenAppEarnGoldHelper.class) {
                if (instance == null) {
                    instance = new OpenAppEarnGoldHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Package of the latest download started through OpenAppDownloadCallback; downloadListener
     * ignores installs of any other package.
     */
    public String pendingPackageName;

    /**
     * Returns early unless the record belongs to this openFrom, still needs showing, carries an ad
     * and a task, and its package is installed; flag must also be true and the view non-null.
     */
    public void showOpenAppView(int openFrom, boolean flag, Context context, NovelOpenAppEarnGoldView openAppView, NovelDailyDialogOpenFromInfo openFromInfo) {
        if (context == null || openFromInfo == null || openFromInfo.getOpenFrom() != openFrom ||
                !openFromInfo.isNeedShowOpenAppView() || openFromInfo.getCpdAdObject() == null ||
                openFromInfo.getTaskBean() == null || !AppStatusManager.INSTANCE.isInstalled(openFromInfo.getPackageName())) {
            return;
        }
        if (!flag || openAppView == null) {
            return;
        }
        // Consumed before the date check, so later calls fail the first check for this record even
        // when the download happened on an earlier day.
        openFromInfo.setNeedShowOpenAppView(false);
        openFromInfo.setOpenFrom(-1);

        if (CashTaskUtils.isSameDay(openFromInfo.getStartDownloadTime())) {
            // Posted for EventBus subscribers before the view is filled.
            EventBus.getDefault().post(new OpenAppEvent());
            CpdAdObject tip = openFromInfo.getCpdAdObject();
            TaskBean task = openFromInfo.getTaskBean();
            openAppView.ad = tip;
            openAppView.task = task;
            if (AdSdkUtils.isContextAlive(openAppView.context) && openAppView.ad != null
                    && openAppView.task != null && openAppView.icon != null
                    && openAppView.title != null && openAppView.gold != null
                    && openAppView.secondTitle != null) {
                try {
                    Glide.with(AdSdkUtils.getAppContext()).load(openAppView.ad.icon)
                            .into(openAppView.icon);
                } catch (Exception e) {
                    // 图标加载失败时不影响其余内容展示
                }
                // A positive dynamicIncentiveCoin overrides the task's coins: 30 shows "+30",
                // while 0 or less falls back to task.goldNum, so a goldNum of 100 shows "+100".
                int dynamicIncentiveCoin = openAppView.ad.dynamicIncentiveCoin;
                openAppView.gold.setText("+"
                        + (dynamicIncentiveCoin <= 0 ? openAppView.task.goldNum : dynamicIncentiveCoin));
                openAppView.secondTitle.setText(openAppView.ad.cnName + "-" + openAppView.ad.desc);
            } else {
                openAppView.setVisibility(View.GONE);
            }
            openAppView.setVisibility(View.VISIBLE);
        }
        // Saved even when the date check fails, so the cleared flag and openFrom of -1 are what
        // the next load reads.
        BookshelfSp.SP.putString("key_novel_daily_dialog_open_from_info", JsonUtils.toJsonString(openFromInfo));
    }

    /**
     * Gets a package and its install state; only an install of pendingPackageName leads to the
     * event.
     */
    public final AppStatusManager.AppStatusListener downloadListener = (packageName, isInstalled) -> {
        if (!isInstalled) {
            return;
        }
        if (!TextUtils.equals(pendingPackageName, packageName)) {
            return;
        }

        if (DailyDialogManager.openFromInfo != null) {
            // Subscribers get the whole open-from record, not just the package name.
            EventBus.getDefault().post(DailyDialogManager.openFromInfo);
        }
    };

    /**
     * False for an activity that is not alive; otherwise true if the welfare or the new-user
     * open-app view exists in its layout and is VISIBLE.
     */
    public boolean isOpenAppViewVisible(Activity activity) {
        if (!AdSdkUtils.isActivityAlive(activity)) {
            return false;
        }
        View openAppEarnGoldNewUser =
            activity.findViewById(R.id.vw_open_app_earn_gold_new_user);
        View openAppEarnGoldWelfare =
            activity.findViewById(R.id.vw_open_app_earn_gold_welfare);
        return (openAppEarnGoldWelfare != null
            && openAppEarnGoldWelfare.getVisibility() == View.VISIBLE) || (
            openAppEarnGoldNewUser != null
                && openAppEarnGoldNewUser.getVisibility() == View.VISIBLE);
    }

    /**
     * 展示打开应用赚金币视图时发送的事件
     */
    public static class OpenAppEvent {

    }
}
