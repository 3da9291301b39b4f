/*
 * Loads one bundled font from assets through a per-instance cache, and gives text views a bold
 * look either through the typeface or by stroking the glyph outlines.
 */
package com.vivo.ad.adsdk.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class FontManager {
    public static FontManager instance;
    /**
     * Entries are keyed by asset path. Soft references let the garbage collector drop the typeface
     * under memory pressure, after which loadFont reads it again.
     */
    public Map<String, SoftReference<Typeface>> fontCache = new HashMap<>();

    static {
        Typeface typeface = Typeface.DEFAULT;
    }

    public FontManager() {
        try {
            Settings.System.getInt(AdSdkUtils.getCoreContext().getContentResolver(), "cur_font_type", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public Typeface loadFont() {
        Context context = AdSdkUtils.getCoreContext();
        SoftReference<Typeface> softReference = this.fontCache.get("font/DFPKingGothicGB-Regular.ttf");
        Typeface typeface;
        // A missing entry and a cleared reference both fall through to loading from assets and
        // caching the result again.
        if (softReference != null) {
            typeface = softReference.get();
            if (typeface != null) {
                return typeface;
            }
        }
        typeface = Typeface.createFromAsset(context.getAssets(), "font/DFPKingGothicGB-Regular.ttf");
        this.fontCache.put("font/DFPKingGothicGB-Regular.ttf", new SoftReference<>(typeface));
        return typeface;
    }

    public void applyBoldFont(TextView textView) {
        // Below Android P the typeface is set: the bundled font with a thin stroke when the check
        // matches, and otherwise the platform bold typeface with style 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int style = 0;
            Typeface typeface;
            if ("DFPKingGothicGB".equals(null)) {
                typeface = getInstance().loadFont();
                Paint paint = textView.getPaint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(0.3f);
            } else {
                typeface = Typeface.defaultFromStyle(1);
                style = 1;
            }
            textView.setTypeface(typeface, style);
            return;
        }
        // From P on the typeface is left alone, and the text is thickened by stroking the glyph
        // outlines 0.3 pixels wide over the fill.
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.3f);
    }
}
