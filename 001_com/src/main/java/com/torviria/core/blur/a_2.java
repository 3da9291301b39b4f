package com.torviria.core.blur;

/** Corner radii of a blurred background (CornerRadii, one radius for all corners). */
public class a_2 extends CornerRadii {
    public a_2(float radius) {
        super(radius);
    }
}
