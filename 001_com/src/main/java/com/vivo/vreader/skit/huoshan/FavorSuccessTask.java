/*
 * Runs after a skit is added to favorites. With refreshFavor it sets the activity's favorChanged
 * flag and refreshes favorite items. With showSuccess it shows a toast and, for entries from
 * sources 5, 6 or 7, may show a guide dialog whose positive button leads to the skit channel. The
 * dialog is limited by a total cap and a per-day cap stored in SkitSpHolder.sp. Each show
 * increments the total counter, rewrites the dated day-count record and reports an exposure event.
 * The presenter's skitCallback must be a HuoshanSkitActivity for the casts to succeed.
 */
package com.vivo.vreader.skit.huoshan;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.DismissDialogClickListener;
import com.vivo.vreader.novel.ui.widget.GuideView;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.dialog.DialogCancelListener;
import com.vivo.vreader.skit.huoshan.dialog.DialogConfirmListener;
import com.vivo.vreader.skit.huoshan.dialog.DialogHolder;

import java.util.HashMap;
import java.util.Objects;

public final class FavorSuccessTask implements Runnable {
    public final HuoshanSkitPresenter presenter;
    public final boolean refreshFavor;
    public final boolean showSuccess;

    public FavorSuccessTask(HuoshanSkitPresenter huoshanSkitPresenter, boolean refreshFavor, boolean showSuccess) {
        this.presenter = huoshanSkitPresenter;
        this.refreshFavor = refreshFavor;
        this.showSuccess = showSuccess;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HuoshanSkitPresenter huoshanSkitPresenter = this.presenter;
        boolean refresh = this.refreshFavor;
        boolean show = this.showSuccess;
        // Fails with a NullPointerException before any cast if the presenter is missing.
        Objects.requireNonNull(huoshanSkitPresenter);
        if (refresh) {
            HuoshanSkitActivity huoshanSkitActivity = (HuoshanSkitActivity) huoshanSkitPresenter.skitCallback;
            huoshanSkitActivity.favorChanged = true;
            huoshanSkitActivity.refreshFavorItems();
        }
        if (show) {
            ToastUtils.showToastResId(R.string.collect_bookmark_success);
            int enterFrom = ((HuoshanSkitActivity) huoshanSkitPresenter.skitCallback).from;
            // Only these from values can lead to the dialog, and any other entry point stops after
            // the toast.
            boolean fromSkitPage = enterFrom == 5 || enterFrom == 6 || enterFrom == 7;
            if (fromSkitPage) {
                SpStore spStore = SkitSpHolder.sp;
                // Until preferences hold other values, the defaults allow at most 3 dialogs in
                // total and 1 per day.
                int totalLimit = spStore.getInt("key_add_skit_video_success_dialog_num_limit", 3);
                int shownCount = (int) spStore.getLong("key_add_skit_video_success_dialog_num", 0L);
                String string = spStore.getString("key_add_skit_video_success_dialog_last_show_date_and_num", "");
                int dayLimit = spStore.getInt("key_add_skit_video_success_dialog_day_num_limit", 1);
                // last show is stored as "<time>_<count of that day>"
                boolean showDialog;
                if (!TextUtils.isEmpty(string) && string != null) {
                    String[] split = string.split("_");
                    // A malformed record, such as "1_2_3" with two underscores, blocks the dialog
                    // rather than resetting the counts.
                    if (split == null || split.length != 2) {
                        showDialog = false;
                    } else if (CashTaskUtils.isSameDay(NovelUtils.parseLongOrDefault(split[0], 0L))) {
                        showDialog = NovelUtils.parseIntOrDefault(split[1], 0) < dayLimit && totalLimit > shownCount;
                    } else {
                        // A record from an earlier day means today's count restarts at zero, so
                        // only a positive dayLimit and the total cap decide.
                        showDialog = dayLimit > 0 && totalLimit > shownCount;
                    }
                } else {
                    // With no record yet, the rule is the same as for a new day.
                    showDialog = dayLimit > 0 && totalLimit > shownCount;
                }
                if (showDialog) {
                    Activity activity = (Activity) huoshanSkitPresenter.skitCallback;
                    HuoshanSkitBean huoshanSkitBean = huoshanSkitPresenter.skitBean;
                    String source = huoshanSkitBean.source;
                    String skitId = huoshanSkitBean.skitId;
                    DialogHolder dialogHolder = new DialogHolder(activity, source, skitId, null);
                    // The dialog is built and shown only while the activity is alive, so the
                    // counters and report below run only when it actually appears.
                    if (AdSdkUtils.isActivityAlive(activity)) {
                        if (dialogHolder.dialog == null) {
                            GuideView guideView = new GuideView(activity, null);
                            guideView.lottieView.setAnimation("skit_add_favor_dialog.json");
                            String title = SkinHelper.getString(R.string.add_skit_favor_success_title);
                            DialogConfirmListener dialogConfirmListener = new DialogConfirmListener(dialogHolder);
                            DialogCancelListener dialogCancelListener = new DialogCancelListener(dialogHolder);
                            AlertDialog alertDialog = null;
                            if (activity != null) {
                                BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(activity);
                                DialogParams dialogParams = builder.params;
                                dialogParams.title = title;
                                dialogParams.isNightMode = true;
                                builder.setPositiveButton(R.string.skit_nav_to_skit_channel, dialogConfirmListener);
                                DialogStyle.BtnStyle btnStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
                                DialogParams dialogParams2 = builder.params;
                                // positiveStyle is first given the same style as the negative
                                // button and then overwritten. The positive button therefore ends
                                // with a red stroke, while the negative button keeps red text on a
                                // white background.
                                dialogParams2.positiveStyle = btnStyle;
                                dialogParams2.isSetup = true;
                                dialogParams2.negativeStyle = btnStyle;
                                dialogParams2.positiveStyle = DialogStyle.BtnStyle.RED_TXT_RED_STROKE;
                                builder.setNegativeButton(R.string.novel_reader_feed_dialog_cancel, new DismissDialogClickListener(dialogCancelListener));
                                DialogParams dialogParams3 = builder.params;
                                dialogParams3.view = guideView;
                                dialogParams3.checkable = false;
                                alertDialog = builder.create();
                            }
                            // Touching outside the dialog closes it, and no dismiss listener is
                            // attached.
                            alertDialog.setCanceledOnTouchOutside(true);
                            alertDialog.setOnDismissListener(null);
                            dialogHolder.dialog = alertDialog;
                        }
                        dialogHolder.dialog.show();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("cp_name", source);
                        hashMap.put("group_id", skitId);
                        NovelReaderUtils.reportEvent("613|018|02|216", hashMap);
                        // The total is read again from storage rather than reusing shownCount,
                        // then incremented by one.
                        spStore.putLong2("key_add_skit_video_success_dialog_num", spStore.getLong("key_add_skit_video_success_dialog_num", 0L) + 1L);
                        // dayCount is 1 for a first show or a new day, and the stored count + 1
                        // when the record is from today. For example, "t_1" from today is
                        // rewritten as "<now>_2".
                        int dayCount = 1;
                        String lastShow = spStore.getString("key_add_skit_video_success_dialog_last_show_date_and_num", "");
                        if (!TextUtils.isEmpty(lastShow) && lastShow != null) {
                            String[] split2 = lastShow.split("_");
                            if (split2.length == 2 && CashTaskUtils.isSameDay(NovelUtils.parseLongOrDefault(split2[0], 0L))) {
                                dayCount = NovelUtils.parseIntOrDefault(split2[1], 0) + 1;
                            }
                        }
                        // The current time stored here becomes the reference for the next same-day
                        // check.
                        spStore.putString2("key_add_skit_video_success_dialog_last_show_date_and_num", System.currentTimeMillis() + "_" + dayCount);
                    }
                }
            }
        }
    }
}
