/*
 * Extends the library scroll number picker so its item text colors can come from the skin
 * resources. Both constructors call applyAttributes, which reads autoChangeSkin, supportTheme and
 * mode from the layout attributes and then calls updateColors. updateColors does nothing unless
 * autoChangeSkin is set and a resource manager exists. It takes the unselected item color from the
 * txt_ic_3 family and the selected item color from the txt_ic_1 family.
 */
package com.vivo.content.widgets.ext.vtimepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.ColorResIds;
import com.vivo.common.ui.StyleableAttrs;
import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;

/**
 * support scroll number
 */
public class VScrollNumberPicker extends com.torviria.widget.timepicker.VScrollNumberPicker {

    public int mode;
    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VivoView);
        autoChangeSkin = typedArray.getBoolean(StyleableAttrs.VivoView_autoChangeSkin, false);
        // Defaults to true when the attribute is missing, and is passed to both color lookups.
        supportTheme = typedArray.getBoolean(StyleableAttrs.VivoView_isSupportTheme, true);
        mode = typedArray.getInt(StyleableAttrs.VivoView_mode, 0);
        typedArray.recycle();
        updateColors();
    }

    public final void updateColors() {
        if (autoChangeSkin && VivoContent.resources != null) {
            int itemColor = ColorResIds.vui_color_txt_ic_3;
            // mode picks the variant the same way for both colors: isLevelOne gives the day
            // resource, otherwise isLevelTwo gives the night resource, and any other mode keeps
            // the plain resource.
            if (CornerRadiusUtils.isLevelOne(mode)) {
                itemColor = ColorResIds.vui_color_txt_ic_3_day;
            } else if (CornerRadiusUtils.isLevelTwo(mode)) {
                itemColor = ColorResIds.vui_color_txt_ic_3_night;
            }
            setItemTextColor(VivoContent.resources.getColor(itemColor, supportTheme));

            int secondColor = ColorResIds.vui_color_txt_ic_1;
            if (CornerRadiusUtils.isLevelOne(mode)) {
                secondColor = ColorResIds.vui_color_txt_ic_1_day;
            } else if (CornerRadiusUtils.isLevelTwo(mode)) {
                secondColor = ColorResIds.vui_color_txt_ic_1_night;
            }
            setSelectedItemTextColor(VivoContent.resources.getColor(secondColor, supportTheme));
        }
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }
}
