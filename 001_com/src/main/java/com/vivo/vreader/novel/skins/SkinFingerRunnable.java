/*
 * Decides whether skin packages must be installed by comparing SkinManager's fingerprint string
 * with the one saved under pref_skin_finger. If the strings match, or no entry's value changed, it
 * goes straight to loadThemes. Otherwise it starts an InstallSkinTask, which saves the new
 * fingerprint when it succeeds.
 */
package com.vivo.vreader.novel.skins;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 解析皮肤指纹,按需安装皮肤并加载主题
 */
public class SkinFingerRunnable implements Runnable {

    public final SkinManager manager;

    public SkinFingerRunnable(SkinManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // An empty fingerprint or the literal "$novelSkinFinger" is rejected with an exception
        // before anything is parsed.
        if (TextUtils.isEmpty(manager.skinFinger) ||
                TextUtils.equals(manager.skinFinger, "$novelSkinFinger")) {
            throw new IllegalArgumentException("mSkinFinger can not be null or default");
        }
        Map<String, String> skinMap = SkinManager.parseFinger(manager.skinFinger);
        if (skinMap == null || skinMap.isEmpty()) {
            throw new IllegalArgumentException("skin is null, it's error");
        }
        String fingerFromSp =
                BookshelfSp.SP.getString("pref_skin_finger", "");
        if (TextUtils.equals(manager.skinFinger, fingerFromSp)) {
            // 不需要增量安装
            VivoLog.debug(SkinManager.TAG, "skin is same");
            manager.loadThemes();
        } else {
            // 安装
            Map<String, String> spMap = SkinManager.parseFinger(fingerFromSp);
            List<String> needInstallIds = new ArrayList<>();
            for (Map.Entry<String, String> entry : skinMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // An empty saved string parses to null, so every key counts as changed. Example: a
                // saved string with a different value for blackColorTheme.skin lists only that
                // key. The two strings can differ while every value still matches, and then the
                // list stays empty.
                if (spMap == null || !TextUtils.equals(value, spMap.get(key))) {
                    needInstallIds.add(key);
                }
            }
            if (needInstallIds.size() <= 0) {
                manager.loadThemes();
            } else {
                // The list only decides whether an install happens; the task itself copies every
                // bundled asset.
                SkinManager.InstallSkinTask task = manager.new InstallSkinTask();
                task.execute();
            }
        }
    }
}
