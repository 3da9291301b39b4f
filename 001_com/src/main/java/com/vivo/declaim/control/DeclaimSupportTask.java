package com.vivo.declaim.control;

/**
 * Sets whether the page in front can be read aloud, on the controller's worker.
 */
public class DeclaimSupportTask implements Runnable {
    public final DeclaimController controller;
    public final boolean supported;

    public DeclaimSupportTask(DeclaimController controller, boolean supported) {
        this.controller = controller;
        this.supported = supported;
    }

    @Override
    public void run() {
        controller.mIsSupportDeclaim = supported;
    }
}
