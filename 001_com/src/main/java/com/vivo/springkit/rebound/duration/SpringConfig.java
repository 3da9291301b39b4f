/*
 * Plain holder for spring parameters (tension, friction, mass) and position/velocity precision
 * thresholds, with defaults and no logic of its own.
 */
package com.vivo.springkit.rebound.duration;

public class SpringConfig {

    /**
     * 位置精度，默认取Float.MIN_VALUE
     */
    public float positionEpsilon = Float.MIN_VALUE;

    /**
     * 速度精度，默认取Float.MIN_VALUE
     */
    public float velocityEpsilon = Float.MIN_VALUE;

    public float restPosition = 2.2F;

    /**
     * 张力
     */
    public float tension;

    /**
     * 摩擦力
     */
    public float friction;

    /**
     * 质量
     */
    public float mass;

    public SpringConfig() {
    }

}
