/*
 * Adapts the UI kit's resource provider to the app's skin. Every lookup goes through resources(),
 * which prefers the skin's resources and falls back to the application's. Theme and dark mode come
 * from SkinState. The isIgnoreOptions flags do not change any lookup.
 */
package com.vivo.vreader.vui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.vivo.content.VivoContent;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * Resources for the UI kit taken from the current skin (the skin resources once set up, else the
 * application's own).
 */
public class SkinResourceProvider implements com.vivo.content.resources.ResourceProvider {

    /**
     * Read on each call, so a skin set up later is used from then on. With no skin,
     * VivoContent.application must already be set.
     */
    private Resources resources() {
        Resources skin = SkinResources.instance;
        return skin != null ? skin : VivoContent.application.getResources();
    }

    @Override
    public Context getContext() {
        return VivoContent.application;
    }

    @Override
    public String resourceTypeName(int resId) {
        return resources().getResourceTypeName(resId);
    }

    @Override
    public ColorStateList getColorStateList(int id, boolean isIgnoreOptions) {
        return resources().getColorStateList(id);
    }

    @Override
    public Drawable getDrawable(int id, boolean isIgnoreOptions) {
        return resources().getDrawable(id);
    }

    @Override
    public int getColor(int id, boolean isIgnoreOptions) {
        return resources().getColor(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return resources().getDimensionPixelOffset(id);
    }

    @Override
    public boolean isThemeEnabled() {
        // Any skin except the default counts as themed.
        return !SkinState.isDefaultSkin();
    }

    @Override
    public boolean isDarkMode() {
        return SkinState.isNightMode();
    }

    /** The id of the resource of the given type with resId's name in the context's package. */
    @Override
    public int getIdentifier(Context context, int resId, String type) {
        // Maps an id between packages by name: the entry name of resId in the current resources is
        // looked up as the given type in the context's package. getIdentifier returns 0 when the
        // context's package has no such entry.
        Resources res = resources();
        String name = res.getResourceEntryName(resId);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
