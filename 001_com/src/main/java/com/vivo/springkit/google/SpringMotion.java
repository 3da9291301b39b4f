package com.vivo.springkit.google;

import com.vivo.springkit.wrapper.FloatWrapper;

/** A spring motion of a value that can be sent toward a new target while it runs. */
public class SpringMotion extends SpringAnimation {

    public SpringMotion(FloatWrapper holder) {
        super(holder);
    }

    /** Springs from where the value is now toward target (SpringAnimation.animateToFinalPosition). */
    public void animateTo(float target) {
        animateToFinalPosition(target);
    }
}
