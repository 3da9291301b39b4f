package com.torviria.resmap.attr;

/**
 * 0x1F in the masks equals all five bits that BoolFlags.packFlags can set.
 */
public class LayoutAttrState extends ViewConfigAttrs {
    public int extraFlags;

    // default masks have all flag bits set
    public int leftMask = 0x1F;
    public int rightMask = 0x1F;

    public int primaryMask;
    public int secondaryMask;
}
