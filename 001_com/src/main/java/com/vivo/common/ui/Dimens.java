/*
 * Re-exports four R.dimen corner radius ids, levels 1 to 4 in field order, so the widget wrappers
 * can name them through this class.
 */
package com.vivo.common.ui;

import com.vivo.vreader.R;

/** The dimension ids the widget wrappers name, taken from the app's resources. */
public final class Dimens {
    public static final int torviria_dialog_corner_radius_level_1_rom14_0 = R.dimen.torviria_dialog_corner_radius_level_1_rom14_0;
    public static final int torviria_dialog_corner_radius_level_2_rom14_0 = R.dimen.torviria_dialog_corner_radius_level_2_rom14_0;
    public static final int torviria_dialog_corner_radius_level_3_rom14_0 = R.dimen.torviria_dialog_corner_radius_level_3_rom14_0;
    public static final int torviria_dialog_corner_radius_level_4_rom14_0 = R.dimen.torviria_dialog_corner_radius_level_4_rom14_0;
}
