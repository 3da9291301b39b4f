package com.torviria.core.blur;

/**
 * Receives how far the top and bottom edges of a scrolled view should be blurred, each from 0
 * (none) to 1 (full).
 */
public interface ScrollBlurListener {
    void setTopBlurPercent(float percent);

    void setBottomBlurPercent(float percent);
}
