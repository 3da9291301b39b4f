/*
 * Tracks the active app skin, saves it as JSON in the pref_skin preference store, and applies it
 * to the SkinResources singleton. SkinInstallTask copies each bundled .skin asset into a private
 * skin folder on a background thread, writes blurred images, and records NightMode and BaseMode
 * items. Then loadCurrentSkin runs on the main thread, reads the saved theme and calls
 * changeToSkin. changeToSkin sets up resources by theme type, saves the theme, broadcasts the
 * change and notifies listeners; listener dispatch throws off the main thread. SkinState reads and
 * writes this class's fields through the static instance.
 */
package com.vivo.vreader.common.skin.skin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.data.BaseThemeItem;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinManager {

    /**
     * Hooks supplied by the caller. shouldApplyTheme can reject an installed item before it is
     * saved; SkinInstallTask passes false as its second argument. onSkinSwitched receives the
     * previous id after a forced switch. onThemeSelected receives each theme that
     * SkinState.changeSkin applies successfully.
     */
    public interface SkinCallback {
        void onSkinSwitched(String previousSkin);
        void onThemeSelected(BaseThemeItem theme);
        boolean shouldApplyTheme(BaseThemeItem theme, boolean isBaseTheme);
    }

    public Context context = null;
    public SpStore prefStore = null;
    public Handler handler = null;

    /**
     * Written to pref_skin_finger once an install pass succeeds.
     */
    public String skinFingerprint;
    /**
     * Id of the active skin, compared with the literals theme_default and NightMode throughout;
     * only a successful changeToSkin changes it.
     */
    public String currentSkin = "theme_default";
    public ArrayList<SkinChangedListener> listeners = null;
    /**
     * Static handle used by SkinState and by changeToSkin's BaseMode lookups; nothing in this
     * class assigns it.
     */
    public static SkinManager instance = null;
    /**
     * Theme item behind currentSkin; changeToSkin does nothing while it is null, and its JSON is
     * what gets saved.
     */
    public BaseThemeItem currentTheme;
    /**
     * Theme to restore when leaving night mode. It is loaded from key_before_changeto_NightMode,
     * and getBeforeNightModeTheme replaces it with a default item when its file is gone.
     */
    public BaseThemeItem beforeNightModeTheme = null;
    public SkinCallback callback;

    /**
     * Makes the next loadCurrentSkin read the NightMode item instead of the saved skin, one time
     * only.
     */
    public boolean legacySkinPending = false;
    /**
     * InstallDoneRunnable sets this back to true after the install pass and reload finish.
     */
    public boolean skinReady = true;

    public interface SkinChangedListener {
        void onSkinChanged();
    }

    /**
     * Static, so the per-package value set by the constructor replaces this default for every
     * instance.
     */
    public static String skinChangedAction = "com.vivo.vreader.skinchanged.action";

    public SkinManager(Context context, String skinFlag, SkinCallback callback) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
        prefStore = SpFactory.openSpInMode(context, "pref_skin", Context.MODE_WORLD_READABLE, true);
        skinFingerprint = skinFlag;
        beforeNightModeTheme = readThemeItem("key_before_changeto_NightMode");
        this.callback = callback;
        skinChangedAction = this.context.getPackageName() + ".skinchanged.action";
        // changeToSkin also writes theme JSON under this key, so the check below matches only when
        // the stored value is exactly this package string.
        String lastSkin = prefStore.getString("pref_current_skin_pkg", "theme_default");
        if ("com.vivo.vreader.skin".equals(lastSkin)) {
            legacySkinPending = true;
        }
    }

    public void setForbidFollowSystemNightMode(boolean isForbid) {
        prefStore.putBoolean2("forbid_following_system_night_mode_notice", isForbid);
    }

    public boolean isFollowSystemNightModeForbidden() {
        return prefStore.getBoolean("forbid_following_system_night_mode_notice", false);
    }

    /**
     * Marks night mode as chosen by hand. While set, onConfigurationChanged won't leave night mode
     * when the system turns light; SkinState.changeSkin clears it on every successful switch.
     */
    public void setUserChangeNightModeManual(boolean isSet) {
        prefStore.putBoolean2("user_change_night_mode_manual", isSet);
    }

    /**
     * Read once by loadCurrentSkin, which then saves the current theme as the one to restore from
     * night mode and clears the flag.
     */
    public void setNeedChangeNightModeAfterPrepare(boolean isChange) {
        prefStore.putBoolean2("need_change_night_mode_after_prepare", isChange);
    }

    /**
     * Follows the system's dark mode unless that is forbidden: switches to NightMode when the
     * system turns dark, and back to the theme before night mode when it turns light, unless the
     * user chose night mode by hand.
     */
    public void onConfigurationChanged() {
        if (isFollowSystemNightModeForbidden()) {
            return;
        }
        // Masking keeps only the night bits of uiMode, so an undefined night state counts as light
        // here.
        int uiMode = context.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        boolean systemNight = uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        boolean night = "NightMode".equals(currentSkin);
        if (systemNight && !night) {
            // The NightMode item exists only after the install task has saved it; if it is
            // missing, nothing changes.
            BaseThemeItem nightTheme = readThemeItem("NightMode");
            if (nightTheme != null) {
                // Saves the current theme first so the light branch below can restore it later.
                SkinState.saveBeforeNightMode(false);
                SkinState.changeSkin(nightTheme, false);
            }
        } else if (!systemNight && night
                && !prefStore.getBoolean("user_change_night_mode_manual", false)) {
            // getBeforeNightModeTheme never returns null; when the saved skin file is gone, it
            // falls back to the default theme.
            SkinState.changeSkin(getBeforeNightModeTheme(), false);
        }
    }

    public String getSkinType() {
        // Returns the skinName that changeToSkin's type branches last set: color, picture or null.
        // The default-skin branch leaves it unchanged.
        return SkinResources.getInstance().skinName;
    }

    /**
     * Applies the skin held in currentTheme. The skin argument is only the id that is compared and
     * stored, so callers set currentTheme first. The default id switches SkinResources back to its
     * own resources; any other id branches on currentTheme.themeType.
     */
    public final boolean changeToSkin(String skin, boolean isForce) {
        VivoLog.debug("SkinManager", "mCurrentSkin = " + currentSkin + ", skinPkg = " + skin);
        // && binds tighter than ||. The method returns false when the id is unchanged and not
        // forced, or whenever currentTheme is null, even if forced. Example: currentSkin
        // NightMode, skin NightMode and isForce false give false.
        if (skin.equals(currentSkin) && !isForce || currentTheme == null) {
            return false;
        }
        boolean success = false;
        if (!"theme_default".equals(skin)) {
            SkinResources sr = SkinResources.getInstance();
            BaseThemeItem theme = currentTheme;
            if (theme != null) {
                // Types 1 and 5, and any other value, match no branch below, so a non-default id
                // with those types leaves success false.
                int type = theme.themeType;
                // Type 3 reuses the BaseMode resources. If SkinResources has none loaded yet, the
                // BaseMode item is loaded first, and the theme then takes its name from that
                // fallback.
                if (type == 3) {
                    sr.skinName = "picture";
                    if (sr.loadedResources == null) {
                        sr.changeSkin(instance.readThemeItem("BaseMode"));
                    }
                    sr.fallbackResources = sr.loadedResources;
                    if (sr.loadedTheme == null) {
                        sr.changeSkin(instance.readThemeItem("BaseMode"));
                    }
                    sr.fallbackTheme = sr.loadedTheme;
                    theme.themeName = sr.fallbackTheme.themeName;
                    sr.skinTheme = theme;
                    // For type 3, themes are parsed from the app's own default resources under the
                    // default theme name.
                    sr.themes = sr.parseThemes(sr.defaultResources, sr.defaultTheme.themeName);
                    sr.skinResources = sr.fallbackResources;
                    success = true;
                } else if (type == 2 || type == 4 || type == 6) {
                    // skin packaged as an apk file
                    if (TextUtils.isEmpty(theme.themeFilePath)) {
                        VivoLog.debug("SkinResourcesImpl", "changeSkin error: apkPath is null.");
                    } else {
                        AssetManager assetManager;
                        try {
                            // Builds a fresh AssetManager pointed at the skin file. Any failure
                            // here leaves success false and SkinResources untouched.
                            assetManager = AssetManager.class.newInstance();
                            SkinResources.addSkinAssetPath(assetManager, theme.themeFilePath);
                        } catch (Exception e) {
                            VivoLog.exception("SkinResourcesImpl", "changeSkin exception:", e);
                            assetManager = null;
                        }
                        if (assetManager != null) {
                            // Skin resources share the default display metrics and configuration,
                            // so sizes and qualifiers resolve the same way as for the app.
                            Resources resources = new Resources(assetManager,
                                    sr.defaultResources.getDisplayMetrics(),
                                    sr.defaultResources.getConfiguration());
                            sr.skinResources = resources;
                            String skinType = null;
                            try {
                                // The skin file declares its kind in a Theme_Type string, looked
                                // up with themeName as the package. If that string is missing or
                                // unreadable, skinType stays null and the fallbacks are cleared.
                                int resId = resources.getIdentifier("Theme_Type", "string", theme.themeName);
                                skinType = resources.getString(resId);
                            } catch (Exception e) {
                                //ignore
                            }
                            if ("color".equals(skinType)) {
                                sr.skinName = "color";
                                // Color skins fall back to the app's default resources for
                                // anything they don't define.
                                sr.fallbackResources = sr.defaultResources;
                                sr.fallbackTheme = sr.defaultTheme;
                            } else if ("picture".equals(skinType)) {
                                sr.skinName = "picture";
                                // Picture skins fall back to the loaded BaseMode resources, which
                                // are loaded on demand.
                                if (sr.loadedResources == null) {
                                    sr.changeSkin(instance.readThemeItem("BaseMode"));
                                }
                                sr.fallbackResources = sr.loadedResources;
                                if (sr.loadedTheme == null) {
                                    sr.changeSkin(instance.readThemeItem("BaseMode"));
                                }
                                sr.fallbackTheme = sr.loadedTheme;
                            } else {
                                sr.skinName = null;
                                sr.fallbackResources = null;
                                sr.fallbackTheme = null;
                            }
                            sr.skinTheme = theme;
                            sr.themes = sr.parseThemes(sr.skinResources, theme.themeName);
                            success = true;
                        }
                    }
                }
            }
        } else {
            SkinResources sr = SkinResources.getInstance();
            // The default skin points skin resources back at the app's own and drops any parsed
            // theme map.
            sr.skinResources = sr.defaultResources;
            sr.skinTheme = sr.defaultTheme;
            sr.themes = null;
            success = true;
        }
        VivoLog.debug("SkinManager", "changeToSkin, success = " + success);
        // Only on success: currentSkin and the saved JSON are updated before the broadcast and
        // listeners run, so both see the new state.
        if (success) {
            currentSkin = skin;
            prefStore.putString2("pref_current_skin_pkg", currentTheme.toJson());
            Intent intent = new Intent();
            intent.setAction(skinChangedAction);
            boolean isNightModeFlag = "NightMode".equals(currentSkin);
            intent.putExtra("is_night_mode", isNightModeFlag);
            // Only receivers holding the package's .skinpermission get this broadcast;
            // is_night_mode tells them whether NightMode is now on.
            context.sendBroadcast(intent, context.getPackageName() + ".skinpermission");
            VivoLog.debug("SkinManager", "sendSkinChangedBroadCast " + skinChangedAction + " " + isNightModeFlag);
            // dispatchSkinChange throws when called off the main thread, and by then the state,
            // preference and broadcast above are already done.
            dispatchSkinChange();
        }

        return success;
    }

    /**
     * Returns the saved pre-night theme only if its file still exists. Otherwise it caches and
     * returns a fresh default item with id theme_default and type 1.
     */
    public BaseThemeItem getBeforeNightModeTheme() {
        if (beforeNightModeTheme != null) {
            String skinFilePath = beforeNightModeTheme.themeFilePath;
            boolean hasInstalled = !TextUtils.isEmpty(skinFilePath) &&
                    (new File(skinFilePath)).exists() ? true : false;
            if (hasInstalled) {
                return beforeNightModeTheme;
            }
        }
        BaseThemeItem ret = new BaseThemeItem();
        ret.themeId = "theme_default";
        ret.themeType = 1;
        beforeNightModeTheme = ret;
        return beforeNightModeTheme;
    }

    /**
     * Fills in themeName on the given item, and for type 2 also themeFilePath, then returns the
     * same item. Returns null when the item has no file path and is not type 1.
     */
    public final BaseThemeItem resolveSkinPackage(BaseThemeItem theme) {
        boolean success = false;
        if (!TextUtils.isEmpty(theme.themeFilePath) || theme.themeType == 1) {
            success = true;
        }

        if (!success) {
            return null;
        }

        // Type 3 and unknown types keep their existing themeName.
        switch (theme.themeType) {
            case 1:
            case 5:
                // Types 1 and 5 read their resources from the app's own package.
                theme.themeName = context.getPackageName();
                break;
            case 2:
                String apkPath = theme.themeFilePath;
                File fileName = new File(apkPath);
                // Type 2 paths are moved into the private skin folder, keeping the file name.
                // Example: id NightMode with path /x/NightMode.skin becomes <skin
                // dir>/-NightMode/NightMode.skin.
                theme.themeFilePath = getSkinFilePath(context, theme.themeId, fileName.getName());
                theme.themeName = "com.vivo.vreader.common.skin";
                break;
            case 4:
            case 6:
                theme.themeName = "com.vivo.vreader.common.skin";
                break;
        }

        return theme;
    }

    /**
     * Builds <app skin dir>/-<skinPkg>/<skinName>. The leading dash marks the per-skin folders
     * that SkinInstallTask deletes on each run.
     */
    public final String getSkinFilePath(Context context, String skinPkg, String skinName) {
        return context.getDir("skin", Context.MODE_PRIVATE) +
                File.separator + "-" + skinPkg + File.separator + skinName;
    }

    /**
     * Reads a theme item saved as JSON under key and returns null when the key is absent. Invalid
     * JSON text also gives null. A parsable object missing a field gives an item holding only the
     * fields read before the failure.
     */
    public BaseThemeItem readThemeItem(String key) {
        String jsonStr = prefStore.getString(key, null);
        BaseThemeItem theme = null;
        if (jsonStr == null) {
            return theme;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            theme = new BaseThemeItem();
            theme.themeId = json.getString(BaseThemeItem.JsonKey.themeId.name());
            theme.themeType = json.getInt(BaseThemeItem.JsonKey.themeType.name());
            theme.themeFilePath = json.getString(BaseThemeItem.JsonKey.themeFileSavePath.name());
        } catch (JSONException e) {
            // ignore
        }
        return theme;
    }

    /**
     * Restores the saved skin: reads the item, resolves it, falls back to the default theme,
     * forces changeToSkin, then updates the night-mode bookkeeping. It is reached through
     * InstallDoneRunnable on the main thread, which changeToSkin's listener dispatch requires.
     */
    public final void loadCurrentSkin() {
        BaseThemeItem theme = null;
        // The legacy case is handled once; clearing the flag makes later reloads read
        // pref_current_skin_pkg.
        if (legacySkinPending) {
            legacySkinPending = false;
            theme = readThemeItem("NightMode");
        } else {
            theme = readThemeItem("pref_current_skin_pkg");
        }
        // An item with no id, no file path or type -1 is skipped and currentTheme keeps its
        // previous value. That value is null on first use, so the default below applies.
        boolean isInvalid = null == theme || TextUtils.isEmpty(theme.themeId) ||
                TextUtils.isEmpty(theme.themeFilePath) || theme.themeType == -1;
        if (!isInvalid) {
            // resolveSkinPackage can still return null, which the check below catches.
            currentTheme = resolveSkinPackage(theme);
        }
        if (currentTheme == null) { // error checking
            currentTheme = new BaseThemeItem();
            currentTheme.themeId = "theme_default";
            currentTheme.themeType = 1;
        }

        // Forced, so the saved skin is applied even when currentSkin already holds the same id.
        changeToSkin(currentTheme.themeId, true);

        // Only on the very first run, starting in NightMode counts as a manual choice, so the
        // system turning light won't switch away from it.
        if (!prefStore.getBoolean("check_night_mode_first_time_launch", false)
                    && TextUtils.equals(
                            currentTheme.themeId,
                            "NightMode")) {
            setUserChangeNightModeManual(true);
        }

        prefStore.putBoolean2("check_night_mode_first_time_launch", true);

        // after night mode prepare
        if (prefStore.getBoolean("need_change_night_mode_after_prepare", false)) {
            // Saves the current theme as the one to restore from night mode unless night mode is
            // already on, then clears the request.
            if (!"NightMode".equals(currentSkin)) {
                if (currentTheme != null) {
                    beforeNightModeTheme = currentTheme;
                    prefStore.putString2("key_before_changeto_NightMode", currentTheme.toJson());
                }
            }
            setNeedChangeNightModeAfterPrepare(false);
        }
    }

    /**
     * Installs the bundled skins in the background. doInBackground returns true only when the skin
     * asset folder is non-empty and every .skin asset was copied and accepted.
     */
    public class SkinInstallTask extends AsyncTask<Void, Void, Boolean> {
        // enclosing manager, used by InstallDoneRunnable
        final SkinManager outer = SkinManager.this;

        @Override
        public Boolean doInBackground(Void ... params) {
            VivoLog.debug("SkinManager", "SkinInstallTask --- doInBackground.");
            // reset previous versions
            File skinDir = SkinManager.this.context.getDir("skin", Context.MODE_PRIVATE);
            // Deletes loose files and every dash-prefixed skin folder before copying fresh ones;
            // other folders stay.
            File files[] = skinDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        deleteRecursive(file);
                    } else if (file.getName().startsWith("-")) {
                        deleteRecursive(file);
                    }
                }
            }

            // default skin
            String[] list_skins = null;
            try {
                // A missing asset folder or an IOException leaves the list null, and the task then
                // returns false.
                list_skins = SkinManager.this.context.getAssets().list("skin");
            } catch (IOException e) {
                // ignored
            }
            // Starts true and is ANDed with each skin's result, so one failed or rejected skin
            // makes the whole run false. Skipped entries don't count.
            boolean hadSkin = true;
            if (list_skins != null && list_skins.length > 0) {
                for (String skin : list_skins) {
                    if (TextUtils.isEmpty(skin)) {
                        continue;
                    }
                    // Only entries ending in .skin are installed. Example: NightMode.skin gives
                    // type skin and id NightMode, while readme.txt is skipped.
                    String type = getExtensionName(skin);
                    if (!"skin".equals(type)) {
                        continue;
                    }
                    String id = getFileNameNoExtension(skin);
                    String path = "skin" + File.separator + skin;

                    boolean result = false;
                    String output = "";
                    OutputStream os = null;
                    BufferedInputStream is = null;
                    if (!TextUtils.isEmpty(path)) {
                        output = getSkinFilePath(SkinManager.this.context, id, skin);
                        File desF = new File(output);
                        // Creates the dash folder on first install; an existing file is
                        // overwritten by the stream below.
                        if (!desF.exists()) {
                            File parent = desF.getParentFile();
                            if (parent != null) {
                                parent.mkdirs();
                            }
                        }

                        try {
                            is = new BufferedInputStream(
                                    SkinManager.this.context.getAssets().open(path));
                            os = new BufferedOutputStream(new FileOutputStream(desF));
                            byte b[] = new byte[8 * 1024];
                            int readLen;
                            // Copies in 8 KB chunks until read reports the end of the asset.
                            while ((readLen = is.read(b, 0, b.length)) > 0) {
                                os.write(b, 0, readLen);
                            }
                            os.flush();
                            os.close();
                            is.close();
                            result = true;
                        } catch (Exception e) {
                            VivoLog.exception("SkinManager", "installSkin exception: ", e);
                        } finally {
                            // Closing again in finally releases the streams when the copy throws;
                            // the extra close after a successful copy is ignored.
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (Throwable t) {
                                    // ignored
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Throwable t) {
                                    // ignored
                                }
                            }
                        }
                    }

                    if (result) {
                        Context context = SkinManager.this.context;
                        String apk = output;
                        if (!TextUtils.isEmpty(apk) && !TextUtils.isEmpty(id)) {
                            // parse package name
                            String packageName = "";
                            // Reads the package name from the copied archive; it stays empty if
                            // the file can't be parsed as a package.
                            PackageInfo packageInfo = context.getPackageManager().
                                    getPackageArchiveInfo(apk, 0);
                            if (packageInfo != null) {
                                packageName = packageInfo.packageName;
                            }

                            SkinResources sr = SkinResources.getInstance();
                            AssetManager assetManager = null;
                            try {
                                assetManager = AssetManager.class.newInstance();
                                SkinResources.addSkinAssetPath(assetManager, apk);
                            } catch (Exception e) {
                                VivoLog.exception("SkinResourcesImpl",
                                        "pretreatmentAPKSkin exception:", e);
                                assetManager = null;
                            }
                            if (assetManager != null) {
                                Resources resources = new Resources(assetManager,
                                        sr.defaultResources.getDisplayMetrics(),
                                        sr.defaultResources.getConfiguration());

                                String skinType = null;
                                try {
                                    int resId = resources.getIdentifier(
                                            "Theme_Type", "string", null);
                                    skinType = resources.getString(resId);
                                } catch (Exception e) {
                                    //ignore
                                }

                                TextUtils.isEmpty(skinType);

                                // Theme map parsed from the skin's resources. Each entry with
                                // gaussianBlur style gets a blurred copy of the drawable that
                                // shares its name.
                                Map<String, MyTheme> resThemes =
                                        sr.parseThemes(resources, packageName);

                                // gen gaussian blur picture
                                File apkFile = new File(apk);
                                for (Map.Entry<String, MyTheme> entry : resThemes.entrySet()) {
                                    if (entry == null) {
                                        continue;
                                    }
                                    MyTheme theme = entry.getValue();
                                    if (theme.style.equals(MyTheme.Style.gaussianBlur)) {
                                        int resId = resources.getIdentifier(theme.themeName,
                                                "drawable", packageName);
                                        // If blurring throws, the error is logged and the decoded,
                                        // unblurred bitmap is what gets written. If nothing was
                                        // decoded, no file is written.
                                        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                                        try {
                                            bitmap = AdSdkUtils.blurBitmap(Bitmap.createBitmap(bitmap), 30, 0.5f,
                                                    0, 38, false);
                                        } catch (Exception e) {
                                            VivoLog.error("SkinResourcesImpl", e.getMessage());
                                        }
                                        // Saved next to the copied skin file, for example <skin
                                        // dir>/-NightMode/<themeName>_gaussianBlur.png.
                                        String destFileName = apkFile.getParent() + "/"
                                                + theme.themeName + "_gaussianBlur" + ".png";
                                        if (!TextUtils.isEmpty(destFileName)
                                                && bitmap != null
                                                && !bitmap.isRecycled()) {
                                            File desF = new File(destFileName);
                                            FileOutputStream outputStream = null;
                                            try {
                                                // createNewFile leaves an existing file in place,
                                                // and FileOutputStream then truncates it.
                                                desF.createNewFile();
                                                outputStream = new FileOutputStream(desF);
                                                bitmap.compress(Bitmap.CompressFormat.PNG,
                                                        100, outputStream);
                                                outputStream.flush();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (outputStream != null) {
                                                    try {
                                                        outputStream.close();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // save results
                        BaseThemeItem item = new BaseThemeItem();

                        // BaseMode.skin becomes type 5, read from the app package. Every other
                        // skin becomes type 2, which resolves to its copied file.
                        if ("BaseMode.skin".equals(skin)) {
                            item.themeType = 5;
                        } else {
                            item.themeType = 2;
                        }
                        item.themeId = id;
                        item.themeFilePath = output;

                        boolean isThemeValid = true;
                        // Without a callback every installed item is accepted; a rejection also
                        // makes this skin count as failed.
                        if (callback != null) {
                            isThemeValid = callback.shouldApplyTheme(item, false);
                        }

                        if (isThemeValid) {
                            // Only NightMode.skin and BaseMode.skin are saved, under keys of the
                            // same name that readThemeItem later reads. Other skins are copied but
                            // not recorded here.
                            if ("NightMode.skin".equals(skin)) {
                                prefStore.putString2("NightMode", item.toJson());
                            } else if ("BaseMode.skin".equals(skin)) {
                                prefStore.putString2("BaseMode", item.toJson());
                            }
                        }

                        result = isThemeValid;
                    }
                    hadSkin &= result;
                }

                return hadSkin;
            }

            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null && result) {
                prefStore.putString2("pref_skin_finger", skinFingerprint);
                handler.post(new InstallDoneRunnable(this));
            }
        }
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete only removes empty
     * directories. A path that is neither a file nor a directory is left alone.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] childFiles = fileOrDirectory.listFiles();
            // delete empty folder
            if (childFiles == null || childFiles.length == 0) {
                fileOrDirectory.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursive(childFiles[i]);
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Returns the part before the last dot, or null when the input is empty, has no dot or ends in
     * a dot. Example: a.b.skin gives a.b.
     */
    private static String getFileNameNoExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String fileName = null;
        int point = filePath.lastIndexOf('.');
        if (point >= 0 && point < filePath.length() - 1) {
            fileName = filePath.substring(0, point);
        }

        return fileName;
    }

    /**
     * Returns the text after the last dot, with the same null rules. Example: a.b.skin gives skin,
     * and BaseMode. gives null.
     */
    private static String getExtensionName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String extName = null;
        int point = filePath.lastIndexOf('.');
        if (point >= 0 && point < filePath.length() - 1) {
            extName = filePath.substring(point + 1);
        }

        return extName;
    }

    /**
     * Parses pipe-separated key:value pairs and returns null for null or empty input. Example:
     * a:1|b:2:3|c gives {a=1, b=2}. Blocks without a colon are dropped, text after a second colon
     * is lost, and a repeated key keeps its last value.
     */
    public static Map<String, String> parseThemeMap(String extras) {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        String[] kvBlocks = extras.split("\\|");
        if (kvBlocks.length <= 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String block : kvBlocks) {
            String[] kv = block.split(":");
            if (kv.length > 1) {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }

    /**
     * The list is only touched on the main thread, so it needs no locking. Null is ignored, and
     * adding the same listener twice notifies it twice.
     */
    public void addChangeListener(SkinChangedListener listener) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("addSkinChangedListener must in Main Thread!");
        }
        VivoLog.debug("SkinManager", "addSkinChangedListener");
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes only one occurrence of the listener.
     */
    public void removeChangeListener(SkinChangedListener listener) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("removeSkinChangedListener must in Main Thread!");
        }
        VivoLog.debug("SkinManager", "removeSkinChangedListener");
        if (listener == null) {
            return;
        }

        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls listeners in the order they were added. The try wraps the whole loop, so an exception
     * from one listener stops the rest from being called.
     */
    public void dispatchSkinChange() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("dispatchSkinChange must in Main Thread!");
        }
        VivoLog.debug("SkinManager", "dispatchSkinChange");
        try {
            if (listeners != null) {
                for (SkinChangedListener listener : listeners) {
                    if (listener != null) {
                        listener.onSkinChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
