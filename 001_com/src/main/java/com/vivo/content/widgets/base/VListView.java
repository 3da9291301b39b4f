/*
 * A ListView whose background is skinned by one BackgroundSkin plugin. The plugin is initialized
 * with the inflation attributes after construction and follows the view's window attach and
 * detach.
 */
package com.vivo.content.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.vivo.content.ui.skin.BackgroundSkin;

public class VListView extends ListView {

    public final BackgroundSkin backgroundSkin = new BackgroundSkin();

    public final ViewPlugin[] plugins = new ViewPlugin[]{backgroundSkin};

    public VListView(Context context, AttributeSet attrs) {
        // Defaults to the platform list-view style, matching what a plain ListView inflates with.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0, plugins1Length = plugins.length; i < plugins1Length; i++) {
            // Runs once the superclass constructor has applied attrs and the field initializer has
            // created the plugin array.
            ViewPlugin plugin = plugins[i];
            plugin.init(this, attrs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The plugin is attached only after the superclass has finished attaching.
        for (ViewPlugin plugin : plugins) {
            plugin.attach(VListView.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The superclass detaches first, then the plugin is released.
        for (ViewPlugin plugin : plugins) {
            plugin.detach(VListView.this);
        }
    }

    public void setBackgroundSkinRes(int resId) {
        backgroundSkin.setBackgroundResId(resId);
    }
}
