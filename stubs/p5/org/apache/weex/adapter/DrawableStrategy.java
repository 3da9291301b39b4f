package org.apache.weex.adapter;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public class DrawableStrategy {
    public int width;
    public int height;
}
