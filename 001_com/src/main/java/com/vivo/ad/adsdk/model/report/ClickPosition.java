/*
 * Holds a two-slot int array meant for a click's coordinates.
 */
package com.vivo.ad.adsdk.model.report;

public class ClickPosition {
    public int[] coordinates = new int[2];
}
