/*
 * Computes a damped spring step in closed form rather than by numeric integration, so any deltaMs
 * gives the exact position and velocity. updateValues measures the displacement from
 * finalPosition, picks the overdamped, critically damped or underdamped solution by dampingRatio,
 * and adds finalPosition back. Mass is taken as 1, so the natural frequency is the square root of
 * stiffness. SpringAnimation calls updateValues on each frame and isAtEquilibrium to decide when
 * to stop.
 */
package com.vivo.springkit.google;

/**
 * A damped spring pulling towards finalPosition: stiffness (higher is faster) and dampingRatio
 * (1 critically damped, below 1 bouncy, above 1 slow to settle).
 */
public class SpringForce {

    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    public float stiffness = STIFFNESS_MEDIUM;
    public float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    public float finalPosition;
    /** Within this distance and speed the spring counts as at rest. */
    public float valueThreshold = 0.5f;
    /**
     * The default pair keeps the same 62.5 ratio that setValueThreshold keeps.
     */
    public float velocityThreshold = 0.5f * 62.5f;

    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        // Zero is allowed; it takes the underdamped branch with no decay, so the motion keeps
        // oscillating.
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return finalPosition;
    }

    /** The thresholds for a value measured in units of minimumVisibleChange. */
    public void setValueThreshold(float threshold) {
        valueThreshold = threshold;
        velocityThreshold = threshold * 62.5f;
    }

    public boolean isAtEquilibrium(float value, float velocity) {
        // Both conditions must hold, so a value passing through the target at speed does not count
        // as rest.
        return Math.abs(velocity) < velocityThreshold && Math.abs(value - finalPosition) < valueThreshold;
    }

    /**
     * The position and velocity after deltaMs from (value, velocity), by the exact solution of the
     * damped oscillator; result[0] position, result[1] velocity.
     */
    public float[] updateValues(double value, double velocity, long deltaMs) {
        // Milliseconds to seconds: deltaMs 16 gives t = 0.016.
        double t = deltaMs / 1000d;
        // The default stiffness of 1500 gives omega of about 38.7 rad/s.
        double omega = Math.sqrt(stiffness);
        double x0 = value - finalPosition;
        double v0 = velocity;
        double x;
        double v;
        // Two real, negative decay rates; the coefficients make x(0) = x0 and v(0) = v0, since
        // coeffA + coeffB = x0.
        if (dampingRatio > 1) {
            double root = Math.sqrt(dampingRatio * dampingRatio - 1);
            double gammaPlus = -dampingRatio * omega + omega * root;
            double gammaMinus = -dampingRatio * omega - omega * root;
            double coeffA = x0 - (gammaMinus * x0 - v0) / (gammaMinus - gammaPlus);
            double coeffB = (gammaMinus * x0 - v0) / (gammaMinus - gammaPlus);
            x = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            v = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (dampingRatio == 1) {
            double coeffA = x0;
            double coeffB = v0 + omega * x0;
            x = (coeffA + coeffB * t) * Math.exp(-omega * t);
            v = (coeffA + coeffB * t) * Math.exp(-omega * t) * -omega + coeffB * Math.exp(-omega * t);
        } else {
            // At the default ratio of 0.5 and stiffness of 1500, this damped frequency is about
            // 33.5 rad/s.
            double dampedFreq = omega * Math.sqrt(1 - dampingRatio * dampingRatio);
            double cosCoeff = x0;
            double sinCoeff = (1 / dampedFreq) * (dampingRatio * omega * x0 + v0);
            x = Math.exp(-dampingRatio * omega * t) * (cosCoeff * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
            // Derivative of the product: the decay rate times x, plus the envelope times the
            // derivative of the oscillation.
            v = x * -omega * dampingRatio + Math.exp(-dampingRatio * omega * t)
                    * (-dampedFreq * cosCoeff * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        }
        // Converts displacement back to an absolute position; both results are narrowed to float.
        return new float[]{(float) (x + finalPosition), (float) v};
    }
}
