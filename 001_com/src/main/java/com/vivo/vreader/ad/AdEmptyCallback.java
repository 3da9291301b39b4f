/*
 * An empty class with no members; AdSdkBridge returns one shared instance of it from getAdManager.
 */
package com.vivo.vreader.ad;

public class AdEmptyCallback {
}
