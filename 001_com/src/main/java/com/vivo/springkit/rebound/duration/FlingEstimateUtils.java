package com.vivo.springkit.rebound.duration;

/**
 * Inputs and results of a fling estimate under exponential velocity decay: the caller sets the
 * start and end speed, the friction and the direction, and stores the duration (seconds) and the
 * signed distance it computes.
 */
public class FlingEstimateUtils {
    public float startVelocity;
    public float endVelocity;
    public float friction;
    public float direction;
    public float duration;
    public float distance;
}
