/*
 * Collects the int IDs of the check box and radio button drawables as named constants, so the
 * state tables can refer to them by name instead of by raw number. The check box IDs form one
 * unbroken run in name order, and each name's rom13_5 and rom14_0 forms are one apart. The four
 * radio button IDs form a separate consecutive block. CheckBoxStateTable places the rom14_0 check
 * box constants in its drawableIds rows, and RadioButtonStateTable places the radio ones in its
 * single row.
 */
package com.torviria.widget.selection;

/**
 * These static final ints are set to literals, so they are compile-time constants that javac
 * copies into every referencing class; a changed value reaches those classes only once they are
 * recompiled.
 */
public final class CheckBoxDrawables {
    /**
     * Values rise by one per constant from here through picture_part_on_normal_light_rom14_0 at
     * 2114454626; for example, this rom13_5 entry is 2114454583 and its rom14_0 twin below is
     * 2114454584.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_rom13_5 = 2114454583;

    public static final int torviria_vcheckbox_all_none_anim_off_light_rom14_0 = 2114454584;

    public static final int torviria_vcheckbox_all_none_anim_on_light_rom13_5 = 2114454585;

    public static final int torviria_vcheckbox_all_none_anim_on_light_rom14_0 = 2114454586;

    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5 = 2114454587;

    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0 = 2114454588;

    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5 = 2114454589;

    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0 = 2114454590;

    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5 = 2114454591;

    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0 = 2114454592;

    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5 = 2114454593;

    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0 = 2114454594;

    public static final int torviria_vcheckbox_all_part_anim_off_light_rom13_5 = 2114454595;

    public static final int torviria_vcheckbox_all_part_anim_off_light_rom14_0 = 2114454596;

    public static final int torviria_vcheckbox_all_part_anim_on_light_rom13_5 = 2114454597;

    public static final int torviria_vcheckbox_all_part_anim_on_light_rom14_0 = 2114454598;

    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5 = 2114454599;

    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0 = 2114454600;

    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5 = 2114454601;

    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0 = 2114454602;

    public static final int torviria_vcheckbox_dialog_off_normal_light_rom13_5 = 2114454603;

    public static final int torviria_vcheckbox_dialog_off_normal_light_rom14_0 = 2114454604;

    public static final int torviria_vcheckbox_dialog_on_normal_light_rom13_5 = 2114454605;

    public static final int torviria_vcheckbox_dialog_on_normal_light_rom14_0 = 2114454606;

    /**
     * The rom14_0 forms of off_normal and on_normal are the plain off and on drawables that
     * CheckBoxStateTable places in rows 0, 1 and 2.
     */
    public static final int torviria_vcheckbox_off_normal_light_rom13_5 = 2114454607;

    public static final int torviria_vcheckbox_off_normal_light_rom14_0 = 2114454608;

    public static final int torviria_vcheckbox_on_normal_light_rom13_5 = 2114454609;

    public static final int torviria_vcheckbox_on_normal_light_rom14_0 = 2114454610;

    public static final int torviria_vcheckbox_part_none_anim_off_light_rom13_5 = 2114454611;

    public static final int torviria_vcheckbox_part_none_anim_off_light_rom14_0 = 2114454612;

    public static final int torviria_vcheckbox_part_none_anim_on_light_rom13_5 = 2114454613;

    public static final int torviria_vcheckbox_part_none_anim_on_light_rom14_0 = 2114454614;

    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5 = 2114454615;

    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0 = 2114454616;

    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5 = 2114454617;

    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0 = 2114454618;

    /**
     * part_on_normal_light_rom14_0 sits second in CheckBoxStateTable row 1 and first in row 2,
     * with on_normal and off_normal filling the other static slot in those rows.
     */
    public static final int torviria_vcheckbox_part_on_normal_light_rom13_5 = 2114454619;

    public static final int torviria_vcheckbox_part_on_normal_light_rom14_0 = 2114454620;

    public static final int torviria_vcheckbox_picture_off_normal_light_rom13_5 = 2114454621;

    public static final int torviria_vcheckbox_picture_off_normal_light_rom14_0 = 2114454622;

    public static final int torviria_vcheckbox_picture_on_normal_light_rom13_5 = 2114454623;

    public static final int torviria_vcheckbox_picture_on_normal_light_rom14_0 = 2114454624;

    public static final int torviria_vcheckbox_picture_part_on_normal_light_rom13_5 = 2114454625;

    public static final int torviria_vcheckbox_picture_part_on_normal_light_rom14_0 = 2114454626;

    /**
     * The radio button block starts 17 above the last check box value (2114454626 to 2114454643),
     * so the two blocks are not one continuous run; only rom13_5 forms are declared here, and
     * RadioButtonStateTable uses all four.
     */
    public static final int torviria_vradiobutton_light_anim_off_rom13_5 = 2114454643;

    public static final int torviria_vradiobutton_light_anim_on_rom13_5 = 2114454644;

    public static final int torviria_vradiobutton_off_normal_light_rom13_5 = 2114454645;

    public static final int torviria_vradiobutton_on_normal_light_rom13_5 = 2114454646;
}
