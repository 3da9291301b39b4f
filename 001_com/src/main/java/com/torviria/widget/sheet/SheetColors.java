package com.torviria.widget.sheet;

/**
 * @brief Color resources referenced in code.
 * @brief 代码中引用的color资源。
 */
public final class SheetColors {

    /** brief container background color | 功能 容器背景颜色 */
    public static final int torviria_sheet_layout_color_rom14_0 = 2114323730;

    /** brief container shadow color | 功能 容器阴影颜色 */
    public static final int torviria_sheet_shadow_color_rom14_0 = 2114323731;

    /** brief dialog-title text color | 功能 dialog标题文字颜色 */
    public static final int torviria_sheet_text_title_color_rom14_0 = 2114323735;

    /** brief dialog-title text color(center title mode) | 功能 dialog标题文字颜色(居中标题模式) */
    public static final int torviria_sheet_text_center_title_color_rom14_0 = 2114323732;

    /** brief dialog-description text color | 功能 dialog描述文字颜色 */
    public static final int torviria_sheet_text_description_color_rom14_0 = 2114323733;

    /** brief sheet close icon color | 功能 关闭按钮填充颜色 */
    public static final int torviria_sheet_close_icon_color_rom14_0 = 2114323726;

    /** brief handle bar color | 功能 抽屉条颜色 */
    public static final int torviria_sheet_handle_bar_color_rom14_0 = 2114323728;

    /** brief dialog-title text color | 功能 dialog标题文字颜色 */
    public static final int torviria_sheet_text_title_color_rom15_0 = 2114323736;

    /** brief dialog-description text color | 功能 dialog描述文字颜色 */
    public static final int torviria_sheet_text_description_color_rom15_0 = 2114323734;

    /** brief divider color | 功能 dialog 的分隔线颜色 */
    public static final int torviria_sheet_divider_color_rom15_0 = 2114323727;

    /** brief handle bar color | 功能 抽屉条颜色 */
    public static final int torviria_sheet_handle_bar_color_rom15_0 = 2114323729;

}
