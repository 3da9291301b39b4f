/*
 * A ScrollView whose background is skinned by a single BackgroundSkin plugin. The plugin is
 * initialized from the inflation attributes after construction and follows window attach and
 * detach.
 */
package com.vivo.content.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.vivo.content.ui.skin.BackgroundSkin;

public class VScrollView extends ScrollView {

    public final BackgroundSkin backgroundSkin = new BackgroundSkin();

    public final ViewPlugin[] plugins = new ViewPlugin[]{
            backgroundSkin
    };

    public VScrollView(Context context, AttributeSet attrs) {
        // Defaults to the platform scroll-view style, matching a plain ScrollView when no style is
        // given.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public VScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0, plugins1Length = plugins.length; i < plugins1Length; i++) {
            // Runs after super(...) returns, by which time the field initializer has created the
            // plugin array.
            ViewPlugin plugin = plugins[i];
            plugin.init(this, attrs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The plugin attaches only after the superclass callback completes.
        for (ViewPlugin plugin : plugins) {
            plugin.attach(VScrollView.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The superclass detaches first, then the plugin is told to release the view.
        for (ViewPlugin plugin : plugins) {
            plugin.detach(VScrollView.this);
        }
    }

    public void setBackgroundSkinRes(int resId) {
        backgroundSkin.setBackgroundResId(resId);
    }
}
