/*
 * Receives a parsed list of setting items and fills in each item's current state in place, then
 * forwards the same list to the next listener. Tips, progress rows, checks and switches, types 2
 * to 5, are handled, and every other type passes through unchanged. When a check, switch or
 * progress key is missing from the app preferences, it is seeded with the item's JSON default.
 * Some switch keys take their state from other sources such as the system notification status,
 * cash-task subscriptions or bookshelf preferences. A null list is logged, and the next listener
 * is not called.
 */
package com.vivo.vreader.novel.setting;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.setting.item.CheckItem;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.item.ProgressItem;
import com.vivo.vreader.novel.setting.item.SwitchItem;
import com.vivo.vreader.novel.setting.item.TipItem;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.sp.inner.DeprecatedPrefs;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.List;

/**
 * 设置条目预处理：根据业务逻辑读取并刷新各类设置项状态
 */
public final class SettingItemProcessor implements SettingStore.OnSettingsLoadedListener {

    /**
     * Used both for its context and for boolean reads and writes of settings.
     */
    public final SettingStore onItemsLoaded;
    public final SettingStore.OnSettingsLoadedListener listener;

    public SettingItemProcessor(SettingStore configStore,
                                SettingStore.OnSettingsLoadedListener listener) {
        onItemsLoaded = configStore;
        this.listener = listener;
    }

    @Override
    public final void onSettingsLoaded(List items) {
        SettingStore store = onItemsLoaded;
        SettingStore.OnSettingsLoadedListener listener = this.listener;
        // Stops without calling the next listener, so a null list never reaches it.
        if (items == null) {
            VivoLog.error("SettingModel", "settingItemList is null after parser config file");
            return;
        }
        // Unchecked cast: every element must be a PreferenceItem, otherwise the loop throws
        // ClassCastException.
        for (PreferenceItem configItem : (List<PreferenceItem>) items) {
            switch (configItem.viewType) {
                case 2:
                    // Only the check_new_version tip is changed. It gets a space and the installed
                    // versionName appended, and a null versionName appends the text "null".
                    if (TextUtils.equals(configItem.key, "check_new_version")) {
                        PackageManager pm = store.context.getPackageManager();
                        try {
                            // If the package lookup fails, the exception is printed and the tip
                            // keeps its configured text.
                            String version = pm.getPackageInfo(store.context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
                            ((TipItem) configItem).tip = ((TipItem) configItem).tip + " " + version;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // This guard, like the ones for types 4 and 5, skips items whose class does
                    // not match their view type.
                    if (!(configItem instanceof ProgressItem)) {
                        break;
                    }
                    ProgressItem progressItem = (ProgressItem) configItem;
                    String hintValue = "";
                    // 通知开关的取值来自系统通知状态
                    if ("pref_notification_switch".equals(progressItem.key)) {
                        hintValue = (NetworkUtilities.areNotificationsEnabled()) ? "1" : "0";

                    } else if (!AppSharedPrefs.getInstance().contains(progressItem.key)) {
                        hintValue = progressItem.hint;
                        DeprecatedPrefs prefs = AppSharedPrefs.getInstance();
                        prefs.prefs.putString(progressItem.key, hintValue);
                    } else {
                        hintValue = AppSharedPrefs.getInstance().getString(progressItem.key, "");
                    }

                    // Both ids are 0 when the config named no arrays; the lookup is then skipped
                    // and progress and summary keep their defaults.
                    if (!(progressItem.min == 0 && progressItem.max == 0)) {
                        String[] mins = store.context.getResources().getStringArray(progressItem.min);
                        // The index of the stored value in the min array becomes progress and
                        // picks the label from the max array. For example, with values
                        // {"0","1","2"} and stored "1", progress is 1 and summary is the second
                        // label. Without a match, nothing changes.
                        for (int i5 = 0; i5 < mins.length; ++i5) {
                            if (TextUtils.equals(hintValue, mins[i5])) {
                                progressItem.progress = i5;
                                progressItem.summary = store.context.getResources().getStringArray(progressItem.max)[i5];
                                break;
                            }
                        }
                    }
                    break;
                case 4:
                    if (!(configItem instanceof CheckItem)) {
                        break;
                    }
                    CheckItem checkItem = (CheckItem) configItem;
                    boolean checkValue = false;
                    // Boolean.valueOf yields true only for "true", ignoring case, so a missing or
                    // other default seeds false.
                    if (!AppSharedPrefs.getInstance().contains(checkItem.key)) {
                        checkValue = Boolean.valueOf(checkItem.value);
                        DeprecatedPrefs prefs = AppSharedPrefs.getInstance();
                        prefs.prefs.putBoolean(checkItem.key, checkValue);
                    } else {
                        checkValue = store.getBoolean(checkItem.key, false);
                    }
                    checkItem.selected = checkValue;
                    break;
                case 5: {
                    if (!(configItem instanceof SwitchItem)) {
                        break;
                    }
                    SwitchItem switchItem = (SwitchItem) configItem;
                    boolean isNotAccount;
                    // When isNotAccount is true the generic preference lookup below is skipped.
                    // This key reads its own preference through IpUtils, defaulting to on.
                    if ("improve_manual_off".equals(switchItem.key)) {
                        isNotAccount = true;
                        switchItem.checked = IpUtils.getBooleanPref(store.context, "improve_manual_off", true);
                    } else if ("pref_message_setting_up_news_push_remind".equals(switchItem.key)) {
                        // A logged-in user who has never used this remind is switched off and the
                        // off state stored. The item then still goes through the generic lookup,
                        // which sets checked again.
                        boolean hasUsedPref = store.getBoolean("pref_has_used_up_news_push_remind", false);
                        if (!hasUsedPref && AccountManager.getInstance().isLogin()) {
                            switchItem.checked = false;
                            store.putBoolean("pref_message_setting_up_news_push_remind", false);
                        }
                        isNotAccount = false;
                    } else {
                        // The two pendant keys skip the generic lookup, so their checked value
                        // stays as the item had it.
                        isNotAccount = "pref_search_box_hot_pendant".equals(switchItem.key) || "pref_search_service_navigation_pendant".equals(switchItem.key);
                    }
                    if (!isNotAccount) {
                        boolean switchValue;
                        // The same seed-or-read rule as for check items, using the default held in
                        // tag.
                        if (!AppSharedPrefs.getInstance().contains(switchItem.key)) {
                            switchValue = Boolean.valueOf(switchItem.tag);
                            DeprecatedPrefs deprecatedPrefs = AppSharedPrefs.getInstance();
                            deprecatedPrefs.prefs.putBoolean(switchItem.key, switchValue);
                        } else {
                            switchValue = store.getBoolean(switchItem.key, false);
                        }
                        boolean isChecked = switchValue;
                        String itemKey = configItem.key;
                        // These keys override the stored preference with another source, although
                        // seeding above has already written the default under the key;
                        // individuation defaults to on.
                        if (TextUtils.equals(itemKey, "individuation_service")) {
                            isChecked = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
                        } else if (TextUtils.equals(itemKey, "subscription_activity")) {
                            isChecked = CashTaskPrefs.isTaskSubscribed(CashTaskManager.getInstance().getOpenId());
                        } else if (TextUtils.equals(itemKey, "remind_draw_lost")) {
                            isChecked = CashTaskPrefs.isDrawSubscribed(CashTaskManager.getInstance().getOpenId());
                        } else if (TextUtils.equals(itemKey, "remind_tab_tag")) {
                            isChecked = BookshelfSp.SP.getBoolean("key_tab_remind_statue", true);
                        } else if (TextUtils.equals(itemKey, "task_sign_in_reminder")) {
                            isChecked = CashTaskPrefs.isSignSubscribed(CashTaskManager.getInstance().getOpenId());
                        } else if (TextUtils.equals(itemKey, "read_reminder")) {
                            isChecked = IpUtils.isReadReminderEnabled();
                        } else if (TextUtils.equals(itemKey, "receive_push_msg")) {
                            isChecked = IpUtils.isReceivePushEnabled();
                        } else if (TextUtils.equals(itemKey, "skit_auto_play")) {
                            isChecked = BookshelfSp.SP.getBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", true);
                        }
                        switchItem.checked = isChecked;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Forwarded only after every item has been updated, so the next listener sees the final
        // state.
        if (listener != null) {
            listener.onSettingsLoaded(items);
        }
    }
}
