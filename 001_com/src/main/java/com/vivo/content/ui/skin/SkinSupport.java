/*
 * Base for skin plugins. init reads the shared flags from two attribute groups; attach registers
 * the plugin with SkinManager and applies the skin, and detach unregisters it. Subclasses call
 * super.init before reading their own attributes, because autoChangeSkin, set here, decides
 * whether they read them at all.
 */
package com.vivo.content.ui.skin;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.common.ui.Styleable;
import com.vivo.content.widgets.base.ViewPlugin;

/**
 * 作为换肤的基类，设置一些通用的换肤接口
 */
public abstract class SkinSupport<T extends View> implements
        ViewPlugin<T> {

    public boolean autoChangeSkin;
    public boolean isSupportTheme;
    public boolean svgSetTint;
    public boolean svgSupportSelector;
    public int svgTintType;

    @Override
    public void detach(View target) {
        // Mirrors attach: only plugins with autoChangeSkin on were ever added.
        if (autoChangeSkin) {
            SkinManager.instance.skinViews.remove(this);
        }
    }

    @Override
    public void init(T target, AttributeSet attrs) {
        TypedArray typedArray = target.getContext().obtainStyledAttributes(attrs, Styleable.VivoView);
        // Defaults when unset: autoChangeSkin and svgSetTint false, svgTintType 1, isSupportTheme
        // true, svgSupportSelector false.
        this.autoChangeSkin = typedArray.getBoolean(Styleable.VivoView_autoChangeSkin, false);
        this.svgSetTint = typedArray.getBoolean(Styleable.VivoView_svgSetTint, false);
        this.svgTintType = typedArray.getInt(Styleable.VivoView_svgTintType, 1);
        // Recycled before the second group is obtained, so only one TypedArray is held at a time.
        typedArray.recycle();
        typedArray = target.getContext().obtainStyledAttributes(attrs, Styleable.VImageView);
        this.isSupportTheme = typedArray.getBoolean(Styleable.VImageView_isSupportTheme, true);
        this.svgSupportSelector = typedArray.getBoolean(Styleable.VImageView_svgSupportSelector, false);
        typedArray.recycle();
    }

    @Override
    public void attach(View target) {
        if (autoChangeSkin) {
            SkinManager instance = SkinManager.instance;
            // The contains check keeps each plugin in the list once even when attach runs again,
            // such as when the view is reattached.
            if (!instance.skinViews.contains(this)) {
                instance.skinViews.add(this);
            }
            // Reapplies on every attach, not only the first.
            applySkin();
        }
    }

    /**
     * Re-resolves the skinned resources and sets them on the view; called from subclass init and
     * from attach.
     */
    public abstract void applySkin();
}
