/*
 * Pairs attribute arrays for obtainStyledAttributes with the index constants used to read the
 * returned TypedArray.
 */
package com.torviria.widget.blank;

/**
 * Styleable attribute arrays and indices.
 *
 */
public final class BlankStyleable {

    /**
     * Index 0 reads the only element of VBlankTextView; the VBlankTextView constructor uses it to
     * fetch a text color resource ID.
     */
    public static final int VBlankTextView_android_textColor = 0;
    public static final int[] VBlankTextView  = { 16842904 };

    /**
     * Each VBlankView_ index is the position of its attribute in the VBlankView array, 0 to 12
     * over 13 entries. Reordering the array without renumbering reads the wrong attribute, and the
     * entries stay in ascending order.
     */
    public static final int VBlankView_blankAssistText = 0;
    public static final int VBlankView_blankText = 1;
    public static final int VBlankView_bottomButtonColor = 2;
    public static final int VBlankView_bottomButtonText = 3;
    public static final int VBlankView_centerButtonColor = 4;
    public static final int VBlankView_centerButtonOrientation = 5;
    public static final int VBlankView_firstCenterButtonText = 6;
    public static final int VBlankView_forcePictureModeScreenCenter = 7;
    public static final int VBlankView_iconImageResource = 8;
    public static final int VBlankView_iconLottieJson = 9;
    public static final int VBlankView_isInPanel = 10;
    public static final int VBlankView_pageCenterVertical = 11;
    public static final int VBlankView_secondCenterButtonText = 12;
    public static final int[] VBlankView  = { 2114191492, 2114191493, 2114191522, 2114191523, 2114191583, 2114191584, 2114191979,
            2114192028, 2114192091, 2114192092, 2114192141, 2114192518, 2114192669 };
}
