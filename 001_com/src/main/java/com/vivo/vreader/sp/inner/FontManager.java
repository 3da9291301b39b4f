/*
 * Loads typefaces from app assets and caches them per asset path behind soft references. This lets
 * fonts be reclaimed under memory pressure and reloaded on the next call. One instance comes from
 * getInstance, and getDefaultFont and getNumberFont both go through loadTypeface with the core
 * context.
 */
package com.vivo.vreader.sp.inner;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理
 */
public class FontManager {

    /**
     * Keys are asset paths; each value may be cleared by the garbage collector at any time.
     */
    public Map<String, SoftReference<Typeface>> fontCache = new HashMap<String, SoftReference<Typeface>>();
    public static FontManager instance;

    static {
        Typeface typeface = Typeface.DEFAULT;
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public static final String FONT_TYPE = "cur_font_type";

    private static final String TEXT_DEFAULT_FONT_FILE_PATH = "font/DFPKingGothicGB-Regular.ttf";

    private static final String BOOK_NUMBER_DEFAULT_FONT_FILE_PATH = "font/book_number_Italic.otf";

    public FontManager() {
        try {
            Settings.System.getInt(AdSdkUtils.getCoreContext().getContentResolver(), FONT_TYPE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Typeface getDefaultFont() {
        Typeface typeface = loadTypeface(AdSdkUtils.getCoreContext(), TEXT_DEFAULT_FONT_FILE_PATH);
        return typeface;
    }

    public Typeface getNumberFont() {
        return loadTypeface(AdSdkUtils.getCoreContext(), BOOK_NUMBER_DEFAULT_FONT_FILE_PATH);
    }

    /**
     * A cache hit needs both an entry and a live referent; otherwise the asset is loaded again and
     * its entry is replaced. A missing asset makes createFromAsset throw a RuntimeException.
     */
    public final Typeface loadTypeface(Context context, String typefacePath) {
        SoftReference<Typeface> softReference = fontCache.get(typefacePath);
        if (softReference != null) {
            Typeface cached = softReference.get();
            if (cached != null) {
                return cached;
            }
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
        SoftReference<Typeface> refer = new SoftReference<Typeface>(typeface);
        fontCache.put(typefacePath, refer);

        return typeface;
    }
}
