/*
 * Inherits every default, so it reports disabled whatever setEnabled receives.
 */
package com.vivo.ad.adsdk.uinet;

public class DefaultUiStyle extends AdUiStyle{
}
