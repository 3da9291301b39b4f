/*
 * Declares an empty public class with no fields or behavior.
 */
package com.vivo.ad.adsdk.vivo.model;

public class AdModelPlaceholder {
}
