/*
 * A ResourceProvider that forwards lookups straight to the wrapped Android Resources and ignores
 * isIgnoreOptions, so each call yields the normally resolved resource; theming and dark mode are
 * reported as off.
 */
package com.vivo.content.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesDelegate implements ResourceProvider {
    public Resources resources;

    public ResourcesDelegate(Resources resources) {
        this.resources = resources;
    }

    @Override
    public Context getContext() {
        // No Context is held, so this is always null.
        return null;
    }

    @Override
    public String resourceTypeName(int resId) {
        return resources.getResourceTypeName(resId);
    }

    @Override
    public ColorStateList getColorStateList(int origin, boolean isIgnoreOptions) {
        // The single-argument Resources overloads here resolve without a Theme and throw
        // Resources.NotFoundException for an unknown id.
        return resources.getColorStateList(origin);
    }

    @Override
    public Drawable getDrawable(int origin, boolean isIgnoreOptions) {
        return resources.getDrawable(origin);
    }

    @Override
    public int getColor(int origin, boolean isIgnoreOptions) {
        return resources.getColor(origin);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return resources.getDimensionPixelOffset(id);
    }

    @Override
    public boolean isThemeEnabled() {
        // Fixed answers, so callers always take their non-themed, light-mode paths.
        return false;
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

    @Override
    public int getIdentifier(Context context, int resId, String type) {
        // Always 0, the value Resources.getIdentifier uses for no match.
        return 0;
    }
}
