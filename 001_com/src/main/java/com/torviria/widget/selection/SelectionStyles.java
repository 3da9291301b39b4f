/*
 * Holds two compile-time int IDs named for the VCheckBox and VRadioButton defaults.
 */
package com.torviria.widget.selection;

public final class SelectionStyles {
    public static final int VCheckBox_Default = 2115044118;

    public static final int VRadioButton_Default = 2115044137;
}
