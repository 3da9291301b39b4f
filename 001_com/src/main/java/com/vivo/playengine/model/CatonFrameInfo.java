package com.vivo.playengine.model;

import com.vivo.playengine.engine.CartonCheckTask;

/**
 * A stall: no frame was drawn for the check task's time. seekCaton is set by the engine when the
 * stall likely follows a seek.
 */
public class CatonFrameInfo extends FrameInfo {
    public final CartonCheckTask checkTask;
    public boolean seekCaton;

    public CatonFrameInfo(long time, CartonCheckTask checkTask) {
        super(time);
        this.checkTask = checkTask;
    }
}
