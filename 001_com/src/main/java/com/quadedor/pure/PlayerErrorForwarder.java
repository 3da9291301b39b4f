/*
 * Receives player errors from the play engine and passes only the ErrorInfo to the controller's
 * handleError. The reporting player is not passed on.
 */
package com.quadedor.pure;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;

public final class PlayerErrorForwarder implements OnPlayerErrorListener {
    public final PurePlayerController controller;

    @Override
    public final void onError(IRealPlayer player, ErrorInfo error) {
        controller.handleError(error);
    }

    public PlayerErrorForwarder(PurePlayerController controller) {
        this.controller = controller;
    }
}
