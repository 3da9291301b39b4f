/*
 * Resource lookups used by ResourceManager and the skin classes. The isIgnoreOptions flag carries
 * each skin's isSupportTheme setting through to the implementation, which may or may not use it.
 */
package com.vivo.content.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface ResourceProvider {
    Context getContext();

    String resourceTypeName(int resId);

    ColorStateList getColorStateList(int id, boolean isIgnoreOptions);

    Drawable getDrawable(int id, boolean isIgnoreOptions);

    int getColor(int id, boolean isIgnoreOptions);

    int getDimensionPixelOffset(int id);

    boolean isThemeEnabled();

    boolean isDarkMode();

    int getIdentifier(Context context, int resId, String type);
}
