/*
 * Links a removal listener to the overlay window it detaches.
 */
package com.vivo.expose.debug;

public class OverlayRemoveCallback implements HideDebugOverlayView.OverlayRemoveListener {

    public OverlayWindow overlay;
}
