/*
 * Receives the loaded preference items for a settings page, decides which ones are visible, tidies
 * the spacer items, and then inflates one view per item into the page's container. Visibility
 * comes from key-specific rules backed by shared preferences, device storage, the SDK level and
 * login state, and every item with a non-empty key is indexed in itemMap. Views are then built in
 * list order: spacers into extraViews, group titles into headerViews, and other items into
 * itemViews and into viewMap by key. It must run where the container's views may be changed, since
 * it adds views to it directly.
 */
package com.vivo.vreader.novel.setting;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.SystemPropertiesReader;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.download.storage.DeviceStorageManager;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.view.PreferenceViewHolder;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SettingsItemsCallback implements SettingStore.OnSettingsLoadedListener {

    public final AbstractSettingPage settingPage;

    public SettingsItemsCallback(AbstractSettingPage abstractSettingPage) {
        this.settingPage = abstractSettingPage;
    }

    @Override
    public final void onSettingsLoaded(List list) {
        AbstractSettingPage abstractSettingPage = this.settingPage;
        Activity activity = abstractSettingPage.activity;
        // A page whose activity is gone or destroyed ignores the result entirely; items is not
        // even assigned, so nothing is inflated.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        abstractSettingPage.items = list;
        if (list != null) {
            for (PreferenceItem preferenceItem : (List<PreferenceItem>) list) {
                String str = preferenceItem.key;
                if (!TextUtils.isEmpty(str)) {
                    str.equals("website_settings");
                    if (str.equals("debug_menu")) {
                        // The debug entry stays hidden unless the debug_menu flag has been set to
                        // true in shared preferences.
                        preferenceItem.visible = AppSharedPrefs.getInstance().prefs.getBoolean("debug_menu", false);
                    } else if (str.equals("follow_system_night_mode")) {
                        // The night-mode info must exist or this throws; the follow-system entry
                        // is hidden in every case.
                        Objects.requireNonNull(DeviceInfo.getNightModeInfo());
                        preferenceItem.visible = false;
                    } else {
                        if (str.equals("select_download_directory")) {
                            DeviceStorageManager deviceStorageManager = DeviceStorageManager.getInstance();
                            boolean visible;
                            // The storage manager is read under its loadLock after waitUntilLoaded
                            // returns, and sdCardFlag caches the SD-card property so the system
                            // property is read only once per manager.
                            synchronized (deviceStorageManager.loadLock) {
                                deviceStorageManager.waitUntilLoaded();
                                if (!deviceStorageManager.supportTf) {
                                    if (deviceStorageManager.sdCardFlag == null) {
                                        // Only the exact value "1" counts as support; a missing
                                        // property falls back to "0" and hides the entry unless
                                        // the device supports TF storage.
                                        deviceStorageManager.sdCardFlag = Boolean.valueOf("1".equals(SystemPropertiesReader.get("persist.sys.sd_card_support", "0")));
                                    }
                                    visible = deviceStorageManager.sdCardFlag.booleanValue();
                                } else {
                                    visible = true;
                                }
                            }
                            preferenceItem.visible = visible;
                        } else if (str.equals("system_download_page")) {
                            // The system download page entry is shown only below Android O (API
                            // 26).
                            preferenceItem.visible = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                        } else {
                            boolean popUpWindowItem = TextUtils.equals(str, "pref_pop_up_window_group_title")
                                    || TextUtils.equals(str, "push_in_application")
                                    || TextUtils.equals(str, "point_toast_switch");
                            if (popUpWindowItem) {
                                BrowserSettings browserSettings = BrowserSettings.getInstance();
                                // All three pop-up related entries follow one preference, which
                                // defaults to shown.
                                preferenceItem.visible = AppSharedPrefs.getInstance().getBoolean("pref_pop_up_window_message", true);
                            } else if (TextUtils.equals(str, "pref_message_setting_reply_remind") && !AccountManager.getInstance().isLogin()) {
                                preferenceItem.visible = false;
                            }
                        }
                    }
                    // Indexed under the key as loaded; space items renamed further down stay in
                    // this map under their original key.
                    abstractSettingPage.itemMap.put(preferenceItem.key, preferenceItem);
                }
            }
        }
        // Hide space items that would be leading or doubled after the visible items are resolved.
        List<PreferenceItem> list2 = abstractSettingPage.items;
        PreferenceItem lastVisibleItem = null;
        // For example, with every item visible, [space, A, space, space, B, space] ends as A,
        // space, B: the first space has nothing visible before it, the fourth follows a visible
        // space, and the last one is trailing.
        if (list2 != null && list2.size() >= 1) {
            ArrayList arrayList = new ArrayList();
            Iterator<PreferenceItem> it = abstractSettingPage.items.iterator();
            while (it.hasNext()) {
                PreferenceItem next = it.next();
                if (next != null) {
                    // lastVisibleItem advances only over visible items, so hidden items between
                    // two spaces do not keep both spaces shown.
                    if (lastVisibleItem != null) {
                        int nextType = next.viewType;
                        if (nextType == 7) {
                            int previousType = lastVisibleItem.viewType;
                            if (previousType != 7) {
                                // A space that follows a visible non-space item is forced visible,
                                // even if it was loaded hidden.
                                next.visible = true;
                                if (previousType == 10) {
                                    if (previousType == 10) {
                                        arrayList.add(lastVisibleItem);
                                    }
                                } else {
                                    arrayList.add(lastVisibleItem);
                                }
                            } else {
                                next.visible = false;
                            }
                        } else {
                            int previousType = lastVisibleItem.viewType;
                            if (previousType != 7 && previousType != 10) {
                                arrayList.add(lastVisibleItem);
                            } else if (previousType == 10) {
                                arrayList.add(lastVisibleItem);
                            }
                        }
                    } else if (next.viewType == 7) {
                        next.visible = false;
                    }
                    if (next.visible) {
                        lastVisibleItem = next;
                    }
                }
            }
            // A space left as the last visible item would trail the page, so it is hidden.
            if (lastVisibleItem != null) {
                int lastType = lastVisibleItem.viewType;
                if (lastType == 7 || lastType == 10) {
                    if (lastType == 10) {
                        arrayList.add(lastVisibleItem);
                    } else if (lastType == 7) {
                        lastVisibleItem.visible = false;
                    }
                } else {
                    arrayList.add(lastVisibleItem);
                }
            }
        }
        // position counts every view added, not only spaces, so a space that is the third view
        // gets the key "space_2".
        int position = 0;
        for (PreferenceItem item : abstractSettingPage.items) {
            int viewType = item.viewType;
            if (viewType == 7) {
                item.key = "space_" + position;
                View spaceView = LayoutInflater.from(abstractSettingPage.activity).inflate(R.layout.setting_group_space, abstractSettingPage.container, false);
                // 0 and 8 are View.VISIBLE and View.GONE; hidden items still get an inflated view
                // that is added to the container as gone.
                spaceView.setVisibility(item.visible ? 0 : 8);
                spaceView.setTag(item.key);
                spaceView.findViewById(R.id.space).setBackgroundColor(SkinHelper.getColor(R.color.setting_split_line));
                spaceView.setBackground(SkinHelper.getDrawable(R.drawable.buttom_sheet_item_bg));
                abstractSettingPage.extraViews.add(spaceView);
                abstractSettingPage.container.addView(spaceView);
                position++;
            } else if (viewType == 8) {
                View headerView = LayoutInflater.from(abstractSettingPage.activity).inflate(R.layout.setting_group_title, abstractSettingPage.container, false);
                TextView textView = (TextView) headerView.findViewById(R.id.group_title);
                textView.setText(item.title);
                textView.setTextColor(SkinHelper.getColor(R.color.preference_category_color));
                headerView.setBackground(SkinHelper.getDrawable(R.drawable.buttom_sheet_item_bg));
                textView.setBackground(SkinHelper.getDrawable(R.drawable.preference_background_color));
                headerView.setTag(item.key);
                headerView.findViewById(R.id.space).setBackgroundColor(SkinHelper.getColor(R.color.setting_split_line));
                headerView.setVisibility(item.visible ? 0 : 8);
                abstractSettingPage.headerViews.add(headerView);
                abstractSettingPage.container.addView(headerView);
                position++;
            } else {
                View itemView = LayoutInflater.from(abstractSettingPage.activity).inflate(R.layout.item_setting_new, abstractSettingPage.container, false);
                // Items of type 10 get no click handler, so tapping them does nothing at this
                // level.
                if (item.viewType != 10) {
                    itemView.setOnClickListener(new SettingItemClickListener(abstractSettingPage));
                }
                itemView.setTag(item.key);
                PreferenceViewHolder preferenceViewHolder = new PreferenceViewHolder(itemView, item);
                // The night-mode checkbox reflects the current skin selection rather than a stored
                // preference value.
                if (TextUtils.equals(item.key, "novel_night_mode")) {
                    boolean isBlackThemeSelected = SkinManager.getInstance().isBlackThemeSelected();
                    preferenceViewHolder.checkBox.setChecked(isBlackThemeSelected);
                }
                abstractSettingPage.viewMap.put(item.key, preferenceViewHolder);
                if (TextUtils.equals(item.key, "reset_default_preferences")) {
                    preferenceViewHolder.titleView.setTextColor(SkinHelper.getColor(R.color.global_color_blue));
                }
                // Type 5 items carry a SettingItemViewListener in the holder's tag, bound to this
                // item and its view.
                if (item.viewType == 5) {
                    preferenceViewHolder.tag = new SettingItemViewListener(abstractSettingPage, item, itemView);
                }
                // Every item that is neither a spacer nor a group title is reachable both by key
                // through viewMap and in list order through itemViews.
                abstractSettingPage.itemViews.add(preferenceViewHolder);
                abstractSettingPage.container.addView(itemView);
                position++;
            }
        }
    }
}
