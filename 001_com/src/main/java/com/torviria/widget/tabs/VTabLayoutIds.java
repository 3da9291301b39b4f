/*
 * Holds fixed int identifiers for views and option values of VTabLayout. VTabLayoutWithIcon
 * assigns the vigour_* ids to its child views with setId, so RelativeLayout rules can anchor on
 * them.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout id引用
 *
 */
public final class VTabLayoutIds {

    public static final int add = 2114584699;
    public static final int auto = 2114584862;
    public static final int bottom = 2114584971;
    public static final int center = 2114585081;
    public static final int demestic = 2114585286;
    public static final int elastic = 2114585428;
    public static final int fill = 2114585500;
    public static final int fixed = 2114585519;
    public static final int linear = 2114585901;
    public static final int move_continue = 2114586053;
    public static final int multiply = 2114586081;
    public static final int overseas = 2114586319;
    public static final int screen = 2114586570;
    public static final int scrollable = 2114586584;
    public static final int src_atop = 2114586773;
    public static final int src_in = 2114586774;
    public static final int src_over = 2114586775;
    public static final int start = 2114586777;
    public static final int start_over = 2114586783;
    public static final int stretch = 2114586792;
    public static final int subtitle = 2114586799;
    public static final int tab_text = 2114586822;
    public static final int title = 2114586916;
    public static final int top = 2114586951;
    public static final int vigour_barrier = 2114587235;
    /**
     * The second icon and the mask use this id as their START_OF anchor, so it must stay set on
     * the first icon.
     */
    public static final int vigour_first_icon = 2114587236;
    public static final int vigour_icon_mask = 2114587237;
    /**
     * updateTabLayoutPaddingEnd anchors the mask to this id whenever the second icon is visible.
     */
    public static final int vigour_second_icon = 2114587238;
    public static final int vigour_tabLayout = 2114587239;

}
