/*
 * Adapts a SkitMoreMenu to the speed adapter's listener type, so item clicks can reach the menu
 * through adHolder.
 */
package com.vivo.vreader.skit.widget;

public final class ReasonSelectListener implements SpeedAdapter.SpeedListener {

    public final SkitMoreMenu adHolder;

    public ReasonSelectListener(SkitMoreMenu adHolder) {
        this.adHolder = adHolder;
    }

}
