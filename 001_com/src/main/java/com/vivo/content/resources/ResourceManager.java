/*
 * Wraps an Android Resources object, building a ResourcesDelegate as the provider and a
 * ResourceOptions beside it. Drawable, color and dark-mode queries all forward to delegate, a
 * public field, so whatever provider is stored there answers them.
 */
package com.vivo.content.resources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * 为Content设计的资源管理器，使用Content单独的策略
 */
public class ResourceManager {
    public Resources resources;
    public ResourceProvider delegate;
    public ResourceOptions options;

    public ResourceManager(Resources resources) {
        this.resources = resources;
        this.delegate = new ResourcesDelegate(resources);
        this.options = new ResourceOptions(resources);
    }

    public Drawable getDrawable(int id, boolean isIgnoreOptions) {
        return delegate.getDrawable(id, isIgnoreOptions);
    }

    public boolean isDarkMode() {
        return delegate.isDarkMode();
    }

    public int getColor(int id, boolean isIgnoreOptions) {
        // Throws NullPointerException if options has been cleared; the value is not otherwise
        // used.
        Objects.requireNonNull(options);
        return delegate.getColor(id, isIgnoreOptions);
    }
}
