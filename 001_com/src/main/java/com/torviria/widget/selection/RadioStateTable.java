/*
 * Supplies fixed selection-state data as shared static arrays: seven rows of four drawable
 * resource ids, plus six tables of seven rows of four boolean flags, each row lining up with the
 * id row of the same index. The getters return the arrays themselves, so every instance and caller
 * shares one copy. Getter and field names differ: getCheckedStates returns uncheckedFlags,
 * getHoveredStates uncheckedAnimFlags, getPressedStates uncheckedAnimInvertFlags, getPartialStates
 * checkedAnimFlags and getDisabledStates checkedAnimInvertFlags.
 */
package com.torviria.widget.selection;

public class RadioStateTable implements SelectionStateTable {
    public static final boolean[][] checkedAnimFlags;
    public static final boolean[][] checkedAnimInvertFlags;
    /**
     * Seven rows of four ids. As VRadioButton reads a SelectionStateTable, columns 0 and 1 are the
     * checked and unchecked static vectors, and columns 2 and 3 are the turn-on and turn-off
     * animated vectors.
     */
    public static final int[][] drawableResIds;
    public static final boolean[][] enabledStates;
    public static final boolean[][] uncheckedAnimFlags;
    public static final boolean[][] uncheckedAnimInvertFlags;
    /**
     * Served as getCheckedStates. In VRadioButton's color fill, index 0 of a row decides whether
     * the background color is written and index 1 whether the frame color is.
     */
    public static final boolean[][] uncheckedFlags;

    static {
        // Rows 0 to 2 pair the on, partial and off images as on/off, on/partial and partial/off.
        // Rows 3 to 5 repeat that pattern with picture images, and row 6 uses dialog images, each
        // keeping the column order given on drawableResIds.
        int[][] iArr = {new int[]{CheckBoxDrawables.torviria_vcheckbox_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_off_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_none_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_none_anim_off_light_rom13_5}, new int[]{CheckBoxDrawables.torviria_vcheckbox_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_part_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_part_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_part_anim_off_light_rom13_5}, new int[]{CheckBoxDrawables.torviria_vcheckbox_part_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_off_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_part_none_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_part_none_anim_off_light_rom13_5}, new int[]{CheckBoxDrawables.torviria_vcheckbox_picture_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_picture_off_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5}, new int[]{CheckBoxDrawables.torviria_vcheckbox_picture_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_picture_part_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5}, new int[]{CheckBoxDrawables.torviria_vcheckbox_picture_part_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_picture_off_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5}, new int[]{CheckBoxDrawables.torviria_vcheckbox_dialog_on_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_dialog_off_normal_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5, CheckBoxDrawables.torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5}};
        drawableResIds = iArr;
        // All seven rows are identical, so every row index yields the same {true, false, true,
        // false}.
        enabledStates = new boolean[][]{new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}};
        uncheckedFlags = new boolean[][]{new boolean[]{false, true, false, false}, new boolean[]{true, false, true, false}, new boolean[]{false, true, false, false}, new boolean[]{false, false, false, false}, new boolean[]{true, false, true, false}, new boolean[]{false, false, false, false}, new boolean[]{false, true, false, false}};
        checkedAnimFlags = new boolean[][]{new boolean[]{false, true, true, false}, new boolean[]{true, false, true, true}, new boolean[]{false, true, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{false, true, true, false}};
        // Rows 1, 3, 4 and 5 are null. VRadioButton's applyAnimatedStateColors tests each row for
        // null before reading it, so a null row leaves that animation uncolored.
        checkedAnimInvertFlags = new boolean[][]{new boolean[]{false, true, true, false}, null, new boolean[]{false, true, false, false}, null, null, null, new boolean[]{false, true, true, false}};
        uncheckedAnimFlags = new boolean[][]{new boolean[]{false, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}};
        // Rows 3, 4 and 5 are null, handled the same way as in checkedAnimInvertFlags.
        uncheckedAnimInvertFlags = new boolean[][]{new boolean[]{true, false, false, false}, new boolean[]{false, false, true, false}, new boolean[]{true, false, false, false}, null, null, null, new boolean[]{true, false, false, false}};
    }

    /**
     * Each getter returns the shared static array itself, not a copy, so a caller that writes into
     * it changes what every instance sees.
     */
    @Override // com.torviria.widget.selection.SelectionStateTable
    public boolean[][] getEnabledStates() {
        return enabledStates;
    }

    @Override // com.torviria.widget.selection.SelectionStateTable
    public int[][] getDrawableIds() {
        return drawableResIds;
    }

    @Override // com.torviria.widget.selection.SelectionStateTable
    public boolean[][] getCheckedStates() {
        return uncheckedFlags;
    }

    @Override // com.torviria.widget.selection.SelectionStateTable
    public boolean[][] getHoveredStates() {
        return uncheckedAnimFlags;
    }

    @Override // com.torviria.widget.selection.SelectionStateTable
    public boolean[][] getPressedStates() {
        return uncheckedAnimInvertFlags;
    }

    @Override // com.torviria.widget.selection.SelectionStateTable
    public boolean[][] getPartialStates() {
        return checkedAnimFlags;
    }

    @Override // com.torviria.widget.selection.SelectionStateTable
    public boolean[][] getDisabledStates() {
        return checkedAnimInvertFlags;
    }
}
