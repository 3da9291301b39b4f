/*
 * Boolean settings go straight to the app-wide AppSharedPrefs under the caller's key, so stores
 * with different settingId values read and write the same entries. OnSettingsLoadedListener hands
 * a loaded item list to its receiver.
 */
package com.vivo.vreader.novel.setting;

import android.content.Context;

import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.util.List;

/**
 * 设置配置缓存.
 */
public class SettingStore {

    public Context context;

    public int settingId;

    public SettingStore(Context context, int settingId) {
        this.context = context;
        this.settingId = settingId;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return AppSharedPrefs.getInstance().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        AppSharedPrefs.getInstance().prefs.putBoolean(key, value);
    }

    public interface OnSettingsLoadedListener {
        void onSettingsLoaded(List<PreferenceItem> itemList);
    }
}
