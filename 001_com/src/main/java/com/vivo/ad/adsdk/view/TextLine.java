/*
 * One line of TextChar entries with the gap justify computes.
 */
package com.vivo.ad.adsdk.view;

import java.util.ArrayList;
import java.util.List;

public class TextLine {
    public List<TextChar> chars = new ArrayList<>();
    public float gap = 0f;
}
