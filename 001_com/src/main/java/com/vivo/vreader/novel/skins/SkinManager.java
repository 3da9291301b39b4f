/*
 * Keeps the reader's skin state: the installed skin packages, the theme rows read from the
 * novel_theme table, and which theme is active. InstallSkinTask copies packaged skins from assets
 * into a private directory and records their paths in that table. loadThemes reads the rows back
 * in _id order and, when listeners exist, posts switchSkin to the main thread with the reader's
 * background style index. switchSkin builds Resources from the chosen file, publishes them through
 * NovelSkinResources.sThemeResources and notifies the listeners. themes and listeners are plain
 * lists with no locking, and loadThemes can run on a background thread.
 */
package com.vivo.vreader.novel.skins;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.LazyValue;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.db.NovelThemeDbHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：皮肤管理器，负责 1.安装，2.切换 3.更新 皮肤信息
 */
public class SkinManager {

    /**
     * getInstance returns the value held by instanceHolder, whose create() builds a new
     * SkinManager.
     */
    public static LazyValue<SkinManager> instanceHolder =
            new LazyValue<SkinManager>() {
                @Override
                public SkinManager create() {
                    return new SkinManager();
                }
            };
    public static SkinManager getInstance() {
        return instanceHolder.getValue();
    }

    static final String TAG = "NOVEL_NovelSkinManager";

    // 皮肤指纹：各皮肤文件名与其校验值，以 | 分隔
    public String skinFinger = "whiteColorTheme.skin:708e8531f2d7592a50147df26d3b99c8|blackColorTheme.skin:758795bdd9d74c94a5e6aa6f6c6dcc58|yellowColorTheme.skin:392f76863f46ca5897d950b9005985af|redColorTheme.skin:8b832dcc0622337aaeedfe5c9b4a5f79|greenColorTheme.skin:ca46f24bfc6b149df3a0bc96534fa21f";

    /**
     * Splits the string on "|" (escaped because split takes a regex), then splits each piece on
     * ":" and uses the first field as the key and the second as the value. A repeated key keeps
     * its last value. Example: "a.skin:1|b.skin:2" gives {a.skin=1, b.skin=2}. An empty input, or
     * one like "|" that splits into nothing, gives null.
     */
    public static Map<String, String> parseFinger(String skinFinger) {
        if (TextUtils.isEmpty(skinFinger)) {
            return null;
        }
        String[] strings = skinFinger.split("\\|");
        if (strings.length <= 0) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        for (String string : strings) {
            String[] splits = string.split(":");
            if (splits.length > 0) {
                result.put(splits[0], splits[1]);
            }
        }
        return result;
    }

    // 当前使用的主题id,默认为白色主题
    public String currentTheme = "whiteColorTheme";

    // 皮肤变化监听者
    public List<SkinChangeListener> listeners;

    /**
     * Theme rows in _id order. switchSkin and the reader's background style index both use
     * positions in this list. loadThemes replaces the list with a new one rather than editing it.
     */
    public List<NovelThemeItem> themes;

    /**
     * doInBackground does the file and database work on AsyncTask's worker thread, and
     * onPostExecute runs on the main thread.
     */
    public class InstallSkinTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            boolean hasSkinFromAsset = false;
            // 删除旧主题
            File hostRoot = AdSdkUtils.getCoreContext().getDir("novel_skin",
                    Context.MODE_PRIVATE);
            // Clears the skin directory first. Every plain file is deleted, and so is every
            // subdirectory whose name starts with "-", the prefix used for the install folders
            // below. Other subdirectories are kept.
            File[] children = hostRoot.listFiles();
            if (children != null && children.length > 0) {
                for (File info : children) {
                    if (info.isFile()) {
                        NovelReaderUtils.deleteRecursively(info);
                    } else {
                        if (info.getName().startsWith("-")) {
                            NovelReaderUtils.deleteRecursively(info);
                        }
                    }
                }
            }
            // 复制assets中的皮肤包到私有目录
            String[] assets = null;
            try {
                assets = AdSdkUtils.getCoreContext().getAssets().list("novel_skin");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If assets/novel_skin is unreadable or empty, the task returns false, so
            // onPostExecute neither saves the fingerprint nor reloads the themes.
            if (assets != null && assets.length > 0) {
                hasSkinFromAsset = true;
            }
            if (!hasSkinFromAsset) {
                return false;
            }
            for (String picName : assets) {
                if (TextUtils.isEmpty(picName)) {
                    continue;
                }
                // Example: "blackColorTheme.skin" gives the id "blackColorTheme" and the
                // destination novel_skin/-blackColorTheme/blackColorTheme.skin inside the app's
                // private directory.
                String itemId = getItemId(picName);
                String destFile = AdSdkUtils.getCoreContext().getDir(
                        "novel_skin", Context.MODE_PRIVATE) +
                                File.separator + "-" + itemId + File.separator + picName;
                boolean copyResult = copyFileFromAsset("novel_skin" + File.separator + picName,
                        destFile);
                if (copyResult) {
                    NovelThemeItem themeItem = new NovelThemeItem();
                    themeItem.themeId = itemId;
                    themeItem.themeFileSavePath = destFile;
                    VivoLog.info("NOVEL_NovelThemeDbOperator",
                            "updateThemeItemByThemeId: themeItem = " + themeItem);
                    // Only an existing novel_theme row with this theme_id is updated, and no row
                    // is inserted, so copyResult ends false when no row matches. That outcome is
                    // only logged and does not change the task's result.
                    if (!TextUtils.isEmpty(themeItem.themeId)) {
                        ContentValues values = NovelReaderUtils.toContentValues(themeItem);
                        copyResult = NovelThemeDbHelper.getInstance().update(
                                "novel_theme", values,
                                        "theme_id = ?",
                                        new String[]{themeItem.themeId}) > 0;
                    } else {
                        copyResult = false;
                    }
                }
                VivoLog.debug(TAG, "install skin: " + picName + ", " + copyResult);
            }
            // Returns true once any asset is listed, whatever each copy or update did.
            return true;
        }

        /**
         * 取文件名去掉扩展名的部分，没有扩展名时返回null
         */
        private String getItemId(String fileName) {
            // Examples: ".skin" gives an empty id, which the caller treats like a missing one, and
            // both "a." and "a" give null.
            int lastIndexOf;
            if (!TextUtils.isEmpty(fileName) && (lastIndexOf = fileName.lastIndexOf(".")) >= 0
                    && lastIndexOf < fileName.length() - 1) {
                return fileName.substring(0, lastIndexOf);
            }
            return null;
        }

        /**
         * Creates any missing parent folders and overwrites an existing file. It copies in
         * 8192-byte chunks until read returns a non-positive count and reports any exception as
         * false. The finally block closes both streams quietly, which also covers the failure path
         * where the explicit closes never ran.
         */
        private boolean copyFileFromAsset(String assetPath, String destPath) {
            if (TextUtils.isEmpty(assetPath)) {
                return false;
            }
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                File parentFile = destFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
            }
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            try {
                input = new BufferedInputStream(AdSdkUtils.getCoreContext().getAssets().open(assetPath));
                output = new BufferedOutputStream(new FileOutputStream(destFile));
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer, 0, 8192)) > 0) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                AdSdkUtils.closeQuietly(output);
                AdSdkUtils.closeQuietly(input);
            }
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // A null or false result leaves pref_skin_finger unchanged, so the next fingerprint
            // check still sees a difference and installs again.
            if (isSuccess == null || !isSuccess) {
                return;
            }
            String skinFinger = SkinManager.this.skinFinger;
            // Once the fingerprint is saved, a later SkinFingerRunnable run takes the no-install
            // path.
            BookshelfSp.SP.putString("pref_skin_finger", skinFinger);
            // loadThemes queries the database, so it is scheduled off the main thread.
            ThreadManager.getInstance().runOnBackground(new Runnable() {
                @Override
                public void run() {
                    loadThemes();
                }
            });
        }
    }

    public SkinManager() {
        VivoLog.debug(TAG, "mSkinFinger = " + skinFinger);
        this.listeners = new ArrayList<>();
        this.themes = new ArrayList<>();
    }

    /**
     * Duplicates are allowed, and each copy is notified separately.
     */
    public void addListener(SkinChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(SkinChangeListener listener) {
        // Removes only the first matching entry.
        this.listeners.remove(listener);
    }

    /**
     * 初始化/更新 - 读取有效主题数据,并切换到当前选中的皮肤
     */
    public final void loadThemes() {
        // Callers include onPostExecute's background runnable and SkinFingerRunnable, so this log
        // records which thread the method is on.
        VivoLog.debug(TAG, "onSkinPrepared: isMainThread = " + (Looper.getMainLooper() ==
                Looper.myLooper()));
        ArrayList<NovelThemeItem> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every novel_theme row ordered by _id. A query or read error is logged, and the
            // rows read up to that point are kept.
            cursor = NovelThemeDbHelper.getInstance().queryOrdered(
                    "novel_theme", null, null,
                    null, null, null,
                    "_id", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(NovelReaderUtils.readThemeItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.warn("NOVEL_NovelThemeDbOperator", "getAllThemes error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Replaces the list reference, so anyone holding the old list keeps seeing it unchanged.
        themes = result;
        // Without listeners no switch happens and currentTheme keeps its value. Otherwise the
        // switch is posted to the main thread, using the reader's background style index as a
        // position in themes.
        if (!this.listeners.isEmpty()) {
            // 在主线程切换到当前选中的皮肤
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    SkinManager.this.switchSkin(ReaderSettings.getInstance().getBackgroundStyleIndex());
                }
            });
        }
    }

    /**
     * 更换皮肤的方法
     */
    public boolean switchSkin(int index) {
        // Returns false with no side effects in any of these cases: the index is out of range, the
        // row is null, its id is empty or equals currentTheme, it has no file path, or no
        // Resources can be built from the file. Example: with three themes, index 3 returns false
        // at once. Because currentTheme starts as whiteColorTheme, a first switch to that theme
        // does nothing.
        boolean successChange = false;
        if (index < 0 || index >= themes.size()) {
            return successChange;
        }
        NovelThemeItem theme = themes.get(index);
        if (theme == null) {
            VivoLog.debug(TAG, "changeToSkin: themeItem is null.");
            return successChange;
        }
        String themeId = theme.themeId;
        if (TextUtils.isEmpty(themeId) || themeId.equals(currentTheme)) {
            VivoLog.debug(TAG, "changeToSkin: theme is same");
            return successChange;
        }
        if (!TextUtils.isEmpty(theme.themeFileSavePath)) {
            // 切换不同资源文件,并更新
            Resources resources = NovelSkinResources.createResourcesFromApk(theme.themeFileSavePath);
            if (resources != null) {
                NovelSkinResources.sThemeResources = resources;
                successChange = true;
            }
        }

        // currentTheme changes only after the Resources are published, so a failed switch leaves
        // the old theme active and can be retried.
        if (successChange) {
            currentTheme = themeId;
            // 回调皮肤更改
            for (SkinChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onSkinChanged2();
                }
            }
        }
        return successChange;
    }

    /**
     * Returns the first row whose id is blackColorTheme, or null when no row has that id.
     */
    public NovelThemeItem getBlackTheme() {
        for (NovelThemeItem item : themes) {
            if ("blackColorTheme".equals(item.themeId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns 0 when themes is null, when the black theme is the first row, and when no row is
     * black. Example: rows white, black, yellow give 1.
     */
    public int getBlackThemeIndex() {
        if (themes == null) {
            return 0;
        }
        int blackIndex = 0;
        int themesSize = themes.size();
        for (int index = 0; index < themesSize; index++) {
            NovelThemeItem item = themes.get(index);
            if ("blackColorTheme".equals(item.themeId)) {
                blackIndex = index;
                break;
            }
        }
        return blackIndex;
    }

    /**
     * Compares the black theme's position with the reader's background style index, so with no
     * black row the result is true whenever index 0 is selected.
     */
    public boolean isBlackThemeSelected() {
        int blackIndex = getBlackThemeIndex();
        int currentIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
        return blackIndex == currentIndex;
    }
}
