/*
 * Routes a click on a settings row, identified by its key, to that row's action. handleItemClick
 * looks the item up in the presenter's itemMap and branches on its viewType. Plain rows open pages
 * or start the version check, type 3 opens a choice dialog, type 4 toggles a check box, and type 5
 * applies a switch. Most branches persist the new value through presenter.config or app-wide prefs
 * and report an event. Check and switch branches end by asking the presenter to redraw the item's
 * row.
 */
package com.vivo.vreader.novel.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.dialog.ConfirmDialog;
import com.vivo.vreader.dialog.ProgressDialog;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.model.setting.SettingOptionGroup;
import com.vivo.vreader.novel.reader.widget.SettingChoiceDialog;
import com.vivo.vreader.novel.setting.item.CheckItem;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.item.ProgressItem;
import com.vivo.vreader.novel.setting.item.SwitchItem;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.upgrade.UpgradeManager;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 页面设置点击响应默认实现.
 */
public final class ItemClickHandler implements AbstractSettingPage.OnSettingTagListener {

    /**
     * The page whose itemMap, activity, config, handler, dialog and pendingRefresh every branch
     * reads or writes; fixed at construction.
     */
    public final AbstractSettingPage presenter;

    public ItemClickHandler(AbstractSettingPage presenter) {
        this.presenter = presenter;
    }

    /**
     * The key must be present in itemMap; an unknown key returns at once with no effect.
     */
    public final void handleItemClick(String key) {
        final AbstractSettingPage presenter = this.presenter;
        final PreferenceItem preference = presenter.itemMap.get(key);
        if (preference == null) {
            return;
        }

        // viewType picks the handler; any value not listed here falls to default and does nothing.
        switch (preference.viewType) {
            case 1:
            case 2:
            case 6:
            case 9:
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                // Only the keys matched below do anything; any other key of these view types falls
                // through to the break.
                if (key.equals("pref_information_content_and_disclaimer")) {
                    // 隐私规则
                    NovelReaderUtils.openPrivacyInfo(presenter.activity, R.string.setting_permission_user,
                            R.string.server_info_improve_experience);

                } else if (key.equals("about_novel")) {
                    // 关于小说
                    SettingActivity.start(presenter.activity, R.raw.setting_2l_about,
                            presenter.activity.getString(R.string.about_novel), presenter.pageType);

                } else if (key.equals("pref_user_privacy_policy")) {
                    // 隐私声明
                    NovelReaderUtils.openPrivacyInfo(presenter.activity, R.string.user_privacy_policy,
                            NovelUtils.getPrivacyImproveExperienceRes());

                } else if (key.equals("check_new_version")) {
                    // 检测新版本
                    VersionCheckHandler versionHelper = presenter.handler;
                    // The click is reported with button_type "3" before any other check, so it is
                    // recorded even when there is no activity or network.
                    HashMap<String, String> versionMap = new HashMap<>();
                    versionMap.put("button_type", "3");
                    DataReportUtil.reportTraceDelayed("006|001|01|216", 1, versionMap);
                    Activity helperActivity = versionHelper.activity;
                    // With no activity on the version helper, nothing further happens: no toast,
                    // no dialog.
                    if (helperActivity != null) {
                        boolean networkAvailable = NetworkUtilities.isNetworkAvailable(helperActivity);
                        VivoLog.i("ItemClickHandler", "checkVersion: networkAvailabe=" + networkAvailable);
                        if (networkAvailable) {
                            Context dialogContext = versionHelper.activity;
                            ProgressDialog progressDialog;
                            if (dialogContext == null) {
                                progressDialog = null;
                            } else {
                                // cancelQuery is cleared before a new dialog is built, so state
                                // left by an earlier cancelled check does not carry over into this
                                // one.
                                versionHelper.cancelQuery = false;
                                progressDialog = new ProgressDialog(dialogContext);
                                progressDialog.setMessage(dialogContext.getString(R.string.check_version_busy));
                                // Cancelable, so the back key can close the dialog, which reaches
                                // SettingDialogCancelListener with the same helper.
                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new SettingDialogCancelListener(versionHelper));
                            }
                            boolean dialogShown = false;
                            if (progressDialog != null) {
                                Activity ownerActivity = versionHelper.activity;
                                // The dialog is shown only while the owning activity is not
                                // finishing.
                                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                                    progressDialog.show();
                                    dialogShown = true;
                                }
                            }
                            // The upgrade query starts only after the progress dialog is on
                            // screen; if it could not be shown, only an error is logged and no
                            // query runs.
                            if (!dialogShown) {
                                VivoLog.e("ItemClickHandler", "userUpgradeCheck showDialog fail");
                            } else {
                                UpgradeManager.queryUpgrade(null,
                                        new VersionCheckHandler.WeakDialogQueryListener(versionHelper, progressDialog));
                            }
                        } else {
                            // Offline: only a network-error toast is shown and no dialog is
                            // created.
                            ToastUtils.show(R.string.msg_network_error);
                        }
                    }

                } else if (key.equals("notification_push_setting")) {//设置页
                    // 消息推送设置
                    String openId = CashTaskManager.getInstance().getOpenId();
                    // The config resource depends on the open id: an empty id opens
                    // notification_setting_config_2, a non-empty one notification_setting_config.
                    String title = presenter.activity.getString(R.string.setting_notification);
                    SettingActivity.start(presenter.activity,
                            TextUtils.isEmpty(openId)?R.raw.notification_setting_config_2:R.raw.notification_setting_config,
                            title,
                            presenter.pageType);

                } else if (key.equals("pref_setting_personal_info")) {
                    // 个人信息收集清单
                    Activity activity = presenter.activity;
                    String title = activity.getString(R.string.setting_personal_info);
                    Intent intent = new Intent(activity, PersonalInformationCollectionListActivity.class);
                    intent.putExtra("PERSONAL_PAGE_TITLE", title);
                    // The title travels in the PERSONAL_PAGE_TITLE extra and is read by the list
                    // activity.
                    AdSdkUtils.startActivitySafely(activity, intent);
                }else if(key.equals("pref_setting_personal_info_share")){
                    //第三方共享信息清单
                    Activity activity = presenter.activity;
                    String title = activity.getString(R.string.setting_personal_info_share);
                    Intent intent = new Intent(activity, SettingWebActivity.class);
                    // Config id 100002 makes SettingWebActivity.loadContent load the bundled
                    // share-list page, which needs no network.
                    intent.putExtra("settingConfigId", 100002);
                    intent.putExtra("title", title);
                    AdSdkUtils.startActivitySafely(activity, intent);

                } else if (key.equals("pref_filings")) {
                    // Opens an external page in a new task, with the intent limited to one fixed
                    // browser package and launched through startActivitySafely like the other
                    // pages.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
                    String highPriorityPackage = "com.vivo.browser";
                    intent.setPackage(highPriorityPackage);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AdSdkUtils.startActivitySafely(presenter.activity, intent);
                }else if (key.equals("pref_declaration_list")) {
                    //声明列表
                    Activity activity = presenter.activity;
                    Intent intent = new Intent(activity, SettingWebActivity.class);
                    // Config id 100003 makes SettingWebActivity load the remote declaration page,
                    // or its error page when offline, and send http links from it to the browser;
                    // the title is empty.
                    intent.putExtra("settingConfigId", 100003);
                    intent.putExtra("title", "");
                    AdSdkUtils.startActivitySafely(activity, intent);
                }
                break;
            case 3: // 多值选择
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                if ("pref_notification_switch".equals(key)) {
                    // This setting is changed in the system screen outside the app, so the page is
                    // flagged with pendingRefresh before leaving.
                    presenter.pendingRefresh = true;
                    NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
                    break;
                }
                PreferenceItem summaryItem = presenter.itemMap.get(key);
                if (summaryItem == null) {
                    VivoLog.w("SettingPresenter", "handleSummary settingData is null, return.");
                    break;
                }
                VersionCheckHandler summaryHelper = presenter.handler;
                // A type 3 item is a ProgressItem. title names the dialog, max holds the id of a
                // string-array resource whose entries become the options, and progress is the
                // selected index; for a three-entry array with progress 1, the dialog opens on the
                // second entry.
                ProgressItem progressItem = (ProgressItem) summaryItem;
                SettingOptionGroup optionGroup = new SettingOptionGroup();
                optionGroup.name = progressItem.title;
                optionGroup.values = Arrays.asList(
                        summaryHelper.config.context.getResources().getStringArray(progressItem.max));
                optionGroup.selectedIndex = progressItem.progress;
                EmptyReaderSeekListener optionListener = new EmptyReaderSeekListener(summaryHelper);
                SettingChoiceDialog choiceDialog = new SettingChoiceDialog(summaryHelper.activity, optionGroup);
                // build() runs before dialog is read. The show is skipped when build produced no
                // dialog or the activity is no longer active.
                choiceDialog.build();
                choiceDialog.choiceListener = optionListener;
                if (choiceDialog.dialog != null && GeneralUtils.isActivityActive(choiceDialog.activity)) {
                    choiceDialog.dialog.show();
                }
                break;

            case 4: // 单选框
                // Each click inverts selected (true becomes false and back), stores it under the
                // item's own key, and then redraws the row.
                final CheckItem checkItem = (CheckItem) preference;
                checkItem.selected = !checkItem.selected;
                presenter.config.putBoolean(checkItem.key, checkItem.selected);
                presenter.refreshItemState(checkItem);
                break;

            case 5: // 开关
                final SwitchItem switchItem = (SwitchItem) preference;
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                // Read once here and used by every branch below. Keys not listed below fall to the
                // final else, which stores the value under the key itself.
                final boolean selected = switchItem.checked;
                if (key.equals("novel_night_mode")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("button_type", "0");
                    // Switching to night saves the current background index as the previous one
                    // before applying the black theme index. If the index is 2 and the black index
                    // is 5, it becomes 5 with previous 2; the next toggle restores 2.
                    if (!SkinManager.getInstance().isBlackThemeSelected()) {
                        // 保留白天的，切到夜间模式
                        int blackIndex = SkinManager.getInstance().getBlackThemeIndex();
                        int whiteIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
                        ReaderSettings.getInstance().setBackgroundStyleIndex(blackIndex);
                        ReaderSettings.getInstance().setPreBackgroundStyleIndex(whiteIndex);
                        // button_state is "1" when switching to night and "0" when restoring the
                        // earlier style.
                        map.put("button_state", "1");
                    } else {
                        // 恢复到之前选择的模式
                        int whiteIndex = ReaderSettings.getInstance().getPreBackgroundStyleIndex();
                        ReaderSettings.getInstance().setBackgroundStyleIndex(whiteIndex);
                        map.put("button_state", "0");

                    }
                    DataReportUtil.reportTraceDelayed("006|001|01|216", 1, map);
                } else if (key.equals("pref_lock_portrait")) {
                    // 锁定竖屏
                    Activity activity = presenter.activity;
                    // On forces portrait. Off clears the requested orientation so the system
                    // decides, and the instanceof test also skips this when activity is null. The
                    // value is stored under the key in both cases.
                    if (selected) {
                        CommonUtils.setPortraitOrientation(activity);
                    } else if (activity instanceof Activity) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    presenter.config.putBoolean(key, selected);

                } else if(TextUtils.equals(key, "subscription_activity")){
                    // The subscription is reported only when notifications are enabled; otherwise
                    // the user is sent to the system notification settings and nothing is
                    // reported. pendingRefresh marks the row for an update on return.
                    presenter.pendingRefresh = true;
                    if (NetworkUtilities.areNotificationsEnabled()) {
                        CashTaskUtils2.reportSubscribeStatus(selected);
                    } else {
                        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
                    }

                } else if(TextUtils.equals(key, "remind_draw_lost")){
                    presenter.pendingRefresh = true;
                    if (NetworkUtilities.areNotificationsEnabled()) {
                        // The draw reminder is stored per open id, so each account keeps its own
                        // value.
                        CashTaskPrefs.setDrawSubscribed(CashTaskManager.getInstance().getOpenId(), selected);
                    } else {
                        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
                    }

                }else if(TextUtils.equals(key, "remind_tab_tag")){
                    // Stored in the bookshelf prefs, not in config. before_status reports the
                    // opposite of the new state, so turning it on sends "0".
                    BookshelfSp.SP.putBoolean("key_tab_remind_statue", selected);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("before_status", selected ? "0" : "1");
                    DataReportUtil.reportTraceDelayed("486|007|61|216", 1, map);

                }else if (TextUtils.equals(key, "skit_auto_play")) {
                    // Same pattern as the tab reminder: bookshelf prefs, and button_name carries
                    // the inverse of the new state.
                    BookshelfSp.SP.putBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", selected);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("button_name", selected ? "0" : "1");
                    DataReportUtil.reportTraceDelayed("620|001|01|216", 1, map);

                }else if(TextUtils.equals(key, "task_sign_in_reminder")){
                    // Same gate as subscription_activity: the sign-in subscription is reported
                    // only when notifications are enabled.
                    presenter.pendingRefresh = true;
                    if (NetworkUtilities.areNotificationsEnabled()) {
                        CashTaskUtils2.reportSubscribe(selected);
                    } else {
                        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
                    }
                }else if(TextUtils.equals(key, "read_reminder")){
                    presenter.pendingRefresh = true;
                    // Unlike the keys above, the value is stored even when notifications are off;
                    // the user is only sent to the system settings as well.
                    if (!NetworkUtilities.areNotificationsEnabled()) {
                        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
                    }
                    AppSharedPrefs.getInstance().prefs.putBoolean("read_reminder", selected);
                }else if (TextUtils.equals(key, "feedsDetailRestore")) {
                    // feed流详情页“自动修复页面”
                    presenter.config.putBoolean(key, selected);
                    // Besides the value, a second flag records that the user changed this switch
                    // by hand.
                    AppSharedPrefs.getInstance().prefs.putBoolean("user_change_feeds_auto_recover_switch_manual", true);
                } else if (TextUtils.equals(key, "feeds_auto_refresh")) {
                    // feed流首页自动刷新
                    AppSharedPrefs.getInstance().getBoolean("feeds_auto_refresh", false);
                    presenter.config.putBoolean(key, selected);
                } else if (TextUtils.equals(key, "feeds_mobile_video_tips")) {
                    // feed流流量播放提示全局开关
                    if (!selected) {
                        AppSharedPrefs.getInstance().prefs.putBoolean("feeds_user_close_mobile_net_btn_show", true);
                    }
                } else if (TextUtils.equals(key, "improve_manual_off")) {
                    // 改善用户体验开关按钮。
                    IpUtils.getPreferences(presenter.activity).putBoolean("improve_manual_off", selected);

                } else if (TextUtils.equals(key, "pref_message_setting_assist_notification")){
                    AppSharedPrefs.getInstance().prefs.putBoolean(key, selected);
                } else if (TextUtils.equals(key, "pref_message_setting_up_news_push_remind")){
                    // Marks the reminder as used, stores the value, and records the page type as
                    // the source of the change.
                    presenter.config.putBoolean("pref_has_used_up_news_push_remind", true);
                    presenter.config.putBoolean(key, selected);
                    AppSharedPrefs.getInstance().prefs.putInt("pref_creator_num_notice_src", presenter.pageType);
                }else if(TextUtils.equals(key,"point_toast_switch")){
                    presenter.config.putBoolean(key, selected);
                }else if (TextUtils.equals(key, "receive_push_msg")) {
                    // If notifications are off, the system settings open, but the value is still
                    // reported, stored and passed to the push switch in that order.
                    if (!NetworkUtilities.areNotificationsEnabled()) {
                        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("button_state", selected ? "1" : "0");
                    map.put("button_type", "1");
                    DataReportUtil.reportTraceDelayed("006|001|01|216", 1, map);
                    AppSharedPrefs.getInstance().prefs.putBoolean("receive_push_msg", selected);
                    ListenDataManager.switchPushState(selected);
                    presenter.pendingRefresh = true;
                } else if(TextUtils.equals(key, "individuation_service")){
                    // Turning the switch off needs confirmation. The dialog is created on the
                    // first such click and reused afterwards, and its dismiss listener reloads the
                    // stored flag into the switch, so cancelling restores it. Turning it on
                    // applies at once through updateIndividuationState(true).
                    if(!selected){
                        if (presenter.dialog == null && presenter.activity != null) {
                            presenter.dialog = ConfirmDialog.createConfirmDialog(presenter.activity,
                                    presenter.activity.getString(R.string.individuation_switch_hint),
                                    new SettingConfirmDialogListener(presenter));
                            presenter.dialog.setCanceledOnTouchOutside(false);
                            presenter.dialog.setOnDismissListener(new IndividuationDismissListener(presenter,switchItem));
                        }
                        presenter.dialog.show();
                    } else {
                        presenter.updateIndividuationState(true);
                    }

                }else{
                    // Any switch key without its own branch is stored under that same key.
                    presenter.config.putBoolean(key, selected);
                }
                // Every switch key reaches this redraw, including those that only opened the
                // system settings.
                presenter.refreshItemState(switchItem);
                break;
            default:
                break;
        }
    }

}
