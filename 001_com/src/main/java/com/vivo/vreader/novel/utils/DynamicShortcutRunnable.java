/*
 * Rebuilds the app's dynamic launcher shortcuts from the entrance list stored in BookshelfSp under
 * key_novel_short_cut_config. An empty or unparsable list clears every dynamic shortcut. Otherwise
 * each entry is stamped with the home type from the extras. NovelUtils.isShortcutOutdated then
 * decides whether anything changed, and only in that case are all shortcuts removed and rebuilt.
 * Any exception is logged and swallowed.
 */
package com.vivo.vreader.novel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.EntranceConfig;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态快捷方式
 */
public final class DynamicShortcutRunnable implements Runnable {
    public final Context context;
    /**
     * Template copied into each shortcut's own bundle. It also supplies the home type applied to
     * every entry.
     */
    public final PersistableBundle extras;

    public DynamicShortcutRunnable(Context context, PersistableBundle extras) {
        this.context = context;
        this.extras = extras;
    }

    @Override
    public final void run() {
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            List<EntranceConfig> configs = JsonUtils.parseArray(BookshelfSp.SP.getString(
                    "key_novel_short_cut_config", ""), EntranceConfig.class);
            // Covers both a missing key (default "") and a value that parses to nothing.
            if (configs == null || configs.isEmpty()) {
                // 没有动态快捷方式的情况需要清除
                shortcutManager.removeAllDynamicShortcuts();
                return;
            }

            for (EntranceConfig config : configs) {
                if (config == null) {
                    continue;
                }
                // Every entry gets the same home type, 0 when the key is absent. It is set before
                // the outdated check so that comparison sees it.
                config.homeType = extras.getInt("BUNDLE_KEY_HOME_TYPE", 0);
            }

            // Returns without touching the launcher when the current shortcuts still match, which
            // avoids needless remove/add cycles.
            if (!NovelUtils.isShortcutOutdated(shortcutManager, configs)) {
                return;
            }

            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            for (EntranceConfig config : configs) {
                if (config == null) {
                    continue;
                }
                Intent intent = NovelUtils.buildShortcutIntent(config);
                PersistableBundle persistableBundle = new PersistableBundle();
                // A fresh bundle per shortcut keeps the per-entry keys below out of the shared
                // extras.
                persistableBundle.putAll(extras);
                persistableBundle.putInt("shortcut_entrance_type", config.entranceType);
                // Concatenates the entrance type, the label and the icon looked up with the sum
                // entranceType + homeType. For example, type 2 with home type 1 looks up icon 3,
                // and the string becomes "2" + label + that icon value.
                int shortcutHash = (config.entranceType + config.copyWriting
                        + NovelUtils.getShortcutIcon(config.entranceType + config.homeType)).hashCode();
                persistableBundle.putInt("shortcut_entrance_id", shortcutHash);

                // The shortcut id is the entrance type, so entries sharing a type share an id.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, String.valueOf(config.entranceType))
                        .setShortLabel(config.copyWriting)
                        .setLongLabel(config.copyWriting)
                        .setExtras(persistableBundle)
                        .setIcon(Icon.createWithResource(context, NovelUtils.getShortcutIcon(config.entranceType)))
                        .setIntent(intent)
                        .build();
                shortcutInfos.add(shortcutInfo);
            }
            // 移除再添加
            shortcutManager.removeAllDynamicShortcuts();
            // Removing first drops shortcuts that are no longer configured before the new set is
            // added.
            shortcutManager.addDynamicShortcuts(shortcutInfos);
        } catch (Exception e) {
            VivoLog.debug("ShortcutInfoUtils", "addDynamicShortcuts Exception", e);
        }
    }
}
