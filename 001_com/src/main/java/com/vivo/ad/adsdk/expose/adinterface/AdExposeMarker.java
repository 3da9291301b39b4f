/*
 * Marker interface with no members to implement.
 */
package com.vivo.ad.adsdk.expose.adinterface;

public interface AdExposeMarker {
}
