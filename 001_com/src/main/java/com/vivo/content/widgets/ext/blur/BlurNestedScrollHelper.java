package com.vivo.content.widgets.ext.blur;

import com.vivo.springkit.nestedScroll.NestedScrollMarker;

/**
 * Listener type a NestedScrollLayout takes (setNestedListener): it is told the layout's
 * over-scroll offset each time the content moves.
 */
public class BlurNestedScrollHelper {

    public interface ScrollCallback extends NestedScrollMarker {
        void onScroll(float distance);
    }
}
