package com.torviria.widget.sheet;

/**
 * @brief ids.xml resources referenced in code.
 * @brief 代码中引用的ids.xml资源。
 */
public final class SheetIds {

    /** brief coordinator layout | 功能 coordinator布局 */
    public static final int coordinator = 2114585230;

    /** brief bottom sheet top container | 功能 BottomSheet的顶层容器 */
    public static final int design_bottom_sheet = 2114585297;

    /** brief title container | 功能 标题容器 */
    public static final int title_container = 2114586922;

    /** brief title layout | 功能 标题布局 */
    public static final int title_layout = 2114586925;

    /** brief hotspot dialog container | 功能 热区dialog容器 */
    public static final int container = 2114585196;

    /** brief hotspot dialog title container | 功能 热区dialog标题容器 */
    public static final int sheet_dialog_title_container = 2114586646;

    /** brief hotspot dialog title | 功能 热区dialog标题 */
    public static final int sheet_dialog_title = 2114586645;

    /** brief hotspot dialog title description | 功能 热区dialog标题描述 */
    public static final int sheet_dialog_title_description = 2114586647;

    /** brief hotspot dialog title image | 功能 热区dialog标题的图片 */
    public static final int sheet_dialog_title_image = 2114586648;

    /** brief hotspot dialog main button | 功能 热区dialog的主要按钮 */
    public static final int sheet_dialog_main_button = 2114586643;

    /** brief hotspot dialog secondary button | 功能 热区dialog的次要按钮 */
    public static final int sheet_dialog_secondary_button = 2114586644;

    /** brief hotspot dialog close button | 功能 热区dialog的关闭按钮 */
    public static final int sheet_dialog_close_button = 2114586642;

    /** brief single button | 功能 单实体按钮的按钮ID */
    public static final int sheet_btn = 2114586641;

    /** brief single button icon | 功能 单实体按钮的按钮图标ID */
    public static final int button_icon = 2114585058;

    /** brief sheet handle bar icon | 功能 抽屉条图标 */
    public static final int sheet_bar_icon = 2114586640;

    /** brief BottomSheet background view of Dialog | 功能 BottomSheet弹窗dialog的背景view */
    public static final int touch_outside = 2114586967;

    /** brief BottomSheet drag hot | 功能 BottomSheet拖动热区 */
    public static final int drag_hot = 2114585403;

    /** brief divider | 功能 divider */
    public static final int divider = 2114585375;

}
