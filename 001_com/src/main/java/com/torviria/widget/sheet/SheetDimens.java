package com.torviria.widget.sheet;

/**
 * @brief Dimension resources referenced in code.
 * @brief 代码中引用的dimens资源。
 */
public final class SheetDimens {

    /** brief container corner radius of level 0 | 功能 container level0的圆角 */
    public static final int torviria_sheet_corner_radius_leve0_rom13_5 = 2114389394;

    /** brief container corner radius of level 1 | 功能 container level1的圆角 */
    public static final int torviria_sheet_corner_radius_leve1_rom13_5 = 2114389395;

    /** brief container corner radius of level 2 | 功能 container level2的圆角 */
    public static final int torviria_sheet_corner_radius_leve2_rom13_5 = 2114389396;

    /** brief container corner radius of level 3 | 功能 container level3的圆角 */
    public static final int torviria_sheet_corner_radius_leve3_rom13_5 = 2114389397;

    /** brief dialog height of popup handle bar | 功能 弹窗样式抽屉条的高度 */
    public static final int bottom_sheet_dialog_handle_bar_height = 2114388076;

    /** brief dialog top margin of popup handle bar | 功能 弹窗样式抽屉条的上间距 */
    public static final int bottom_sheet_dialog_handle_bar_margin_top = 2114388077;

    /** brief dialog width of popup handle bar | 功能 弹窗样式抽屉条的宽度 */
    public static final int bottom_sheet_dialog_handle_bar_width = 2114388078;

    /** brief dialog height of popup hotspot | 功能 弹窗样式热区布局的高度 */
    public static final int bottom_sheet_dialog_hotspot_height = 2114388079;

    /** brief dialog top margin of popup hotspot | 功能 弹窗样式热区布局的上间距 */
    public static final int bottom_sheet_dialog_hotspot_margin_top = 2114388080;

    /** brief dialog width of popup hotspot | 功能 弹窗样式热区布局的宽度 */
    public static final int bottom_sheet_dialog_hotspot_width = 2114388081;

    /** brief dialog height of title icon | 功能 dialog标题icon的高度 */
    public static final int bottom_sheet_dialog_image_height = 2114388082;

    /** brief dialog width of title icon | 功能 dialog标题icon的宽度 */
    public static final int bottom_sheet_dialog_image_width = 2114388083;

    /** brief dialog maximum width | 功能 dialog的最大宽度 */
    public static final int bottom_sheet_dialog_max_width = 2114388084;

    /** brief dialog maximum width for PAD | 功能 dialog在PAD上的最大宽度 */
    public static final int bottom_sheet_dialog_max_width_pad = 2114388085;

    /** brief dialog top margin of title | 功能 dialog标题的上间距 */
    public static final int bottom_sheet_dialog_title_margin_top = 2114388086;

    /** brief min peek height of sheet | 功能 bottomSheet的最小高度 */
    public static final int design_bottom_sheet_peek_height_min = 2114388126;

    /** brief min touch target size | 功能 可触摸区域的最小大小 */
    public static final int mtrl_min_touch_target_size = 2114388791;

}
