/*
 * An AppCompat image view whose source image and background are skinned by two plugins. Both
 * plugins are initialized with the inflation attributes after construction and attached or
 * detached with the window. setImageSkinResource swaps the skinned source id and reapplies it.
 */
package com.vivo.content.widgets.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.content.ui.skin.BackgroundSkin;
import com.vivo.content.ui.skin.ImageSkin;

public class VImageView extends AppCompatImageView {

    public final ImageSkin imageSkin = new ImageSkin();
    public final BackgroundSkin backgroundSkin = new BackgroundSkin();

    /**
     * The image skin comes first, so it is always initialized, attached and detached before the
     * background skin.
     */
    public final ViewPlugin[] plugins = new ViewPlugin[]{
            imageSkin,
            backgroundSkin
    };

    public VImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super(...) returns, once the field initializers have built the plugin array.
        for (int i = 0, plugins1Length = plugins.length; i < plugins1Length; i++) {
            ViewPlugin plugin = plugins[i];
            plugin.init(this, attrs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each plugin is notified after the superclass has completed its own attach handling.
        for (ViewPlugin plugin : plugins) {
            plugin.attach(VImageView.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ViewPlugin plugin : plugins) {
            plugin.detach(VImageView.this);
        }
    }

    public void setBackgroundSkinRes(int resId) {
        backgroundSkin.setBackgroundResId(resId);
    }

    public void setImageSkinResource(int resId) {
        // A resId of -1 is ignored, so the current source image stays. Any other id is stored and
        // applied right away.
        if (resId != -1) {
            imageSkin.srcResId = resId;
            imageSkin.applySkin();
        }
    }
}
