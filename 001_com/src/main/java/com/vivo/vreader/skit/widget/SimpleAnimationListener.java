package com.vivo.vreader.skit.widget;

/**
 * An animation listener with empty callbacks; implementers override only those they need.
 */
public interface SimpleAnimationListener extends AnimationListenerDefaults {
}
