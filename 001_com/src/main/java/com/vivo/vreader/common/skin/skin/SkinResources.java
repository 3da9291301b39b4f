/*
 * Resolves every resource lookup through a chain of sources: the current skin Resources, then
 * fallbackResources, then defaultResources, and finally the base Resources this object was built
 * with. An id from the default package is moved into another package by its entry name and type,
 * through getIdentifier under that source's theme package name. Drawables also branch on
 * skinTheme.themeType: they come from the default resources, from PNG files beside the skin file,
 * or from the skin package, and the themes map can add a multiply mask or swap in a blurred
 * variant. The public fields are shared state that must be set before lookups; a null field or a
 * missing name makes that step throw, the throw is caught, and the next source is tried.
 * changeSkin builds a Resources from a skin package file once and stores it in the loaded fields.
 */
package com.vivo.vreader.common.skin.skin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.data.BaseThemeItem;
import com.vivo.vreader.common.utils.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 带皮肤包和后备资源的Resources实现
 */
public class SkinResources extends Resources {
    /**
     * 默认资源
     */
    public Resources defaultResources = null;

    public BaseThemeItem defaultTheme = null;

    /**
     * 当前皮肤资源
     */
    public Resources skinResources = null;

    /**
     * getDrawable reads its themeType, mapToSkinId uses its themeName as the package to search,
     * and loadThemeDrawable uses the folder of its themeFilePath; if it is null, every drawable
     * falls through to the default resources.
     */
    public BaseThemeItem skinTheme = null;

    /**
     * 由changeSkin从皮肤包文件加载的资源
     */
    public Resources loadedResources = null;
    /**
     * Set together with loadedResources by changeSkin, with its themeName replaced by a fixed
     * package name.
     */
    public BaseThemeItem loadedTheme = null;

    /**
     * 后备资源，皮肤资源中取不到时使用
     */
    public Resources fallbackResources = null;
    /**
     * Its themeName is the package that findThemeResourceId searches in fallbackResources; if it
     * is null, the fallback step throws and is skipped.
     */
    public BaseThemeItem fallbackTheme = null;

    /**
     * 以MULTIPLY方式叠加到图片上的遮罩色
     */
    public static final int maskColor = Color.parseColor("#D8000000");

    public String skinName = null;
    public Context context;
    /**
     * Keyed by a resource entry name from defaultResources, such as the name of a drawable;
     * getDrawable reads the style and themeName of the entry it finds. If the map is null, the
     * lookup throws and the drawable falls back.
     */
    public Map<String, MyTheme> themes = null;
    /**
     * Maps the absolute path of a skin PNG to a weak reference, so a decoded drawable is shared
     * while something still holds it and can be collected once nothing does.
     */
    public HashMap<String, WeakReference<Drawable>> drawableCache = new HashMap<>();

    public SkinResources(AssetManager assets, DisplayMetrics metrics,
                         Configuration config) {
        // The assets, metrics and configuration given to super form the last source: each getter
        // reaches its super call only after the skin, fallback and default lookups have all
        // thrown.
        super(assets, metrics, config);
        // The application sets SkinHelper.sContext/sResources just before it builds this.
        SkinHelper.sync(this);
    }

    /*
     * 切换皮肤包
     */
    public void changeSkin(BaseThemeItem themeItem) {
        // 已加载过皮肤包时不再重复加载
        if (loadedResources == null) {
            // When nothing is loaded yet, a null item leaves all fields unchanged; once
            // loadedResources is set, any later call does nothing, even with a different item.
            if (themeItem == null) {
                return;
            }
            AssetManager assetManager;
            try {
                // Builds an empty AssetManager through its no-argument constructor by reflection
                // and adds the skin file to it; any failure in either step leaves assetManager
                // null, so no half-built Resources is kept.
                assetManager = AssetManager.class.newInstance();
                addSkinAssetPath(assetManager, themeItem.themeFilePath);
            } catch (Exception e) {
                VivoLog.error("SkinResourcesImpl", "changeSkin exception:", e);
                assetManager = null;
            }

            if (assetManager != null) {
                // Takes the display metrics and configuration of defaultResources, so that skin
                // values resolve for the same screen and locale. This line is outside the try, so
                // defaultResources must already be set.
                this.loadedResources = new Resources(assetManager,
                        defaultResources.getDisplayMetrics(),
                        defaultResources.getConfiguration());
                // Writes into the caller's item: its themeName becomes a fixed package name, which
                // later serves as the package argument of getIdentifier.
                themeItem.themeName = "com.vivo.vreader.common.skin";
                // Only the loaded fields are assigned here; skinResources and skinTheme keep their
                // values, so lookups use the new package only after they are pointed at it.
                this.loadedTheme = themeItem;
            }
        }
    }

    /**
     * This looks up the public addAssetPath(String) by reflection and invokes it. Its return value
     * is logged, and a return value of 0 is treated as an error. Any exception is logged and
     * rethrown so changeSkin can discard the half-built AssetManager.
     */
    public static void addSkinAssetPath(AssetManager assetManager, String skinFile)
            throws Exception {
        try {
            // getMethod finds only public methods, including inherited ones, and throws
            // NoSuchMethodException if there is none; the catch below logs that and passes it on.
            Method methodAddAssetPath = assetManager.getClass().getMethod(
                    "addAssetPath", String.class);
            Object object = methodAddAssetPath.invoke(assetManager, skinFile);
            VivoLog.debug("SkinResourcesImpl", "addAssetPath, object = " + object);
            // Comparing through Integer.valueOf(0).equals avoids unboxing, so a null or
            // non-Integer result does not throw here and counts as success.
            if (Integer.valueOf(0).equals(object)) {
                throw new IllegalStateException("addAssetPath returned 0: " + skinFile);
            }
        } catch (Exception e) {
            VivoLog.error("SkinResourcesImpl", "addAssetPath exception：", e);
            throw e;
        }
    }

    /**
     * volatile makes a value written on one thread visible to getInstance on another without
     * locking.
     */
    public static volatile SkinResources instance;

    /**
     * Returns instance once it is set; while it is null, each call throws a RuntimeException whose
     * message names the setup step.
     */
    public static SkinResources getInstance() {
        if (instance == null) {
            throw new RuntimeException("getInstance, but SkinResourcesImpl " +
                    "not initial.invoke func initSkinContext() when " +
                    "application or activity attachBaseContext()");
        } else {
            return instance;
        }
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        // 按皮肤类型决定取图方式
        try {
            // A null skinTheme throws here; the outer catch swallows it, and the lookup goes on to
            // defaultResources and then super.
            int themeType = skinTheme.themeType;
            // Type 1 goes straight to the default resources; if that throws, the outer catch falls
            // through, and the default resources are tried once more before super.
            if (themeType == 1) {
                return defaultResources.getDrawable(id);
            }

            // Type 3 reads images as loose PNG files next to skinTheme.themeFilePath, not from a
            // package. If any step throws, the fallback package is tried, and then the default
            // resources.
            if (themeType == 3) {
                // 查找style type，将图片从皮肤包目录拿
                try {
                    // The entry name, such as "bg", is both the key into themes and the base name
                    // of the PNG file; an id unknown to defaultResources throws NotFoundException
                    // here.
                    String str = defaultResources.getResourceEntryName(id);
                    MyTheme themeObj = themes.get(str);
                    if (themeObj != null) {
                        // Style ordinal 0 masks the normal image and ordinal 1 swaps in a blurred
                        // file; any other ordinal, or no themes entry, goes on to the plain image
                        // below.
                        int ordinal = themeObj.style.ordinal();
                        if (ordinal == 0) {
                            Drawable drawable = loadThemeDrawable(skinTheme, str);
                            // The filter is set on the instance that drawableCache holds, so a
                            // later cache hit for the same file returns it with the filter already
                            // on.
                            drawable.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);
                            return drawable;
                        } else if (ordinal == 1) {
                            // The blurred file name is themeName, an underscore, then the enum
                            // constant name; a themeName of "t" gives "t_gaussianBlur", read as
                            // t_gaussianBlur.png.
                            final String gaussianBlurName =
                                    themeObj.themeName + "_" + MyTheme.Style.gaussianBlur.name();
                            return loadThemeDrawable(skinTheme, gaussianBlurName);
                        }
                    }
                    return loadThemeDrawable(skinTheme, str);
                } catch (Exception e) {
                    try {
                        // The fallback is found by the same entry name and type under
                        // fallbackTheme's package; if that throws too, control leaves the branch
                        // and reaches the defaultResources step below.
                        return fallbackResources.getDrawable(findThemeResourceId
                                (id, fallbackResources, fallbackTheme));
                    } catch (Exception ignored) {
                    }
                }
            } else if (themeType == 2 || themeType == 4 || themeType == 6) {
                try {
                    // Mapping happens first, so an id unknown to defaultResources throws before
                    // themes is read. A name missing from the skin package maps to 0, and the
                    // getDrawable calls below then throw NotFoundException.
                    int skinResources_id = mapToSkinId(id);
                    String str = defaultResources.getResourceEntryName(id);
                    MyTheme themeObj = themes.get(str);
                    if (themeObj != null) {
                        int ordinal = themeObj.style.ordinal();
                        if (ordinal == 0) {
                            // Same multiply mask as in type 3, but here the image comes from the
                            // skin package, not from a loose file.
                            Drawable drawable = skinResources.getDrawable(skinResources_id);
                            drawable.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);
                            return drawable;
                        } else if (ordinal == 1) {
                            final String gaussianBlurName =
                                    themeObj.themeName + "_" + MyTheme.Style.gaussianBlur.name();
                            // Even in the package modes the blurred variant is read as a PNG file
                            // next to themeFilePath, so that file has to exist beside the skin.
                            return loadThemeDrawable(skinTheme, gaussianBlurName);
                        }
                    }
                    return skinResources.getDrawable(skinResources_id);
                } catch (Exception e) {
                    try {
                        return fallbackResources.getDrawable(findThemeResourceId
                                (id, fallbackResources, fallbackTheme));
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when any earlier step failed, or when themeType is not 1, 2, 3, 4 or 6.
        if (defaultResources != null) {
            try {
                return defaultResources.getDrawable(id);
            } catch (Exception ignored) {
            }
        }

        return super.getDrawable(id);
    }

    /**
     * Same decisions as the one-argument overload, with theme passed on to the default, fallback
     * and plain skin-package calls; the masked and blurred paths do not take it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        // 按皮肤类型决定取图方式
        try {
            int themeType = skinTheme.themeType;
            if (themeType == 1) {
                return defaultResources.getDrawable(id, theme);
            }

            if (themeType == 3) {
                // 查找style type，将图片从皮肤包目录拿
                try {
                    String str = defaultResources.getResourceEntryName(id);
                    MyTheme themeObj = themes.get(str);
                    // As in the one-argument overload, the mask and blur styles apply whether or
                    // not a Theme is given.
                    if (themeObj != null) {
                        int ordinal = themeObj.style.ordinal();
                        if (ordinal == 0) {
                            Drawable drawable = loadThemeDrawable(skinTheme, str);
                            drawable.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);
                            return drawable;
                        } else if (ordinal == 1) {
                            final String gaussianBlurName =
                                    themeObj.themeName + "_" + MyTheme.Style.gaussianBlur.name();
                            return loadThemeDrawable(skinTheme, gaussianBlurName);
                        }
                    }
                    return loadThemeDrawable(skinTheme, str);
                } catch (Exception e) {
                    try {
                        return fallbackResources.getDrawable(findThemeResourceId
                                (id, fallbackResources, fallbackTheme), theme);
                    } catch (Exception ignored) {
                    }
                }
            } else if (themeType == 2 || themeType == 4 || themeType == 6) {
                try {
                    int skinResources_id = mapToSkinId(id);
                    String str = defaultResources.getResourceEntryName(id);
                    MyTheme themeObj = themes.get(str);
                    if (themeObj != null) {
                        int ordinal = themeObj.style.ordinal();
                        if (ordinal == 0) {
                            // This masked branch calls the one-argument getDrawable on the skin
                            // package, so the given theme is not used for that image.
                            Drawable drawable = skinResources.getDrawable
                                    (skinResources_id);
                            drawable.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);
                            return drawable;
                        } else if (ordinal == 1) {
                            final String gaussianBlurName =
                                    themeObj.themeName + "_" + MyTheme.Style.gaussianBlur.name();
                            return loadThemeDrawable(skinTheme, gaussianBlurName);
                        }
                    }
                    return skinResources.getDrawable(skinResources_id, theme);
                } catch (Exception e) {
                    try {
                        return fallbackResources.getDrawable(findThemeResourceId
                                (id, fallbackResources, fallbackTheme), theme);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        if (defaultResources != null) {
            try {
                return defaultResources.getDrawable(id, theme);
            } catch (Exception ignored) {
            }
        }

        return super.getDrawable(id, theme);
    }

    public final Drawable loadThemeDrawable(BaseThemeItem theme, String id) throws NotFoundException {
        // Takes the folder of the skin file and adds the name and ".png": a themeFilePath of
        // "/a/b/skin.apk" and an id of "bg" give "/a/b/bg.png". A missing file throws
        // NotFoundException, which the callers catch to move on to the fallback.
        final String imagePathParent = new File(theme.themeFilePath).getParent();
        File drawableFile = new File(imagePathParent + "/" + id + ".png");
        if (!drawableFile.exists()) {
            throw new NotFoundException("File not found");
        }

        Drawable drawable;
        // The absolute path is the cache key, so two ids that name the same file share one entry.
        WeakReference<Drawable> drawableWeakReference = drawableCache.get(drawableFile.getAbsolutePath());
        if (drawableWeakReference != null) {
            // A non-null referent is returned as is, with any color filter set on it before; a
            // cleared reference leads to a new decode.
            drawable = drawableWeakReference.get();
            if (drawable != null) {
                return drawable;
            } else {
                // The cleared entry is replaced with the newly decoded drawable, so the map keeps
                // at most one entry per path.
                Bitmap bitmap = BitmapFactory.decodeFile(drawableFile.getAbsolutePath());
                // Passing defaultResources lets BitmapDrawable set its target density from those
                // resources' display metrics.
                drawable = new BitmapDrawable(defaultResources, bitmap);
                drawableCache.put(drawableFile.getAbsolutePath(), new WeakReference<>(drawable));
                return drawable;
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(drawableFile.getAbsolutePath());
            drawable = new BitmapDrawable(defaultResources, bitmap);
            drawableCache.put(drawableFile.getAbsolutePath(), new WeakReference<>(drawable));
            return drawable;
        }
    }

    /**
     * Reads the "skin" XML resource of package mPkgName into a map from apkId to a theme holding
     * themeId and the style parsed from the value attribute. Any exception ends parsing early and
     * returns the entries found so far, so a missing or broken file gives an empty or partial map,
     * never an exception.
     */
    public final Map<String, MyTheme> parseThemes(Resources mResources, String mPkgName) {
        Map<String, MyTheme> resultMaps = new HashMap<>();
        XmlResourceParser parser = null;
        try {
            // getIdentifier returns 0 when there is no such resource; getXml(0) then throws, the
            // catch swallows it, and the map comes back empty.
            int skin_theme_id = mResources.getIdentifier("skin", "xml", mPkgName);
            parser = mResources.getXml(skin_theme_id);
            int curr_index = parser.getEventType();

            // 循环直至文件结束
            while (curr_index != XmlResourceParser.END_DOCUMENT) {
                switch (curr_index) {
                    case XmlResourceParser.START_TAG: {
                        String name = parser.getName();
                        // The name is matched with endsWith, so any tag whose name ends in "theme"
                        // counts; other tags are skipped.
                        if (name.endsWith("theme")) {
                            String apkId = parser.getAttributeValue(null, "apkId");
                            String themeId = parser.getAttributeValue(null, "themeId");
                            String style = parser.getAttributeValue(null, "value");
                            MyTheme nTheme = new MyTheme();
                            nTheme.themeName = themeId;
                            nTheme.setStyle(style);
                            // A repeated apkId replaces the earlier entry. A missing attribute
                            // makes getAttributeValue return null, and HashMap accepts null as a
                            // key.
                            resultMaps.put(apkId, nTheme);
                        }
                        break;
                    }
                    case XmlResourceParser.END_TAG:
                        break;
                    default:
                        break;
                }

                // 如果xml没有结束，则进入下一个节点
                curr_index = parser.next();
            }
        } catch (XmlPullParserException e) {
            // ignore
        } catch (IOException e) {
            // ignore
        } catch (Exception e) {
            // ignore
        } finally {
            // Closed in finally, so the parser is released even when parsing stops on an
            // exception.
            if (parser != null) {
                parser.close();
            }
        }
        return resultMaps;
    }

    /**
     * 将原始资源ID转为皮肤包资源ID
     *
     * @param id 原始资源Id
     */
    public final int mapToSkinId(int id) {
        // This is a reference check: only when skinResources is the very same object as
        // defaultResources is the id kept, with no name lookup.
        if (skinResources != defaultResources) {
            String name = defaultResources.getResourceEntryName(id);
            String type = defaultResources.getResourceTypeName(id);
            String skinThemeName = skinTheme.themeName;
            // An id for drawable "bg" becomes getIdentifier("bg", "drawable", package). It returns
            // 0 when the skin has no match, and the caller's next get then throws, which moves the
            // lookup to the fallback.
            return skinResources.getIdentifier(name, type, skinThemeName);
        } else {
            // 皮肤资源就是默认资源时直接使用原ID
            return id;
        }
    }

    /**
     * 按默认资源中的名称和类型，在给定资源的包名下查找对应的资源ID
     * <p>
     * Resources res,BaseThemeItem theme 是要查找的资源及其主题
     */
    public final int findThemeResourceId(int id, Resources res, BaseThemeItem theme) {
        // Does the same mapping as mapToSkinId for any source, with no identity shortcut; it
        // returns 0 when the name is missing there, and throws when the id is unknown to
        // defaultResources or theme is null.
        String name = defaultResources.getResourceEntryName(id);
        String type = defaultResources.getResourceTypeName(id);
        String skinThemeName = theme.themeName;
        return res.getIdentifier(name, type, skinThemeName);
    }

    /**
     * 依次从皮肤资源、后备资源、默认资源中获取
     */
    @Override
    public XmlResourceParser getAnimation(int id)
            throws NotFoundException {
        // Each step catches any Exception, including null fields, and tries the next source; only
        // the exception from super reaches the caller. The parser returned belongs to the caller,
        // who should close it.
        try {
            return skinResources
                    .getAnimation(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getAnimation(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources
                            .getAnimation(id);
                } catch (Exception e3) {
                    return super.getAnimation(id);
                }
            }
        }
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            // Same four-step chain as getAnimation, so a skin package can override a boolean only
            // when it defines one with the same entry name and type.
            return skinResources.getBoolean(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getBoolean(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getBoolean(id);
                } catch (Exception e3) {
                    return super.getBoolean(id);
                }
            }
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            // The one-argument getColor resolves any theme attributes with no Theme; the chosen
            // value comes from whichever source first answers without throwing.
            return skinResources.getColor(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getColor(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getColor(id);
                } catch (Exception e3) {
                    return super.getColor(id);
                }
            }
        }
    }

    @Override
    public ColorStateList getColorStateList(int id)
            throws NotFoundException {
        try {
            // The list comes from the first source that resolves the mapped id, so its states and
            // colors are all from one source and never mixed.
            return skinResources
                    .getColorStateList(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getColorStateList(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getColorStateList(id);
                } catch (Exception e3) {
                    return super.getColorStateList(id);
                }
            }
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            // The value is scaled by the display metrics of the source that answers, which
            // updateDensity can change for the skin, fallback and default resources.
            return skinResources.getDimension(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getDimension(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getDimension(id);
                } catch (Exception e3) {
                    return super.getDimension(id);
                }
            }
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            // The base Resources truncates the scaled dimension to an int offset; as with
            // getDimension, the metrics of the answering source are used.
            return skinResources
                    .getDimensionPixelOffset(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getDimensionPixelOffset(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources
                            .getDimensionPixelOffset(id);
                } catch (Exception e3) {
                    return super.getDimensionPixelOffset(id);
                }
            }
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            // The base Resources rounds the scaled value and makes any nonzero size at least one
            // pixel, unlike getDimensionPixelOffset.
            return skinResources
                    .getDimensionPixelSize(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getDimensionPixelSize(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources
                            .getDimensionPixelSize(id);
                } catch (Exception e3) {
                    return super.getDimensionPixelSize(id);
                }
            }
        }
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            // base and pbase are passed on to every source, so a fraction gives the same scaling
            // whichever source defines it.
            return skinResources.getFraction(mapToSkinId(id),
                    base, pbase);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getFraction(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), base, pbase);
            } catch (Exception e2) {
                try {
                    return defaultResources.getFraction(id, base,
                            pbase);
                } catch (Exception e3) {
                    return super.getFraction(id, base, pbase);
                }
            }
        }
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            // The whole array comes from one source; elements are never merged across the skin,
            // fallback and default resources.
            return skinResources.getIntArray(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getIntArray(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getIntArray(id);
                } catch (Exception e3) {
                    return super.getIntArray(id);
                }
            }
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            // Same chain as the other scalar getters; a missing skin entry costs an exception at
            // each step before the default is reached.
            return skinResources.getInteger(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getInteger(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getInteger(id);
                } catch (Exception e3) {
                    return super.getInteger(id);
                }
            }
        }
    }

    @Override
    public XmlResourceParser getLayout(int id)
            throws NotFoundException {
        try {
            // A layout from the skin or fallback package inflates with that package's own resource
            // ids inside it; the caller owns the returned parser and should close it.
            return skinResources.getLayout(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getLayout(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getLayout(id);
                } catch (Exception e3) {
                    return super.getLayout(id);
                }
            }
        }
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            // Movie is read from a raw resource of whichever source first resolves the mapped id.
            return skinResources.getMovie(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getMovie(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getMovie(id);
                } catch (Exception e3) {
                    return super.getMovie(id);
                }
            }
        }
    }

    @Override
    public String getQuantityString(int id, int quantity,
                                    Object... formatArgs) throws NotFoundException {
        try {
            // quantity picks the plural form under the locale of the answering source's
            // configuration, and formatArgs fill that form.
            return skinResources.getQuantityString(
                    mapToSkinId(id), quantity, formatArgs);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getQuantityString(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), quantity,
                                formatArgs);
            } catch (Exception e2) {
                try {
                    return defaultResources.getQuantityString(id,
                            quantity, formatArgs);
                } catch (Exception e3) {
                    return super.getQuantityString(id, quantity,
                            formatArgs);
                }
            }
        }
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity)
            throws NotFoundException {
        try {
            // The plural form comes from the configuration of whichever source answers, just as in
            // getQuantityString.
            return skinResources.getQuantityText(mapToSkinId(id),
                    quantity);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getQuantityText(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), quantity);
            } catch (Exception e2) {
                try {
                    return defaultResources.getQuantityText(id,
                            quantity);
                } catch (Exception e3) {
                    return super.getQuantityText(id, quantity);
                }
            }
        }
    }

    @Override
    public String getString(int id, Object... formatArgs)
            throws NotFoundException {
        try {
            // formatArgs are applied by whichever source answers, so the format string and its
            // arguments always come together from one source.
            return skinResources.getString(mapToSkinId(id),
                    formatArgs);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getString(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), formatArgs);
            } catch (Exception e2) {
                try {
                    return defaultResources.getString(id, formatArgs);
                } catch (Exception e3) {
                    return super.getString(id, formatArgs);
                }
            }
        }
    }

    @Override
    public String[] getStringArray(int id)
            throws NotFoundException {
        try {
            // The array is taken whole from the first source that answers.
            return skinResources
                    .getStringArray(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getStringArray(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getStringArray(id);
                } catch (Exception e3) {
                    return super.getStringArray(id);
                }
            }
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            // Resources.getText with a default returns def when the id is 0 or not found, without
            // throwing, so a name missing from the skin yields def here. The later sources are
            // reached only when something throws, such as a null field or an id unknown to
            // defaultResources.
            return skinResources.getText(mapToSkinId(id), def);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getText(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), def);
            } catch (Exception e2) {
                try {
                    return defaultResources.getText(id, def);
                } catch (Exception e3) {
                    return super.getText(id, def);
                }
            }
        }
    }

    @Override
    public CharSequence[] getTextArray(int id)
            throws NotFoundException {
        try {
            // Styled text in the array keeps its spans from the source it was read from.
            return skinResources.getTextArray(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getTextArray(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getTextArray(id);
                } catch (Exception e3) {
                    return super.getTextArray(id);
                }
            }
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue,
                         boolean resolveRefs) throws NotFoundException {
        try {
            // This returns nothing, so each step that runs writes into the caller's outValue, and
            // whichever source succeeds first sets the final contents.
            skinResources.getValue(mapToSkinId(id), outValue,
                    resolveRefs);
        } catch (Exception e) {
            try {
                fallbackResources
                        .getValue(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), outValue,
                                resolveRefs);
            } catch (Exception e2) {
                try {
                    defaultResources.getValue(id, outValue, resolveRefs);
                } catch (Exception e3) {
                    super.getValue(id, outValue, resolveRefs);
                }
            }
        }
    }

    @Override
    public XmlResourceParser getXml(int id)
            throws NotFoundException {
        try {
            // Same chain as getLayout; the caller owns and closes the returned parser.
            return skinResources.getXml(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getXml(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getXml(id);
                } catch (Exception e3) {
                    return super.getXml(id);
                }
            }
        }
    }

    @Override
    public String getQuantityString(int id, int quantity)
            throws NotFoundException {
        try {
            // The overload without format arguments follows the same chain as the one with them.
            return skinResources.getQuantityString(
                    mapToSkinId(id), quantity);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getQuantityString(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), quantity);
            } catch (Exception e2) {
                try {
                    return defaultResources.getQuantityString(id,
                            quantity);
                } catch (Exception e3) {
                    return super.getQuantityString(id, quantity);
                }
            }
        }
    }

    @Override
    public String getString(int id) throws NotFoundException {
        try {
            // Unlike getText with a default, getString throws when the id is 0 or missing, so a
            // name the skin lacks goes on to the fallback and then the default.
            return skinResources.getString(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getString(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getString(id);
                } catch (Exception e3) {
                    return super.getString(id);
                }
            }
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            // getText without a default throws on a missing id, so this chain goes past the skin,
            // unlike the overload that takes def.
            return skinResources.getText(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .getText(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources.getText(id);
                } catch (Exception e3) {
                    return super.getText(id);
                }
            }
        }
    }

    /**
     * 打开raw资源
     */
    @Override
    public InputStream openRawResource(int id)
            throws NotFoundException {
        try {
            // The stream comes from whichever source first opens the mapped id, and the caller
            // must close it.
            return skinResources
                    .openRawResource(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .openRawResource(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources
                            .openRawResource(id);
                } catch (Exception e3) {
                    return super.openRawResource(id);
                }
            }
        }
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        try {
            // value is filled by the source that opens the stream; a failed step may have written
            // to it before the next step runs.
            return skinResources
                    .openRawResource(mapToSkinId(id), value);
        } catch (Exception e) {
            try {
                return fallbackResources
                        .openRawResource(findThemeResourceId(id,
                                fallbackResources, fallbackTheme), value);
            } catch (Exception e2) {
                try {
                    return defaultResources
                            .openRawResource(id, value);
                } catch (Exception e3) {
                    return super.openRawResource(id, value);
                }
            }
        }
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id)
            throws NotFoundException {
        try {
            // The descriptor belongs to the caller, who must close it; it points into the package
            // of whichever source answered.
            return skinResources
                    .openRawResourceFd(mapToSkinId(id));
        } catch (Exception e) {
            try {
                return fallbackResources
                        .openRawResourceFd(findThemeResourceId(id,
                                fallbackResources, fallbackTheme));
            } catch (Exception e2) {
                try {
                    return defaultResources
                            .openRawResourceFd(id);
                } catch (Exception e3) {
                    return super.openRawResourceFd(id);
                }
            }
        }
    }

    /**
     * 非默认密度时，按密度重新更新皮肤、后备和默认资源的配置
     */
    public final void updateDensity() {
        // When DensityUtils reports the default density, nothing changes and only a debug line is
        // logged.
        if (DensityUtils.isDefaultDensity()) {
            VivoLog.debug("SkinResourcesImpl",
                    "skin, current is default density, return");
            return;
        }

        // Each Resources is rebuilt from its own current configuration with 0 as the second
        // argument, keeping its own display metrics; a null field is skipped.
        if (skinResources != null) {
            skinResources.updateConfiguration(
                    DensityUtils.buildDisplayConfiguration(
                            skinResources.getConfiguration(), 0),
                    skinResources.getDisplayMetrics());
        }
        // Updated in the same way, so fallback values scale like skin values.
        if (fallbackResources != null) {
            fallbackResources.updateConfiguration(
                    DensityUtils.buildDisplayConfiguration(
                            fallbackResources.getConfiguration(), 0),
                    fallbackResources.getDisplayMetrics());
        }
        // The default resources are updated last, with the same call as the two above.
        if (defaultResources != null) {
            defaultResources.updateConfiguration(
                    DensityUtils.buildDisplayConfiguration(
                            defaultResources.getConfiguration(), 0),
                    defaultResources.getDisplayMetrics());
        }
    }
}
