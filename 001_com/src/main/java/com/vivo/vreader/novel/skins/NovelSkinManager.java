package com.vivo.vreader.novel.skins;

import android.graphics.drawable.Drawable;

import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * The reader's colour theme as some callers name it: colours and drawables of the active reading
 * theme (NovelSkinResources), and the app's night mode (SkinState).
 */
public class NovelSkinManager {

    private static final NovelSkinManager INSTANCE = new NovelSkinManager();

    public static NovelSkinManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return SkinState.isNightMode();
    }

    public static int getColor(int id) {
        return NovelSkinResources.getThemeColor(id);
    }

    public static Drawable getDrawable(int id) {
        return NovelSkinResources.getDrawable(id);
    }
}
