/*
 * Extends the library tips card so its title and content text, both buttons and its background can
 * come from the skin resources. Both constructors call applyAttributes, which reads autoChangeSkin
 * and supportTheme, stops following the system color and calls updateColors. updateColors does
 * nothing unless autoChangeSkin is set and a resource manager exists.
 */
package com.vivo.content.widgets.ext.vtipscard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.widget.tipscard.TipsCard;
import com.vivo.common.ui.ColorResIds;
import com.vivo.common.ui.DrawableResourceIds;
import com.vivo.common.ui.StyleableAttrs;
import com.vivo.content.VivoContent;

public class VTipsCard extends TipsCard {

    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    public VTipsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VivoView);
        autoChangeSkin = typedArray.getBoolean(StyleableAttrs.VivoView_autoChangeSkin, false);
        supportTheme = typedArray.getBoolean(StyleableAttrs.VivoView_isSupportTheme, true);
        typedArray.recycle();
        setFollowSystemColor(false);
        updateColors();

    }

    public final void updateColors() {
        if (autoChangeSkin && VivoContent.resources != null) {
            setTitleTextColor(VivoContent.resources.getColor(ColorResIds.vui_color_txt_ic_1, supportTheme));
            setContentTextColor(VivoContent.resources.getColor(ColorResIds.vui_color_txt_ic_3, supportTheme));
            // The main and secondary buttons both receive the brand color, so they match unless
            // one is changed later.
            setMainButton(VivoContent.resources.getColor(ColorResIds.vui_color_brand, supportTheme));
            setSecondaryButton(VivoContent.resources.getColor(ColorResIds.vui_color_brand, supportTheme));
            // The background is a drawable looked up with the same supportTheme flag as the
            // colors.
            setCardBackgroundDrawable(VivoContent.resources.getDrawable(DrawableResourceIds.vui_icon_other_tips_card, supportTheme));
        }
    }

    public VTipsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }
}
