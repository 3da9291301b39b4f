/*
 * Plain holder of the small player's paused, completed and speed values, defaulting to playing at
 * 1.0.
 */
package com.quadedor.pure;

public class PureSmallPlayState {
    public boolean paused = false;


    public boolean completed = false;

    public float speed = 1.0f;
}
