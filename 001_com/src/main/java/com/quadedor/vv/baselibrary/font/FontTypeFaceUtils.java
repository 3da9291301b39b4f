/*
 * Picks a system Typeface for a weight and width. On vivo OS 14 or later it uses the vendor's
 * hidden Typeface.getVivoTypeface, reached through reflection, and chooses a family from the font
 * symlink and a global setting. On older systems, or if that path throws, it builds a
 * variable-font Typeface from a system font file with 'wght'/'wdth' variation settings. Results
 * are cached in two static maps. The OS version and the font link target are also kept in static
 * fields, so each is read once after it succeeds.
 */
package com.quadedor.vv.baselibrary.font;

import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SystemInfoUtils;
import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description : 自定义可变字体工具类
 */

public class FontTypeFaceUtils {
    private static final String TAG = "FontTypeFaceUtils";

    static {
        // 读取系统默认粗细值
        SystemProperties.getInt("persist.vivo.defaultsize", 550);
    }

    /**
     * Keyed by font path concatenated with the variation string; only successfully built typefaces
     * are stored.
     */
    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    /**
     * Zero means not read yet; a failed parse leaves it at zero, so the next call reads the
     * property again.
     */
    public static float osVersion;

    /**
     * isVivoDefaultFont looks for this substring in the font link target.
     */
    public static String fallbackFontName = "DroidSansFallbackBBK";

    /**
     * On API levels above R (30) the link lives under /data/vfonts, otherwise under /data/fonts.
     */
    public static String vivoFontPath = (Build.VERSION.SDK_INT >
            Build.VERSION_CODES.R) ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    /**
     * Read once when the class loads; when true, isVivoDefaultFont always returns false.
     */
    public static final boolean isOverseas = "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));

    /**
     * Empty means the link has not been read; a failed readlink leaves it empty, so the next call
     * retries.
     */
    public static volatile String cachedFontPath = null;

    /**
     * Plain HashMap keyed by family string plus style number, for example "default55".
     */
    public static HashMap<String, Typeface> vivoTypefaces = new HashMap<>();


    /**
     * Each constant stores a number that getValue returns; the inline comments give it as a
     * fraction of 100.
     */
    public enum FontWeight {
        // 固定粗细值
        EXTRA_LIGHT_200(35), // 超细体 0.35
        LIGHT_300(45),       // 细体 0.45
        REGULAR_400(55),     // 普通体 0.55
        MEDIUM_500(65),      // 中等体 0.65
        MEDIUM_550(70),      // 中等体 0.70
        SEMI_BOLD_600(75),   // 半粗体 0.75
        BOLD_700(85),        // 粗体 0.85
        EXTRA_BOLD_800(95);  // 超粗体 0.95

        private final int mValue;

        FontWeight(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }

    /**
     * 基于系统获取字体类型
     */
    public static Typeface getWeightedTypeface(int weight, int wdth) {
        // Stays null only if the OS-14 branch fails before assigning it; the variation branch
        // below then replaces it.
        Typeface systemFont = null;
        boolean isOs14 = false;
        try {
            if (osVersion == 0) {
                String osVersionStr = SystemInfoUtils.getSystemProperty("ro.vivo.os.version", "");
                try {
                    osVersion = Float.parseFloat(osVersionStr);
                } catch (Exception e) {
                    VideoLog.logThrowable(e);
                }
            }
            // If osVersion could not be parsed it is still 0 here, so the variation-font path is
            // used.
            isOs14 = osVersion >= 14.0f;
            if (isOs14) {
                // A link not pointing at the fallback font means a user font is active. Setting
                // value 1 selects vivoqihei; anything else gets Typeface.DEFAULT.
                if (!isVivoDefaultFont()) {
                    int curOldDefFontType = Settings.Global.getInt(GlobalContext.getContext().getContentResolver(), "cur_old_def_font_type", 0);
                    if (curOldDefFontType == 1) {
                        systemFont = getVivoTypeface(weight, "vivoqihei");
                    } else {
                        systemFont = Typeface.DEFAULT;
                    }
                } else {
                    systemFont = getVivoTypeface(weight, "default");
                }
            }
        } catch (Exception e) {
            // Any failure in the OS-14 branch drops through to the variable-font code below.
            VideoLog.logThrowable(e);
            // 出错时回退到可变字体
            isOs14 = false;
        }
        // On the OS-14 path wdth is ignored and weight is passed as the style number.
        if (!isOs14) {
            // Weight is scaled by 10 and width by 100. Weight 55 with wdth 0 gives "'wght' 550";
            // weight 55 with wdth 1 gives "'wght' 550,'wdth' 100".
            if (weight == 0 && wdth == 0) {
                systemFont = getTypefaceByVariation("");
            } else if (wdth == 0) {
                systemFont = getTypefaceByVariation("'wght' " + weight * 10);
            } else if (weight == 0) {
                systemFont = getTypefaceByVariation("'wdth' " + wdth * 100);
            } else {
                systemFont = getTypefaceByVariation("'wght' " + weight * 10 + ",'wdth' " + wdth * 100);
            }
        }
        return systemFont;
    }

    /**
     * The family string only forms the cache key; the reflective call receives just style. Only
     * Typeface results are cached, so a failure returns Typeface.DEFAULT uncached and is retried
     * next time.
     */
    public static Typeface getVivoTypeface(int style, String cssGenerifilter) {
        String vivoKey = cssGenerifilter + style;
        if (vivoTypefaces.containsKey(vivoKey)) {
            VideoLog.info(TAG, "sVivoTypefaces containsKey key:" + vivoKey + ", sVivoTypefaces size:" + vivoTypefaces.size());
            return vivoTypefaces.get(vivoKey);
        }
        try {
            // 通过反射调用系统的 getVivoTypeface
            Class<?> typefaceClass = Class.forName("android.graphics.Typeface");
            Method differentWeightType = typefaceClass.getDeclaredMethod("getVivoTypeface", int.class);
            if (differentWeightType != null) {
                differentWeightType.setAccessible(true);
                // The method is invoked as a static, so the receiver argument does not select an
                // instance.
                Object obj = differentWeightType.invoke(typefaceClass, style);
                if (obj instanceof Typeface) {
                    vivoTypefaces.put(vivoKey, (Typeface) obj);
                    return (Typeface) obj;
                }
            }
        } catch (Exception e) {
            VideoLog.error(TAG, "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * 变量字体库获取对应粗细
     */
    public static Typeface getTypefaceByVariation(String variationValue) {
        // With no variation, a separate non-variable font file is loaded; any variation string
        // goes to the variable font file.
        if (variationValue.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationValue);
    }


    /**
     * 获取字体类型，带缓存机制
     *
     * @param typefacePath     普通体、特殊体
     */
    public static Typeface loadTypeface(final String typefacePath, final String variationValue) {
        // A cache hit skips file loading entirely; the key separates the same file under different
        // variation strings.
        final String key = typefacePath + variationValue;
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }
        Typeface typeface = null;
        try {
            // Typeface.Builder and variation settings need API 26 (O). Below that, createFromFile
            // loads the file and the variation string only affects the cache key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!variationValue.isEmpty()) {
                    // 字体变量使用
                    typeface = new Typeface.Builder(typefacePath).setFontVariationSettings(variationValue).build();
                } else {
                    typeface = new Typeface.Builder(typefacePath).build();
                }
            } else {
                typeface = Typeface.createFromFile(typefacePath);
            }
            typefaceCache.put(key, typeface);
        } catch (Exception e) {
            // On failure null is returned and nothing is cached, so the next call tries the file
            // again.
            VideoLog.debug(TAG, "getTypeface exception: " + e.getMessage());
        }
        return typeface;
    }

    /**
     * 通过字体链接的实际路径判断是否为系统默认字体
     */
    public static boolean isVivoDefaultFont() {
        // Reads the symlink target of vivoFontPath and caches it in cachedFontPath. The result is
        // true only when that target is non-empty and contains fallbackFontName.
        String fontPath = "";
        boolean result = false;
        if (!isOverseas) {
            try {
                if (TextUtils.isEmpty(cachedFontPath)) {
                    fontPath = Os.readlink(vivoFontPath);
                    cachedFontPath = fontPath;
                } else {
                    fontPath = cachedFontPath;
                }
                VideoLog.debug(TAG, "Font Path: " + fontPath);
            } catch (ErrnoException e) {
                VideoLog.logThrowable(e);
            }
            result = !TextUtils.isEmpty(fontPath) && fontPath.contains(fallbackFontName);
        }
        return result;
    }
}
