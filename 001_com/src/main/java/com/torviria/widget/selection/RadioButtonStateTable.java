/*
 * Supplies the radio button state tables as a single row: one row of four drawable IDs and boolean
 * rows of two flags each. The getters return the shared static arrays without copying them.
 */
package com.torviria.widget.selection;

public class RadioButtonStateTable implements SelectionStateTable {
    /**
     * The row holds on_normal, off_normal, then the anim_on and anim_off IDs, all in their rom13_5
     * forms.
     */
    public static final int[][] drawableIds = new int[][]{
            {
                    CheckBoxDrawables.torviria_vradiobutton_on_normal_light_rom13_5,
                    CheckBoxDrawables.torviria_vradiobutton_off_normal_light_rom13_5,
                    CheckBoxDrawables.torviria_vradiobutton_light_anim_on_rom13_5,
                    CheckBoxDrawables.torviria_vradiobutton_light_anim_off_rom13_5
            }
    };
    /**
     * Each boolean row has two entries, half the length of the drawable row, and no row is null,
     * unlike rows 1, 3, 4 and 5 of CheckBoxStateTable's disabledStates and pressedStates.
     */
    public static final boolean[][] enabledStates = new boolean[][]{
            {true, false}
    };
    public static final boolean[][] checkedStates = new boolean[][]{
            {false, true}
    };
    public static final boolean[][] partialStates = new boolean[][]{
            {false, true}
    };
    public static final boolean[][] disabledStates = new boolean[][]{
            {true, true}
    };
    public static final boolean[][] hoveredStates = new boolean[][]{
            {true, false}
    };
    public static final boolean[][] pressedStates = new boolean[][]{
            {true, true}
    };

    @Override
    public boolean[][] getPressedStates() {
        return pressedStates;
    }

    @Override
    public boolean[][] getCheckedStates() {
        return checkedStates;
    }

    @Override
    public boolean[][] getPartialStates() {
        return partialStates;
    }

    @Override
    public boolean[][] getEnabledStates() {
        return enabledStates;
    }

    @Override
    public int[][] getDrawableIds() {
        return drawableIds;
    }

    @Override
    public boolean[][] getHoveredStates() {
        return hoveredStates;
    }

    @Override
    public boolean[][] getDisabledStates() {
        return disabledStates;
    }

}
