package com.torviria.widget.sheet;

/**
 * @brief Drawable resources referenced in code.
 * @brief 代码中引用的drawable资源。
 */
public final class SheetDrawables {

    /** brief container background | 功能 容器背景图 */
    public static final int torviria_sheet_bg_rom14_0 = 2114454578;

    /** brief close button | 功能 关闭按钮 */
    public static final int torviria_sheet_exit_no_color_rom14_0 = 2114454579;

    /** brief close button | 功能 关闭按钮 */
    public static final int torviria_sheet_exit_rom14_0 = 2114454580;

    /** brief handle bar | 功能 抽屉条 */
    public static final int torviria_sheet_handle_bar_rom14_0 = 2114454581;

}
