/*
 * A shared listener that does nothing: onInfo ignores every player, what and extra value, so the
 * single INSTANCE can be passed wherever a listener is required.
 */
package com.quadedor.pure;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;

public final class EmptyPlayerInfoListener implements OnPlayerInfoListener {
    public static final EmptyPlayerInfoListener INSTANCE = new EmptyPlayerInfoListener();

    @Override // com.vivo.playengine.engine.listener.OnPlayerInfoListener
    public final void onInfo(IRealPlayer player, int what, int extra) {
    }
}
