package com.torviria.widget.sheet;

/**
 * @brief Layout resources referenced in code.
 * @brief 代码中引用的layout资源。
 */
public final class SheetLayouts {

    /** brief popup window container layout | 功能 弹窗主体容器布局 */
    public static final int torviria_sheet_container_rom14_0 = 2114781643;

    /** brief sheet container dialog style layout | 功能 sheet 容器弹窗样式布局 */
    public static final int torviria_sheet_dialog_container_rom14_0 = 2114781644;

    /** brief popup drawer Bar layout | 功能 弹窗抽屉Bar布局 */
    public static final int torviria_sheet_handle_bar_rom14_0 = 2114781645;

    /** brief hotspot sheet button layout | 功能 热区单实体按钮布局 */
    public static final int torviria_sheet_hotspot_button_rom14_0 = 2114781646;

    /** brief hotspot sheet title layout | 功能 热区标题布局 */
    public static final int torviria_sheet_title_center_rom14_0 = 2114781647;

    /** brief hotspot sheet title layout | 功能 热区标题布局 */
    public static final int torviria_sheet_title_image_left_rom14_0 = 2114781648;

    /** brief hotspot sheet title layout | 功能 热区标题布局 */
    public static final int torviria_sheet_title_left_rom14_0 = 2114781649;

}
