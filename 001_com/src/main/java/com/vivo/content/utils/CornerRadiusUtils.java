/*
 * Static helpers for dialog styling. They map a corner level to a pixel radius read from dimension
 * resources, test level values, and share a transparent drawable. They also report whether the
 * global resource manager exists and is in dark mode. No method keeps state of its own; they share
 * only the static drawable and the read of VivoContent.resources.
 */
package com.vivo.content.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.vivo.common.ui.Dimens;
import com.vivo.content.VivoContent;
import com.vivo.content.resources.ResourceManager;

public class CornerRadiusUtils {
    /**
     * Color 0 is fully transparent, so this drawable paints nothing; the one public static
     * instance is shared by every caller.
     */
    public static ColorDrawable emptyDrawable = new ColorDrawable(0);

    public static boolean isLevelOne(int level) {
        return level == 1;
    }

    /**
     * Dialog corner radius in pixels for levels 0 to 3; any other level falls back to level 2.
     */
    public static int getCornerRadiusLevel(Context context, int level) {
        // The level_2 dimension is read first as the default, so a level outside 0 to 3, such as
        // -1 or 7, returns it unchanged. Each matched level reads the dimension named one step
        // higher: level 0 reads level_1 and level 3 reads level_4.
        int normalRadius = context.getResources().getDimensionPixelSize(Dimens.torviria_dialog_corner_radius_level_2_rom14_0);
        if (level == 0) {
            normalRadius = context.getResources().getDimensionPixelSize(Dimens.torviria_dialog_corner_radius_level_1_rom14_0);
        } else if (level == 1) {
            normalRadius = context.getResources().getDimensionPixelSize(Dimens.torviria_dialog_corner_radius_level_2_rom14_0);
            if (level > 3) {
                normalRadius = getCornerRadiusLevel(context, level - 1);
            }
        } else if (level == 2) {
            normalRadius = context.getResources().getDimensionPixelSize(Dimens.torviria_dialog_corner_radius_level_3_rom14_0);
            if (level > 3) {
                normalRadius = getCornerRadiusLevel(context, level - 1);
            }
        } else if (level == 3) {
            normalRadius = context.getResources().getDimensionPixelSize(Dimens.torviria_dialog_corner_radius_level_4_rom14_0);
            if (level > 3) {
                normalRadius = getCornerRadiusLevel(context, level - 1);
            }
        }
        return normalRadius;
    }

    public static boolean isLevelTwo(int level) {
        return level == 2;
    }

    public static boolean isResourceReady() {
        ResourceManager resources = VivoContent.resources;
        // Returns true only when the resource manager has been set and reports dark mode; a null
        // manager yields false instead of throwing.
        return resources != null && resources.isDarkMode();
    }
}
