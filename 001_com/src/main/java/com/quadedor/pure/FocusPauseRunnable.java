/*
 * Carries a controller and a focus-change code, and when run it pauses the controller if the code
 * is -3, -2 or -1 and a player exists and has started. The code is fixed at construction, but the
 * controller's state is read when run() executes.
 */
package com.quadedor.pure;

import com.quadedor.vv.baselibrary.log.VideoLog;
import java.util.Objects;

public final class FocusPauseRunnable implements Runnable {
    public final PurePlayerController controller;
    public final int focusChange;

    public FocusPauseRunnable(PurePlayerController purePlayerController, int i) {
        this.controller = purePlayerController;
        this.focusChange = i;
    }

    @Override
    public final void run() {
        PurePlayerController purePlayerController = this.controller;
        int i = this.focusChange;
        // A null controller is accepted by the constructor and fails here, as a
        // NullPointerException at run time.
        Objects.requireNonNull(purePlayerController);
        // Any other code, such as 0 or 1, does nothing. The realPlayer null test comes first, so
        // isStarted() is skipped when there is no player. With -2, a player and isStarted() true,
        // pause(false, null) runs.
        if ((i == -3 || i == -2 || i == -1) && purePlayerController.realPlayer != null && purePlayerController.isStarted()) {
            VideoLog.debug("PurePlayerController", "pause whe focus change");
            purePlayerController.pause(false, null);
        }
    }
}
