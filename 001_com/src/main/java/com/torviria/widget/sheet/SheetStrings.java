package com.torviria.widget.sheet;

/**
 * @brief String resources referenced in code.
 * @brief 代码中引用的string资源。
 */
public final class SheetStrings {

    /** brief for accessibility, drag bar description | 功能 拖动条描述 */
    public static final int torviria_sheet_drag_view_roledescription_rom14_0 = 2114978647;

    /** brief for accessibility, button role description | 功能 按钮描述 */
    public static final int torviria_sheet_button_roledescription_rom14_0 = 2114978645;

    /** brief for accessibility, sheet is expanded | 功能 sheet is expanded */
    public static final int torviria_sheet_expand_state_rom14_0 = 2114978648;

    /** brief for accessibility, sheet is half open | 功能 sheet is half open */
    public static final int torviria_sheet_half_expand_state_rom14_0 = 2114978649;

    /** brief for accessibility, sheet has been collapsed | 功能 sheet has been collapsed */
    public static final int torviria_sheet_collapse_state_rom14_0 = 2114978646;

    /** brief for accessibility, status has been changed | 功能 status has been changed */
    public static final int torviria_sheet_state_changed_rom14_0 = 2114978653;

    /** brief for accessibility, drag bar behaviors | 功能 拖动条可响应的行为 */
    public static final int torviria_sheet_behaviors_rom14_0 = 2114978644;

    /** brief for accessibility, sheet can be scrolled | 功能 sheet can be scrolled */
    public static final int torviria_sheet_scroll_rom14_0 = 2114978651;

    /** brief for accessibility, sheet can scroll up | 功能 sheet can scroll up */
    public static final int torviria_sheet_scroll_up_rom14_0 = 2114978652;

    /** brief for accessibility, sheet can be scrolled down | 功能 sheet can be scrolled down */
    public static final int torviria_sheet_scroll_down_rom14_0 = 2114978650;

}
