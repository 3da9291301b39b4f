/*
 * Receives system color updates for one ListViewSelectorDrawable and turns each into a press color
 * through setPressColor, which also resets the peak alpha of the fades. Which method runs, and
 * when, is decided by SystemColorSettings.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.content.res.ColorStateList;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemColorSettings;

public class SelectorColorCallback implements SystemColorSettings.ColorCallback {
    public final ListViewSelectorDrawable drawable;
    public final Context context;

    public SelectorColorCallback(ListViewSelectorDrawable drawable, Context context) {
        this.drawable = drawable;
        this.context = context;
    }

    @Override
    public void setViewDefaultColor() {
        // With the global theme enabled, the resource id is resolved through DisplayUtils before
        // its color list is loaded. Otherwise the constructor's baseColor comes back.
        if (DisplayUtils.isGlobalThemeEnabled(this.context)) {
            this.drawable.setPressColor(ResourceUtils.getColorStateList(this.context, DisplayUtils.resolveColorId(this.context, VClickResourceIds.torviria_vclickdrawable_background_rom13_5, true, "vigour_color_list_selector_background")));
        } else {
            ListViewSelectorDrawable listViewSelectorDrawable = this.drawable;
            listViewSelectorDrawable.setPressColor(listViewSelectorDrawable.baseColor);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float roundness) {
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Uses entry 12 of the day palette, so the array needs at least 13 entries.
        this.drawable.setPressColor(ColorStateList.valueOf(colors[12]));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Uses entry 6 of the night palette, so the array needs at least 7 entries.
        this.drawable.setPressColor(ColorStateList.valueOf(colors[6]));
    }
}
