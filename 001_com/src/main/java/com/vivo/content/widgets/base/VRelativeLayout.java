/*
 * A RelativeLayout whose background is skinned by one BackgroundSkin plugin. The plugin is
 * initialized with the layout attributes after construction, then attached or detached alongside
 * the window.
 */
package com.vivo.content.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.content.ui.skin.BackgroundSkin;

public class VRelativeLayout extends RelativeLayout {

    public final BackgroundSkin backgroundSkin = new BackgroundSkin();

    public final ViewPlugin[] plugins = new ViewPlugin[]{
            backgroundSkin
    };

    public VRelativeLayout(Context context, AttributeSet attrs) {
        // A default style attribute of 0 leaves styling to attrs and the theme.
        this(context, attrs, 0);
    }

    public VRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0, plugins1Length = plugins.length; i < plugins1Length; i++) {
            // Runs after the superclass constructor has applied attrs and the plugin array has
            // been built by the field initializers.
            ViewPlugin plugin = plugins[i];
            plugin.init(this, attrs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The superclass attaches first, so the view is attached before the skin plugin runs.
        for (ViewPlugin plugin : plugins) {
            plugin.attach(VRelativeLayout.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ViewPlugin plugin : plugins) {
            plugin.detach(VRelativeLayout.this);
        }
    }

    /**
     * Delegates to the plugin, which holds the background resource id.
     */
    public void setBackgroundSkinRes(int resId) {
        backgroundSkin.setBackgroundResId(resId);
    }
}
