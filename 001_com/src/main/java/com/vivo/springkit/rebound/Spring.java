package com.vivo.springkit.rebound;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring pulling a value (currentState.position) toward endValue: acceleration is
 * tension * (endValue - position) - friction * velocity (SpringConfig). advance/step move it by a
 * time in seconds, in fixed small steps. It is at rest when its speed is within
 * restSpeedThreshold and it is within restDisplacementThreshold of endValue (or has no tension).
 * Listeners hear every update (onSpringUpdate and onSpringEndStateChange), when it starts moving
 * (onSpringActivate) and when it comes to rest (onSpringAtRest).
 */
public class Spring {

    /** Position and velocity (per second) of the spring. */
    public static class PhysicsState {
        public double position;
        public double velocity;
    }

    private static final double STEP = 0.001;
    private static final double MAX_DELTA = 0.064;

    public final PhysicsState currentState = new PhysicsState();
    public double endValue;
    public SpringConfig config = SpringConfig.DEFAULT;
    public boolean overshootClampingEnabled;
    public double restSpeedThreshold = 0.005;
    public double restDisplacementThreshold = 0.005;
    public boolean wasAtRest = true;
    public WeakReference<Context> contextRef;
    public final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
    private double timeAccumulator;

    public Spring setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.config = springConfig;
        return this;
    }

    public Spring setCurrentValue(double value) {
        currentState.position = value;
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public Spring setVelocity(double velocity) {
        currentState.velocity = velocity;
        activateIfMoving();
        return this;
    }

    public Spring setEndValue(double value) {
        endValue = value;
        activateIfMoving();
        return this;
    }

    public Spring addListener(SpringListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is required");
        }
        listeners.add(listener);
        return this;
    }

    public Spring removeListener(SpringListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Stops the spring where it is: no speed, its end value its position. */
    public Spring reset() {
        currentState.velocity = 0;
        endValue = currentState.position;
        timeAccumulator = 0;
        wasAtRest = true;
        return this;
    }

    public boolean isOvershooting() {
        return config.tension > 0
                && ((currentState.velocity > 0 && currentState.position > endValue)
                || (currentState.velocity < 0 && currentState.position < endValue));
    }

    public boolean isAtRest() {
        boolean slow = Math.abs(currentState.velocity) <= restSpeedThreshold;
        boolean near = Math.abs(endValue - currentState.position) <= restDisplacementThreshold
                || config.tension == 0;
        return slow && near;
    }

    /** The same as advance: moves the spring by deltaSeconds. */
    public void step(double deltaSeconds) {
        advance(deltaSeconds);
    }

    /** Moves the spring by deltaSeconds (at most 64 ms at once) and tells the listeners. */
    public void advance(double deltaSeconds) {
        boolean atRest = isAtRest();
        if (atRest && wasAtRest) {
            return;
        }
        timeAccumulator += Math.min(Math.max(deltaSeconds, 0), MAX_DELTA);
        double tension = config.tension;
        double friction = config.friction;
        double position = currentState.position;
        double velocity = currentState.velocity;
        while (timeAccumulator >= STEP) {
            timeAccumulator -= STEP;
            double acceleration = tension * (endValue - position) - friction * velocity;
            velocity += acceleration * STEP;
            position += velocity * STEP;
        }
        currentState.position = position;
        currentState.velocity = velocity;

        if (overshootClampingEnabled && isOvershooting()) {
            currentState.position = endValue;
            currentState.velocity = 0;
        }
        atRest = isAtRest();
        if (atRest) {
            if (tension > 0) {
                currentState.position = endValue;
            }
            currentState.velocity = 0;
        }
        boolean becameActive = wasAtRest && !atRest;
        boolean cameToRest = !wasAtRest && atRest;
        wasAtRest = atRest;
        for (SpringListener listener : listeners) {
            if (becameActive) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            listener.onSpringEndStateChange(this);
            if (cameToRest) {
                listener.onSpringAtRest(this);
            }
        }
    }

    private void activateIfMoving() {
        if (wasAtRest && !isAtRest()) {
            wasAtRest = false;
            for (SpringListener listener : listeners) {
                listener.onSpringActivate(this);
            }
        }
    }
}
