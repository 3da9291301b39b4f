/*
 * Drives a bottom bar that offers ad-free time for foreground use of a promoted app (the CPD ad
 * cached in HuoshanCashTaskManager). refreshBottomBar hides the bar unless that ad was stored
 * today and has usage configs. Otherwise it checks whether the app is installed, how many
 * foreground seconds remain and whether the task was given up. When the task is complete, it
 * grants the reward once per app per day, keeping a list of completed app ids in SkitSpHolder.sp.
 * bottomView must be assigned before any refresh, because the constructor does not set it.
 */
package com.vivo.vreader.skit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.download.font.model.DownloadEventDispatcher;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitActivityCpdOwner;
import com.vivo.vreader.skit.common.SkitAdUsageHelper;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.AppExcAdvConfig;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.huoshan.bean.SkitAdvConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SkitCpdBottomBar {

    public final SkitCpdBottomBarOwner owner;
    public View bottomView;
    public final Context context;

    /**
     * Holds no methods; on task completion the owner is cast to SkitActivityCpdOwner, so that is
     * what callers must pass.
     */
    public interface SkitCpdBottomBarOwner {

    }

    public SkitCpdBottomBar(Context context, SkitCpdBottomBarOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public void refreshBottomBar() {
        HuoshanCashTaskManager manager = HuoshanCashTaskManager.getInstance();
        SkitAdConfigResp adConfigResp = manager.getAdConfigResp();
        manager.loadCpdState();
        AdObject ad = manager.cpdAd;
        manager.loadCpdState();
        // The ad counts only if cpdTime falls on the current day in the device's time zone.
        boolean valid = DateUtils.isToday(manager.cpdTime);

        // A missing ad or one stored on an earlier day yields null here, which hides the bar.
        SkitAdvConfig excAdvVO = valid && ad != null ? adConfigResp.excAdvVO : null;
        if (excAdvVO == null || com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excAdvVO.appExcAdvConfigs)) {
            // hide bottom
            bottomView.setVisibility(View.GONE);
            return;
        }

        // Bar tap: an installed app is launched; otherwise a download starts when linkUrl is
        // non-empty, the activity is not finishing and appInfo exists. context must be an Activity
        // for the cast to succeed.
        bottomView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (ad.appInfo != null && AppStatusManager.getInstance().isInstalled(ad.appInfo.appPackage)) {
                    // jump
                    NovelUtils.launchApp(context, ad.appInfo.appPackage);
                } else {
                    // install
                    Activity activity = ((Activity) context);
                    if (!TextUtils.isEmpty(ad.linkUrl) && !activity.isFinishing() && ad.appInfo != null) {
                        // The resource tag is joined with '&', after whatever query linkUrl
                        // already carries.
                        String url = ad.linkUrl + "&resource=NovelShortPlay";
                        DownloadEventDispatcher.getInstance().startDownload(activity, (int) ad.appInfo.versionCode, ad.appInfo.id, ad.appInfo.name, ad.appInfo.appPackage, url, ad.appInfo.downloadUrl, ad.appInfo.iconUrl, ad.appInfo.fileSize, 0, 9, 32);
                    }
                }
                // Reported with false for both launch and download; the close button reports true.
                HuoshanSkitApi.reportCpdBottomClick(false);
            }
        });
        AdObject.AppInfo2 appInfo = ad.appInfo;
        if (appInfo == null) {
            return;
        }
        String appPackage = appInfo.appPackage;
        if (appPackage == null) {
            return;
        }
        long appLastUpdateTime = SkitAdUsageHelper.getAppLastUpdateTime(context, appPackage);
        // A last-update time of 0 is read as not installed. The toast appears only if the bar was
        // visible, so an app removed while the bar shows is announced, while a bar never shown
        // stays silent.
        if (appLastUpdateTime == 0L) {
            // 未安装
            if (bottomView.getVisibility() == View.VISIBLE) {
                ToastUtils.showToastResId(R.string.skit_ad_free_app_uninstalled);
            }
            bottomView.setVisibility(View.GONE);
            return;
        }
        // Text and reward come from the first config only, while the remaining seconds are
        // computed from the whole list.
        AppExcAdvConfig config = excAdvVO.appExcAdvConfigs.get(0);
        // 剩余需在前台使用的秒数
        int remainingForegroundSeconds = SkitAdUsageHelper.getRemainingForegroundSeconds(context, excAdvVO.appExcAdvConfigs, ad);
        String durationDesc = SkitHelper.getDurationDesc(config.advNum, config.advUnit);
        // Zero or fewer remaining seconds means the foreground-use goal is met, so the bar hides
        // and the reward path runs.
        if (remainingForegroundSeconds <= 0) {
            // 任务完成
            bottomView.setVisibility(View.GONE);

            SkitAdUsageHelper instance = SkitAdUsageHelper.getInstance();
            int appId = (int) ad.appInfo.id;
            long durationMillis = SkitHelper.getDurationMillis(config.advNum, config.advUnit);
            SpStore sp = SkitSpHolder.sp;
            JSONObject usageJson = JsonUtils.parseJSONObject(sp.getString("KEY_SKIT_AD_CPD_USAGE_DONE_APPS", ""));
            long usageTime = JsonUtils.getLong("time", usageJson, 0L);
            // The done list is loaded from preferences into the shared helper on first use and
            // falls back to an empty list when parsing gives null.
            if (instance.usageDoneApps == null
                    && (instance.usageDoneApps = JsonUtils.parseArray(JsonUtils.getString("usage_done_apps", usageJson), Integer.class)) == null) {
                instance.usageDoneApps = new ArrayList<>();
            }
            // 记录不是今天的则清空
            if (!DateUtils.isToday(usageTime)) {
                sp.remove("KEY_SKIT_AD_CPD_USAGE_DONE_APPS");
                instance.usageDoneApps.clear();
            }
            boolean newDone;
            // A given app id is rewarded at most once per day; a repeat completion sets newDone to
            // false and grants nothing.
            if (instance.usageDoneApps.contains(appId)) {
                newDone = false;
            } else {
                instance.usageDoneApps.add(appId);
                // The saved record carries the current time and the whole list. The in-memory add
                // has already happened, so the reward below is still granted if the put fails.
                try {
                    long now = System.currentTimeMillis();
                    JSONObject saveJson = new JSONObject();
                    saveJson.put("time", now);
                    saveJson.put("usage_done_apps", instance.usageDoneApps);
                    sp.putString("KEY_SKIT_AD_CPD_USAGE_DONE_APPS", saveJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HuoshanCashTaskManager.getInstance().addAdFreeDuration(durationMillis);
                newDone = true;
            }
            if (newDone) {
                // Requires owner to be a SkitActivityCpdOwner. The pending flag is set before
                // postAdFreeRetry is posted.
                SkitActivity activity = ((SkitActivityCpdOwner) owner).getActivity();
                activity.adFreeEventPending = true;
                activity.postAdFreeRetry();
                ToastUtils.showToast(SkinHelper.getFormattedString(R.string.skit_ad_free_mission_complete, durationDesc));
            }

            HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
            // Clearing the downloading key and cpdAd makes the next refresh see no ad and keep the
            // bar hidden.
            SkitSpHolder.sp.remove("KEY_SKIT_AD_CPD_DOWNLOADING");
            cashTaskManager.cpdAd = null;
            return;
        }
        // An app whose task was given up keeps the bar hidden.
        if (SkitAdUsageHelper.getInstance().isAppGiveUp((int) ad.appInfo.id)) {
            // 放弃任务不展示
            bottomView.setVisibility(View.GONE);
            return;
        }

        ImageView ivIcon = bottomView.findViewById(R.id.img_skit_cpd_bottom_app_icon);
        TextView tvDesc = bottomView.findViewById(R.id.tv_skit_cpd_bottom_app_desc);
        VivoFontHelper.applyFont(tvDesc, 65, Typeface.DEFAULT_BOLD);
        TextView tvTake = bottomView.findViewById(R.id.tv_skit_cpd_bottom_take);
        View btnClose = bottomView.findViewById(R.id.btn_skit_bottom_close);
        // Remaining equal to the full searchStayTime selects the start wording, and any other
        // value selects the time-left wording. For example, with searchStayTime 30, remaining 30
        // shows the first form and remaining 12 shows the second.
        if (remainingForegroundSeconds == config.searchStayTime) {
            tvDesc.setText(SkinHelper.getFormattedString(R.string.skit_ad_free_bottom_view_cpd_desc, config.searchStayTime, durationDesc));
            tvTake.setText(SkinHelper.getString(R.string.skit_ad_free_usage_now));
        } else {
            tvDesc.setText(SkinHelper.getFormattedString(R.string.skit_ad_free_dialog_cpd_desc_left, remainingForegroundSeconds, durationDesc));
            tvTake.setText(SkinHelper.getString(R.string.skit_ad_free_usage));
        }
        Glide.with(context).load(ad.appInfo.iconUrl).into(ivIcon);

        tvTake.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 跳转到应用
                HuoshanSkitApi.reportCpdBottomClick(false);
                NovelUtils.launchApp(context, ad.appInfo.appPackage);
            }
        });
        // The dialog shows remainingForegroundSeconds as captured in this refresh, not a live
        // value. An uninstalled app gets a toast instead of the dialog, but the bar is hidden
        // either way.
        btnClose.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 使用弹窗，CPD 传入当前时刻点剩余使用时长
                HuoshanSkitApi.reportCpdBottomClick(true);
                bottomView.setVisibility(View.GONE);

                if (SkitAdUsageHelper.getAppLastUpdateTime(context, ad.appInfo.appPackage) == 0L) {
                    ToastUtils.showToastResId(R.string.skit_ad_free_app_uninstalled);
                    return;
                }

                BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
                builder.params.nightMode = true;
                String s = SkinHelper.getFormattedString(R.string.skit_ad_free_dialog_cpd_desc_left, remainingForegroundSeconds, SkitHelper.getDurationDesc(config.advNum, config.advUnit));
                builder.params.title = s;
                // The positive button gets this listener and the ad; the negative button gets the
                // ad for giving up.
                builder.positiveButton(R.string.skit_ad_free_usage, new UninstallClickListener(this, ad));
                builder.params.positiveStyle = DialogStyle.BtnStyle.RED_TXT_RED_STROKE;
                builder.negativeButtonText(SkinHelper.getText(R.string.skit_ad_free_usage_cancel), new CpdGiveUpClickListener(ad));
                builder.params.negativeStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
                builder.params.dismissListener = SkitDismissLogListener.INSTANCE;
                BrowserAlertDialog dialog = builder.create();
                dialog.show();

                NovelReaderUtils.reportEvent("629|004|02|216", null);
            }
        });

        // The exposure event fires only on a change from not visible to visible, so repeated
        // refreshes of a shown bar do not report again.
        if (bottomView.getVisibility() != View.VISIBLE) {
            NovelReaderUtils.reportEvent("629|003|02|216", null);
        }
        bottomView.setVisibility(View.VISIBLE);
    }
}
