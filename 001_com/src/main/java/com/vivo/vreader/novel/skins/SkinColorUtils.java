package com.vivo.vreader.novel.skins;

import android.graphics.drawable.Drawable;

/** Colours and drawables of the active reading theme, as some callers name them (NovelSkinResources). */
public class SkinColorUtils {

    public static int getColor(int id) {
        return NovelSkinResources.getThemeOrAppColor(id);
    }

    public static Drawable getDrawable(int id) {
        return NovelSkinResources.getDrawable(id);
    }
}
