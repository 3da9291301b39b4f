/*
 * Looks up colors, color state lists and drawables for the novel reader across three static
 * Resources sets: the app's own, a theme set, and a skin set built lazily from an APK file on
 * disk. getThemeColor loads the skin set on first use and tries it first. When the skin set is
 * absent or the lookup throws, it falls back to getThemeOrAppColor. That method and its siblings
 * use SkinHelper in night mode, and otherwise try the theme set and then the app set. An app id is
 * carried into another package by its entry name and type, looked up under the package
 * com.vivo.vreader.novel.themes. sAppResources must be assigned before any lookup, since every
 * path reads it.
 */
package com.vivo.vreader.novel.skins;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;

import java.lang.reflect.Method;

public class NovelSkinResources {

    private static final String TAGS = "NOVEL_NovelSkinResources";

    /**
     * Base set: entry names and types of incoming ids are read from it, and its display metrics
     * and configuration are copied into skin resources.
     */
    public static Resources sAppResources;
    /**
     * Theme set; when it is the same object as sAppResources, ids are used unchanged.
     */
    public static Resources sThemeResources;
    /**
     * Stays null until loadSkinResources succeeds, so a failed load is retried on the next
     * getThemeColor call.
     */
    public static Resources sSkinResources;

    /**
     * Reaches addAssetPath by reflection. Any failure, a return value of 0 included, is logged and
     * then rethrown, so the caller can discard the half-built AssetManager.
     */
    public static void addAssetPath(AssetManager assetManager, String path) throws Exception {
        try {
            Class<?> assetManagerCls = assetManager.getClass();
            // 通过反射调用addAssetPath方法获取外部资源的AssetManager
            Method addAssetPathMtd = assetManagerCls.getMethod("addAssetPath", String.class);
            Object object = addAssetPathMtd.invoke(assetManager, path);
            VivoLog.debug(TAGS, "addAssetPath, object = " + object);
            if (Integer.valueOf(0).equals(object)) {
                throw new IllegalStateException("addAssetPath returned 0: " + path);
            }
        } catch (Exception e) {
            VivoLog.error(TAGS, "addAssetPath exception：", e);
            throw e;
        }
    }

    public static Resources createResourcesFromApk(String path) {
        AssetManager assetManager = null;
        try {
            // A fresh AssetManager holds no paths until addAssetPath adds the APK to it.
            assetManager = AssetManager.class.newInstance();
            addAssetPath(assetManager, path);
        } catch (Exception e) {
            VivoLog.error(TAGS, "createResourcesFromApk exception:", e);
            // Drops the manager so a half-built one is never wrapped; the caller then gets null.
            assetManager = null;
        }
        // Only dereferenced when the manager was built, so sAppResources must be set by the time a
        // load succeeds.
        Resources appRes = sAppResources;
        if (assetManager != null) {
            return new Resources(assetManager,
                    appRes.getDisplayMetrics(), appRes.getConfiguration());
        } else {
            return null;
        }
    }

    public static int getThemeColor(@ColorRes int id) {
        try {
            loadSkinResources();
            if (sSkinResources == null) {
                return getThemeOrAppColor(id);
            }
            // An entry missing from the skin package gives id 0, so getColor throws
            // Resources.NotFoundException and the catch below falls back to the theme or app
            // color.
            int resourceId = resolveSkinResourceId(id);
            return sSkinResources.getColor(resourceId);
        } catch (Exception e) {
            return getThemeOrAppColor(id);
        }
    }

    public static int resolveSkinResourceId(@ColorRes int id) {
        // Skips the name lookup when no skin is loaded or the skin is the app set itself,
        // returning the id as is.
        if (sSkinResources != sAppResources && sSkinResources != null) {
            String name = sAppResources.getResourceEntryName(id);
            String type = sAppResources.getResourceTypeName(id);
            int themeId = sSkinResources.getIdentifier(
                    name, type, "com.vivo.vreader.novel.themes");
            return themeId;
        }
        return id;
    }

    @ColorInt
    @SuppressLint("NewApi")
    public static int getThemeOrAppColor(@ColorRes int id) {
        // Night mode bypasses the theme set entirely.
        if (SkinState.isNightMode()) {
            return SkinHelper.getColor(id);
        }
        int themeId = resolveThemeResourceId(id);
        try {
            // A name not found in the theme package yields 0, which makes getColor throw, so the
            // app color for the original id is returned instead.
            return sThemeResources.getColor(themeId);
        } catch (Exception e) {
            return sAppResources.getColor(id);
        }
    }

    public static ColorStateList getColorStateList(@ColorRes int id) {
        if (SkinState.isNightMode()) {
            return SkinHelper.getColorStateList(id);
        }
        int themeId = resolveThemeResourceId(id);
        try {
            return sThemeResources.getColorStateList(themeId);
        } catch (Exception e) {
            return sAppResources.getColorStateList(id);
        }
    }

    @SuppressLint("NewApi")
    public static Drawable getDrawable(@DrawableRes int id) {
        if (SkinState.isNightMode()) {
            return SkinHelper.getDrawable(id);
        }
        int themeId = resolveThemeResourceId(id);
        try {
            return sThemeResources.getDrawable(themeId);
        } catch (Exception e) {
            return sAppResources.getDrawable(id);
        }
    }

    public static int resolveThemeResourceId(@ColorRes int id) {
        // Identity check, not equals: the same object means no mapping is needed; otherwise the id
        // is mapped to the theme entry of the same name and type, or 0 if the theme has none.
        if (sThemeResources == sAppResources) {
            return id;
        }
        String name = sAppResources.getResourceEntryName(id);
        String type = sAppResources.getResourceTypeName(id);
        int themeId = sThemeResources.getIdentifier(name, type, "com.vivo.vreader.novel.themes");
        return themeId;
    }

    public static void loadSkinResources() {
        // Only a call that finds no skin set builds one, from the black theme's saved path; an
        // empty path leaves the field null.
        if (sSkinResources == null) {
            NovelThemeItem item = SkinManager.getInstance().getBlackTheme();
            if (item != null && !TextUtils.isEmpty(item.themeFileSavePath)) {
                sSkinResources = createResourcesFromApk(item.themeFileSavePath);
            }
        }
    }
}
