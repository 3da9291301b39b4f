/*
 * Extends the library progress seek bar so its progress and thumb colors can come from the skin
 * resources. Both constructors call applyAttributes, which reads autoChangeSkin, supportTheme and
 * mode from the layout attributes. It then turns off following the system color, calls init(false)
 * and finally updateColors. updateColors does nothing unless autoChangeSkin is set and a resource
 * manager exists; mode chooses between the plain, day and night color resources.
 */
package com.vivo.content.widgets.ext.vseekbarcompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.ColorResIds;
import com.vivo.common.ui.StyleableAttrs;
import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;

/**
 * 添加 changeSkin属性
 */
public class VProgressSeekbarCompat extends com.torviria.widget.vgearseekbar.VProgressSeekbarCompat {

    /**
     * Color variant: a value accepted by CornerRadiusUtils.isLevelOne selects the day resources,
     * one accepted by isLevelTwo selects the night resources, and any other value keeps the plain
     * ones.
     */
    public int mode;
    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VivoView);
        autoChangeSkin = typedArray.getBoolean(StyleableAttrs.VivoView_autoChangeSkin, false);
        supportTheme = typedArray.getBoolean(StyleableAttrs.VivoView_isSupportTheme, true);
        mode = typedArray.getInt(StyleableAttrs.VivoView_mode, 0);
        typedArray.recycle();
        setFollowSystemColor(false);

        init(false);
        updateColors();
    }

    public final void updateColors() {
        if (autoChangeSkin && VivoContent.resources != null) {
            int brandColor = ColorResIds.vui_color_brand;
            int seekbarResId = ColorResIds.vui_color_seekbar_compat;
            if (CornerRadiusUtils.isLevelOne(mode)) {
                brandColor = ColorResIds.vui_color_brand_day;
                seekbarResId = ColorResIds.vui_color_seekbar_compat_day;
            } else if (CornerRadiusUtils.isLevelTwo(mode)) {
                brandColor = ColorResIds.vui_color_brand_night;
                seekbarResId = ColorResIds.vui_color_seekbar_compat_night;
            }
            // The seek bar resource supplies the first progress color. The brand color fills the
            // second and third arguments and the thumb, so those three always match.
            setProgressColorInt(VivoContent.resources.getColor(seekbarResId, supportTheme), VivoContent.resources.getColor(brandColor, supportTheme), VivoContent.resources.getColor(brandColor, supportTheme));
            setThumbColorInt(VivoContent.resources.getColor(brandColor, supportTheme));
        }
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }
}
