/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package com.vivo.ad.adsdk.video.player.presenter;

public interface PresenterMarker {
}
