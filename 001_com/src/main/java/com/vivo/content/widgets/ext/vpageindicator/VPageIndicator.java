/*
 * Extends a page indicator so that, when the layout turns on automatic skinning and skin resources
 * are loaded, the selected and unselected dot colors come from the skin. The constructor reads the
 * two flags and applies the colors once. The white or black color pair is chosen from the
 * indicator's color type.
 */
package com.vivo.content.widgets.ext.vpageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.R;
import com.vivo.content.VivoContent;

public class VPageIndicator extends com.torviria.widget.pageindicator.VPageIndicator {
    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // supportTheme defaults to true when the attribute is absent, although the field starts
        // out false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoView);
        autoChangeSkin = a.getBoolean(R.styleable.VivoView_autoChangeSkin, false);
        supportTheme = a.getBoolean(R.styleable.VivoView_isSupportTheme, true);
        a.recycle();

        // 应用皮肤
        applySkinColors();
    }

    public final void applySkinColors() {
        if (autoChangeSkin && VivoContent.resources != null) {
            // 选择的圆点和未选中点颜色
            boolean usingWhite = getColorType() == 0;
            int selectedColor = usingWhite ? R.color.vui_white_color_type_page_indicator_selected : R.color.vui_black_color_type_page_indicator_selected;
            int unselectedColor = usingWhite ? R.color.vui_white_color_type_page_indicator_unselected : R.color.vui_black_color_type_page_indicator_unselected;

            // Both colors go through the same supportTheme flag, so the two dot colors always
            // follow the theme together or not at all.
            setSelectedColor(VivoContent.resources.getColor(selectedColor, supportTheme));
            setUnselectedColor(VivoContent.resources.getColor(unselectedColor, supportTheme));
        }
    }
}
