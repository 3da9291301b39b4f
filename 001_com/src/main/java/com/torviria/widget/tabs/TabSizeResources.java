/*
 * Holds fixed int identifiers for tab heights and main-tab text weights, exposed as public static
 * final constants that callers refer to by name.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * tab 资源文件包装类
 *
 */
public final class TabSizeResources {

    public static final int tab_main_height = 2114650172;
    public static final int tab_main_height_landscape = 2114650173;
    public static final int tab_main_text_weight_rom13_0 = 2114650174;
    public static final int tab_main_text_weight_rom14_0 = 2114650175;
    public static final int tab_sub_button_style_height = 2114650176;
    public static final int tab_sub_height = 2114650177;

}
