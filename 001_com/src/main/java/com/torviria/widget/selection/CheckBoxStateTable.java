/*
 * Supplies the check box state tables as seven parallel rows: row r of drawableIds holds four
 * drawable IDs, and row r of each boolean table holds four flags or, in disabledStates and
 * pressedStates, may be null. Rows 0 to 2 use the plain rom14_0 drawables, and rows 3 to 5 use
 * their picture counterparts in the same order. Row 6 uses the dialog forms of row 0. Every getter
 * hands back the shared static array itself, so all callers see one set of tables.
 */
package com.torviria.widget.selection;

public class CheckBoxStateTable implements SelectionStateTable {
    /**
     * Each row lists two static drawables followed by two anim drawables; for example, row 1 is
     * on_normal, part_on_normal, all_part_anim_on, all_part_anim_off, and row 4 repeats that
     * pattern with the picture forms.
     */
    public static final int[][] drawableIds = new int[][]{
            {
                    CheckBoxDrawables.torviria_vcheckbox_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_off_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_none_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_none_anim_off_light_rom14_0
            },
            {
                    CheckBoxDrawables.torviria_vcheckbox_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_part_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_part_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_part_anim_off_light_rom14_0
            },
            {
                    CheckBoxDrawables.torviria_vcheckbox_part_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_off_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_part_none_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_part_none_anim_off_light_rom14_0
            },
            {
                    CheckBoxDrawables.torviria_vcheckbox_picture_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_picture_off_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0
            },
            {
                    CheckBoxDrawables.torviria_vcheckbox_picture_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_picture_part_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0
            },
            {
                    CheckBoxDrawables.torviria_vcheckbox_picture_part_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_picture_off_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0
            },
            {
                    CheckBoxDrawables.torviria_vcheckbox_dialog_on_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_dialog_off_normal_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0,
                    CheckBoxDrawables.torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0
            }
    };
    /**
     * All seven rows are identical: true at columns 0 and 2, and false at columns 1 and 3.
     */
    public static final boolean[][] enabledStates = new boolean[][]{
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false}
    };
    /**
     * Row 5 is {true, false, false, false}, while its plain counterpart row 2 is {false, true,
     * false, false}; rows 1 and 4 share true at columns 0 and 2. The trailing comma after the last
     * row is legal in a Java array initializer and adds no row.
     */
    public static final boolean[][] checkedStates = new boolean[][]{
            {false, true, false, false},
            {true, false, true, false},
            {false, true, false, false},
            {false, true, false, false},
            {true, false, true, false},
            {true, false, false, false},
            {false, true, false, false},
    };
    /**
     * Rows 0, 2 and 6 read {false, true, true, false}, and the other four rows read {true, false,
     * true, false}; rows 0, 2 and 6 are also the only rows that are non-null in disabledStates and
     * pressedStates.
     */
    public static final boolean[][] partialStates = new boolean[][]{
            {false, true, true, false},
            {true, false, true, false},
            {false, true, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {false, true, true, false}
    };
    /**
     * Rows 1, 3, 4 and 5 are null rather than empty arrays, so any reader must test a row for null
     * before indexing it, or it throws NullPointerException; row 2 differs from rows 0 and 6 only
     * at column 2.
     */
    public static final boolean[][] disabledStates = new boolean[][]{
            {false, true, true, false},
            null,
            {false, true, false, false},
            null,
            null,
            null,
            {false, true, true, false}
    };
    /**
     * Row 0 is the only row with false at column 0; rows 1 to 6 all read {true, false, true,
     * false}.
     */
    public static final boolean[][] hoveredStates = new boolean[][]{
            {false, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false}
    };
    /**
     * Has the same null rows as disabledStates, and each of the three non-null rows sets only
     * column 0.
     */
    public static final boolean[][] pressedStates = new boolean[][]{
            {true, false, false, false},
            null,
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false}
    };

    @Override
    public boolean[][] getCheckedStates() {
        // Returns the array itself, not a copy. final fixes the reference but not the elements, so
        // a write such as getCheckedStates()[0][1] = false changes the table for every user of the
        // class.
        return checkedStates;
    }

    @Override
    public boolean[][] getPartialStates() {
        return partialStates;
    }

    @Override
    public boolean[][] getPressedStates() {
        return pressedStates;
    }

    @Override
    public boolean[][] getEnabledStates() {
        return enabledStates;
    }

    @Override
    public boolean[][] getHoveredStates() {
        return hoveredStates;
    }

    @Override
    public boolean[][] getDisabledStates() {
        return disabledStates;
    }

    @Override
    public int[][] getDrawableIds() {
        return drawableIds;
    }
}
