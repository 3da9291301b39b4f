/*
 * Integer codes for the place an ad was opened from.
 */
package com.vivo.adsdk.vivo;

public interface IAdOpenPosition {
    // ad openposition
    int POSITION_WEBSITE = 3;
    int POSITION_FEEDAD = 4;
    int POSITION_NATIVE_AD = 5;
}
