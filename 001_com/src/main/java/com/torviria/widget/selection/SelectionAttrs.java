/*
 * Pairs two int arrays with named index constants that give each entry's position: VCheckBox_Style
 * has six entries matched by indices 0 to 5, and VRadioButton_Style has four matched by 0 to 3.
 */
package com.torviria.widget.selection;

public final class SelectionAttrs {
    public static final int VCheckBox_Style_VCheckBox_Background = 0;

    public static final int VCheckBox_Style_VCheckBox_Frame = 1;

    public static final int VCheckBox_Style_VCheckBox_Tick = 2;

    public static final int VCheckBox_Style_checkbox_compat_type = 3;

    public static final int VCheckBox_Style_checkbox_follow_sys_color = 4;

    public static final int VCheckBox_Style_type_id = 5;

    public static final int VRadioButton_Style_VRadioButton_Background = 0;

    public static final int VRadioButton_Style_VRadioButton_Frame = 1;

    public static final int VRadioButton_Style_radio_compat_type = 2;

    public static final int VRadioButton_Style_radio_follow_sys_color = 3;

    /**
     * Entries rise in value and sit at the positions the constants above name; for example,
     * VCheckBox_Style_type_id = 5 picks 2114192973. Inserting an entry means renumbering every
     * later index constant.
     */
    public static final int[] VCheckBox_Style = {
            2114191367, 2114191368, 2114191369, 2114191591, 2114191592, 2114192973
    };

    public static final int[] VRadioButton_Style = {
            2114191375, 2114191376, 2114192584, 2114192585
    };
}
