/*
 * Extends the library radio button so its colors can come from the app's skin resources, and so it
 * joins the skin manager's list of views while attached to a window. The three-argument
 * constructor reads autoChangeSkin and supportTheme from the layout attributes and stops following
 * the system color. When auto skin is on and a resource manager exists, it passes the brand color
 * and the not-selected text color to the base class. onAttachedToWindow adds the view to
 * SkinManager's skinViews only when autoChangeSkin is set, and onDetachedFromWindow removes it
 * when registered is set.
 */
package com.vivo.content.widgets.ext.vradiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.core.utils.SystemColorSettings;
import com.vivo.common.ui.CheckStyleConfig;
import com.vivo.common.ui.ColorResIds;
import com.vivo.common.ui.StyleableAttrs;
import com.vivo.content.VivoContent;
import com.vivo.content.resources.ResourceManager;
import com.vivo.content.ui.skin.SkinManager;

import java.util.List;

/**
 * support skin, dynamically changing color mode
 */
public class VRadioButton extends com.torviria.widget.selection.VRadioButton {

    /**
     * Read from the autoChangeSkin attribute in the constructor; it decides both the initial skin
     * colors and whether attaching registers the view.
     */
    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    /**
     * Set once the view has been put in skinViews, so that detaching knows to take it out.
     */
    public boolean registered = false;

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoChangeSkin) {
            SkinManager instance = SkinManager.instance;
            // The contains check keeps the same view from appearing twice in skinViews.
            if (!instance.skinViews.contains(this)) {
                ((List) instance.skinViews).add(this);
            }
            registered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            SkinManager.instance.skinViews.remove(this);
        }
    }

    /**
     * support auto change night mode
     *
     * @param autoChangeSkin on auto change night mode
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    /**
     * 主题包资源
     */
    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, CheckStyleConfig.CustomRadioButton);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VivoView);
        autoChangeSkin = typedArray.getBoolean(StyleableAttrs.VivoView_autoChangeSkin, false);
        // Defaults to true when the attribute is absent, although the field starts as false.
        supportTheme = typedArray.getBoolean(StyleableAttrs.VivoView_isSupportTheme, true);
        typedArray.recycle();
        setFollowSystemColor(false);
        // This block runs only here, so calling setAutoChangeSkin or setSupportTheme after
        // construction does not recolor the button.
        if (autoChangeSkin) {
            ResourceManager resources = VivoContent.resources;
            if (resources != null) {
                int backgroundColor = resources.getColor(ColorResIds.vui_color_brand, supportTheme);
                int frameColor = VivoContent.resources.getColor(ColorResIds.vui_color_txt_ic_not_selected, supportTheme);
                f("setRadioBackgroundAndFrameColor");
                if (!I) {
                    q = backgroundColor;
                    r = frameColor;
                    SystemColorSettings.applySystemColor(p_2, u, this, 0);
                }
            }
        }
    }
}
