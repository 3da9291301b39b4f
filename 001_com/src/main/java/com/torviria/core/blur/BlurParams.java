package com.torviria.core.blur;

/**
 * Parameters of a blurred background as callers set them: a, b, d are alphas (0..1), c the
 * colour, e, f, g modes, h the corner radii, j the scroll progress (0..1).
 */
public class BlurParams {
    public float a;
    public float b;
    public int c;
    public float d;
    public int e;
    public int f;
    public int g;
    public CornerRadii h;
    public float j;
}
