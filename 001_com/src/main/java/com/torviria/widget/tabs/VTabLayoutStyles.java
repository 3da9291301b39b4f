/*
 * Holds fixed int identifiers for VTabLayout style resources, including the title and subtitle
 * styles and their StartOver variants.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout style引用
 *
 */
public final class VTabLayoutStyles {

    public static final int Vigour_Widget_VTabLayout_NoIndicator = 2115044208;
    public static final int Vigour_Widget_VTabLayout_SubTitle = 2115044209;
    public static final int Vigour_Widget_VTabLayout_SubTitle_StartOver = 2115044210;
    public static final int Vigour_Widget_VTabLayout_Title_StartOver = 2115044212;
    public static final int VTabItem = 2115044138;
    public static final int VTabItem_Button_Style = 2115044139;
    public static final int VTabLayout = 2115044140;
    public static final int Vigour_Widget_VTabLayout = 2115044207;
    /**
     * Default style that VTabLayoutWithIcon gives its inner VTabLayout when the XML attributes
     * carry no style attribute.
     */
    public static final int Vigour_Widget_VTabLayout_Title = 2115044211;
    public static final int Widget_Design_VTabLayout = 2115044299;

}
