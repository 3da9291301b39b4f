/*
 * Extends a loading switch button so that, when the layout sets autoChangeSkin, its background,
 * ring and thumb get color lists built from skin color resources. While attached, the view also
 * registers with SkinManager. Both constructors read the attributes, turn off system color
 * following and set the six color lists once. Registration is added on attach and removed on
 * detach, guarded by skinRegistered.
 */
package com.vivo.content.widgets.ext.vmoveboolbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.common.ui.R;
import com.vivo.content.ui.skin.SkinManager;

import java.util.List;

public class VLoadingMoveBoolButton extends com.torviria.widget.components.switches.VLoadingMoveBoolButton {

    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载属性
        loadAttributes(context, attrs);
    }

    /**
     * Set the first time the view is registered with skinning on and never cleared, so each later
     * detach removes the view.
     */
    public boolean skinRegistered = false;
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoView);
        autoChangeSkin = a.getBoolean(R.styleable.VivoView_autoChangeSkin, false);
        supportTheme = a.getBoolean(R.styleable.VivoView_isSupportTheme, true);
        a.recycle();

        // Turned off whether or not skinning is enabled.
        setFollowSystemColor(false);
        // 应用皮肤
        if(autoChangeSkin){
            // Each list is built from a pair of enable and prohibit color resources, passed with
            // supportTheme. Unlike the other skinned views, this step does not check
            // VivoContent.resources.
            ColorStateList bgStartColor = AdSdkUtils.createColorStateList(R.color.vui_color_move_bool_bg_begin_enable,
                    R.color.vui_color_move_bool_bg_begin_prohibit,supportTheme);
            ColorStateList bgEndColor = AdSdkUtils.createColorStateList(R.color.vui_color_move_bool_bg_end_enable,
                    R.color.vui_color_move_bool_bg_end_prohibit,supportTheme);
            ColorStateList thumbStartColor = AdSdkUtils.createColorStateList(R.color.vui_color_move_bool_thumb_begin_enable,
                    R.color.vui_color_move_bool_thumb_begin_prohibit,supportTheme);
            ColorStateList thumbEndColor = AdSdkUtils.createColorStateList(R.color.vui_color_move_bool_thumb_end_enable,
                    R.color.vui_color_move_bool_thumb_end_prohibit,supportTheme);
            ColorStateList ringStartColor = AdSdkUtils.createColorStateList(R.color.vui_color_move_bool_ring_begin_enable,
                    R.color.vui_color_move_bool_ring_begin_prohibit,supportTheme);
            ColorStateList ringEndColor = AdSdkUtils.createColorStateList(R.color.vui_color_move_bool_ring_end_enable,
                    R.color.vui_color_move_bool_ring_end_prohibit,supportTheme);

            // The arguments go as background start and end, then ring start and end, then thumb
            // start and end. This differs from the order the lists are built in, so keep this
            // order when editing.
            setSwitchColors(bgStartColor,bgEndColor,ringStartColor, ringEndColor, thumbStartColor,thumbEndColor);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(autoChangeSkin){
            SkinManager skinManager = SkinManager.instance;
            // The contains check keeps the view from being listed twice when it is attached again.
            if (!skinManager.skinViews.contains(this)) {
                ((List) skinManager.skinViews).add(this);
            }
            skinRegistered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keyed on the flag rather than autoChangeSkin, so a registered view is removed even if
        // the flag was changed afterwards.
        if(skinRegistered) SkinManager.instance.skinViews.remove(this);
    }

    /**
     * Only stores the flag. Colors set in the constructor are not rebuilt, but the next attach
     * uses the new value for registration.
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载属性
        loadAttributes(context, attrs);
    }
}
