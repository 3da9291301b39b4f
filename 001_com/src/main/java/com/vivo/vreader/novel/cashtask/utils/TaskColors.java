/*
 * Holds a fixed palette of ten colors that runs from red through the spectrum to a near-black
 * gray, parsed once when the class loads.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * Arrays.asList makes the list fixed-size: entries can be replaced, but adding or removing throws.
 */
public class TaskColors {
    // 彩色到黑色渐变
    public static final List<Integer> colors = Arrays.asList(Color.parseColor("#FA5A55") , // 红
            Color.parseColor("#FF852E"), // 橙
            Color.parseColor("#F6CF40"), // 黄
            Color.parseColor("#66C468"), // 草绿
            Color.parseColor("#28C785"), // 绿
            Color.parseColor("#0EBDC9"), // 青
            Color.parseColor("#579CF8"), // 蓝
            Color.parseColor("#456FFF"), // 深蓝
            Color.parseColor("#C158F5"), // 紫
            Color.parseColor("#333333")); // 黑
}
