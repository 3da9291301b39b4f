package com.vivo.vreader.novel.skins;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/** Static lookups in the active reading theme, as some callers name them (NovelSkinResources). */
public class SkinResources {

    public static int getColor(int id) {
        return NovelSkinResources.getThemeColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return NovelSkinResources.getColorStateList(id);
    }

    public static Drawable getDrawable(int id) {
        return NovelSkinResources.getDrawable(id);
    }
}
