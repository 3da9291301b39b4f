/*
 * Holds one character and its measured width, which justify sums.
 */
package com.vivo.ad.adsdk.view;

public class TextChar {
    public char character;
    public float width = 0f;
    public int count;
    public boolean adjustable;
}
