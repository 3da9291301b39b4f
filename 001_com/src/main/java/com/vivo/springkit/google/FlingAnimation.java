package com.vivo.springkit.google;

import com.vivo.springkit.wrapper.FloatWrapper;
import com.vivo.springkit.wrapper.PropertyWrapper;

/**
 * Glides a value from its start velocity, slowing by friction (velocity decays exponentially), and
 * ends when the speed is too small to show or a min/max bound is reached.
 */
public class FlingAnimation extends DynamicAnimation<FlingAnimation> {

    /** Friction 1 slows the motion by about 4.2 e-folds per second. */
    public static final float FRICTION_SCALE = -4.2f;

    public float friction = 1f;

    public FlingAnimation(FloatWrapper holder) {
        super(holder);
    }

    public <K> FlingAnimation(K object, PropertyWrapper<K> property) {
        super(object, property);
    }

    public FlingAnimation setFriction(float friction) {
        if (friction <= 0) {
            throw new IllegalArgumentException("Friction must be positive");
        }
        this.friction = friction;
        return this;
    }

    public float getFriction() {
        return friction;
    }

    @Override
    public boolean updateValueAndVelocity(long deltaMs) {
        float k = FRICTION_SCALE * friction;
        float t = deltaMs / 1000f;
        float newVelocity = (float) (velocity * Math.exp(k * t));
        value = value + (newVelocity - velocity) / k;
        velocity = newVelocity;
        if (value <= minValue) {
            value = minValue;
            return true;
        }
        if (value >= maxValue) {
            value = maxValue;
            return true;
        }
        return Math.abs(velocity) < minimumVisibleChange * 62.5f;
    }
}
