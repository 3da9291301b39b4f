/*
 * Picks and caches system typefaces. buildWeightTypeface turns a weight and a width scale into a
 * font variation settings string, and loadTypefaceByName sends an empty string to the fixed font
 * file and any other string to the variable one. loadCachedTypeface builds each path-plus-settings
 * pair once and keeps it in a shared concurrent map. applyFont and isPunctuationStyleSupported
 * both depend on isVivoFontLinked, which reads the symbolic link at vivoFontPath and checks
 * whether its target contains fallbackFontName. The default size, link path and overseas flag are
 * all read once, when the class loads.
 */
package com.vivo.vreader.common.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

public class VivoFontHelper {
    /**
     * Multipliers used by buildWeightTypeface: a weight of 50 becomes "wght" 500, and a width
     * scale of 1 becomes "wdth" 100.
     */
    private static final int WEIGHT_SCALE_FACTOR = 10;
    private static final int WIDTH_SCALE_FACTOR = 100;

    private static final int DEFAULT_FONT_SIZE = 550;
    private static final String CN_FONT_PATH = "system/fonts/HYLiLiangHeiJ.ttf";
    private static final String VAR_FONT_PATH = "system/fonts/DroidSansFallbackMonster.ttf";
    private static final String FALLBACK_FONT_NAME = "DroidSansFallbackBBK";
    private static final String FONTS_PATH_WITH_PROPERTY = "persist.vivo.defaultsize";
    private static final String FONTS_PATH = "/data/fonts/VivoFont.ttf";
    private static final String FONTS_SDK31_PATH = "/data/vfonts/VivoFont.ttf";
    private static final String PROPERTY_NAME_OVERSEAS = "ro.vivo.product.overseas";
    /**
     * Keys are the path followed directly by the variation settings. A failed build returns before
     * the put, so only typefaces that were actually built end up here.
     */
    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static float fontScale = 0;
    public static int defaultSize = DEFAULT_FONT_SIZE;
    public static String fallbackFontName = FALLBACK_FONT_NAME;
    /**
     * On API levels above 30 (Android R), isVivoFontLinked reads the link at the second location
     * instead of the first.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? FONTS_SDK31_PATH : FONTS_PATH;
    /**
     * Read once at class load. Any value other than exactly "yes", including the "no" default,
     * counts as not overseas.
     */
    public static final boolean isOverseas = "yes".equals(SystemPropertiesReader.get(PROPERTY_NAME_OVERSEAS, "no"));

    static {
        try {
            // The static block runs after the field initializer above, so this parsed property
            // value replaces DEFAULT_FONT_SIZE. Only a non-numeric value restores the default.
            String tempSize = SystemPropertiesReader.get(FONTS_PATH_WITH_PROPERTY, String.valueOf(DEFAULT_FONT_SIZE));
            defaultSize = Integer.parseInt(tempSize);
        } catch (NumberFormatException e) {
            defaultSize = DEFAULT_FONT_SIZE;
        }
    }

    public static Typeface buildWeightTypeface(int weight, int widthScale) {
        String settings;

        // Zero means "not set" for each axis. For example, weight 50 with width 0 gives "'wght'
        // 500", and weight 50 with width 2 gives "'wght' 500,'wdth' 200".
        if (weight == 0 && widthScale == 0) {
            settings = "";
        } else if (widthScale == 0) {
            settings = "'wght' " + weight * WEIGHT_SCALE_FACTOR;
        } else if (weight == 0) {
            settings = "'wdth' " + widthScale * WIDTH_SCALE_FACTOR;
        } else {
            settings = "'wght' " + weight * WEIGHT_SCALE_FACTOR + ",'wdth' " + widthScale * WIDTH_SCALE_FACTOR;
        }

        return loadTypefaceByName(settings);
    }

    public static Typeface loadTypefaceByName(String name) {
        // Empty settings load the fixed font file with no variation applied. Any settings go to
        // the variable font file.
        if (name.isEmpty()) {
            return loadCachedTypeface(CN_FONT_PATH, "");
        } else {
            return loadCachedTypeface(VAR_FONT_PATH, name);
        }
    }

    public static Typeface loadCachedTypeface(String path, String name) {
        String key = path + name;

        // containsKey and get are separate calls, and nothing is locked around the build.
        // Concurrent first calls for one key may each build a typeface, and the later put replaces
        // the earlier one.
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }

        try {
            Typeface typeface;

            // Variation settings are applied only on API 26 and above. Below that, createFromFile
            // ignores name, but the key still includes it, so each settings string gets its own
            // cache entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!name.isEmpty()) {
                    typeface = new Typeface.Builder(path)
                            .setFontVariationSettings(name)
                            .build();
                } else {
                    typeface = new Typeface.Builder(path).build();
                }
            } else {
                typeface = Typeface.createFromFile(path);
            }

            typefaceCache.put(key, typeface);
            return typeface;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the weight axis is used here, because the width scale is passed as 0. When the link
     * check fails, the caller's defaultTypeface is applied instead.
     */
    public static void applyFont(TextView textView, int weight, Typeface defaultTypeface) {
        textView.setTypeface(
                isVivoFontLinked() ? buildWeightTypeface(weight, 0) : defaultTypeface
        );
    }

    /**
     * Punctuation spacing styles need the system's own font, so they are supported only where
     * that font is linked.
     */
    public static boolean isPunctuationStyleSupported() {
        return isVivoFontLinked();
    }

    public static boolean isVivoFontLinked() {
        // For overseas builds the link is never read and the result is false.
        if (!isOverseas) {
            String fontPath = "";
            try {
                fontPath = Os.readlink(vivoFontPath);
            } catch (ErrnoException errnoException) {
                errnoException.printStackTrace();
            }
            // the host may answer no link at all (null), as for a path that is not a link
            return fontPath != null && fontPath.contains(fallbackFontName);
        }
        return false;
    }
}
