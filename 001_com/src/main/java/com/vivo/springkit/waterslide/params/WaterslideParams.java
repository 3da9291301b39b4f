/*
 * Spring and friction tuning constants, each read once from a system property through
 * AdSdkUtils.getFloatProperty, with the float literal passed as the default value.
 */
package com.vivo.springkit.waterslide.params;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class WaterslideParams {
    /**
     * Being static final, every value is fixed when the class initialises, so changing a property
     * afterwards has no effect within the running process.
     */
    public static final float cubicFrictionEdge = AdSdkUtils.getFloatProperty("persist.debug.test_cubic_friction_edge", 23.0f);
    public static final float cubicTensionEdge = AdSdkUtils.getFloatProperty("persist.debug.test_cubic_tension_edge", 186.0f);
    public static final float factorEdge = AdSdkUtils.getFloatProperty("persist.debug.test_factor_edge", 1.8f);
    public static final float flingFactorEdge = AdSdkUtils.getFloatProperty("persist.debug.test_fling_factor_edge", 8.6f);
    public static final float fractionYFactorEdge = AdSdkUtils.getFloatProperty("persist.debug.test_fraction_y_factor_edge", 8.6f);
    public static final float frictionXEdge = AdSdkUtils.getFloatProperty("persist.debug.test_friction_x_edge", 1.7f);
    public static final float frictionXEdgeSecond = AdSdkUtils.getFloatProperty("persist.debug.test_friction_x_edge", 2.6f);
    public static final float outEdgeFlingFactorEdge = AdSdkUtils.getFloatProperty("persist.debug.test_out_edge_fling_factor_edge", 3.3f);
    public static final float reboundYFactorEdge = AdSdkUtils.getFloatProperty("persist.debug.test_rebound_y_factor_edge", 15.5f);
    public static final float rollbackFactorEdge = AdSdkUtils.getFloatProperty("persist.debug.test_rollback_factor_edge", 10.0f);
}
