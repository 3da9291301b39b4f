/*
 * Runs DynamicAnimation with a SpringForce as its step. On each frame, updateValueAndVelocity
 * hands the current value, velocity and elapsed time to spring.updateValues and takes back the
 * position and velocity. Once isAtEquilibrium holds, it snaps to the exact final position with
 * zero velocity and ends. start() requires a spring and ties its rest thresholds to
 * minimumVisibleChange before the run begins.
 */
package com.vivo.springkit.google;

import com.vivo.springkit.wrapper.FloatWrapper;
import com.vivo.springkit.wrapper.PropertyWrapper;

/**
 * Moves a value on a spring (SpringForce) to the spring's final position and ends when it rests
 * there.
 */
public class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    /**
     * Null until a constructor, setSpring or animateToFinalPosition sets it; start() throws while
     * it is null.
     */
    public SpringForce spring;

    public SpringAnimation(FloatWrapper holder) {
        super(holder);
    }

    public <K> SpringAnimation(K object, PropertyWrapper<K> property) {
        super(object, property);
    }

    public <K> SpringAnimation(K object, PropertyWrapper<K> property, float finalPosition) {
        super(object, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    /** Sets the final position and starts (or keeps running) towards it. */
    public void animateToFinalPosition(float finalPosition) {
        // The first call creates a spring with default stiffness and damping. Later calls move
        // only the target, so a running animation keeps its value and velocity and bends toward
        // the new position.
        if (spring == null) {
            spring = new SpringForce(finalPosition);
        } else {
            spring.setFinalPosition(finalPosition);
        }
        start();
    }

    @Override
    public void start() {
        if (spring == null) {
            throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        }
        // With the default minimumVisibleChange of 1, the spring rests within 0.75 of the target
        // once its speed is below 46.875.
        spring.setValueThreshold(minimumVisibleChange * 0.75f);
        super.start();
    }

    /** Jumps to the final position and ends. */
    public void skipToEnd() {
        // Does nothing when not running; otherwise listeners get one update at the final position,
        // then an end with canceled false.
        if (running && spring != null) {
            value = spring.getFinalPosition();
            velocity = 0;
            writeValue(value);
            endAnimation(false);
        }
    }

    @Override
    public boolean updateValueAndVelocity(long deltaMs) {
        float[] next = spring.updateValues(value, velocity, deltaMs);
        value = next[0];
        velocity = next[1];
        if (spring.isAtEquilibrium(value, velocity)) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
