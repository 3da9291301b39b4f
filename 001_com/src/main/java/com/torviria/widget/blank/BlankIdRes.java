/*
 * Holds view ID resource constants for finding the blank page's parts; each value must match the
 * ID in the packaged layouts.
 */
package com.torviria.widget.blank;

/**
 * Id resource IDs.
 *
 */
public final class BlankIdRes {

    public static final int blank_assist_text = 2114584893;
    public static final int blank_bottom_operate = 2114584894;
    public static final int blank_center = 2114584895;
    public static final int blank_icon = 2114584896;
    public static final int blank_operate = 2114584897;
    public static final int blank_text = 2114584898;
    public static final int horizontal = 2114585645;
    public static final int vertical = 2114587172;
}
