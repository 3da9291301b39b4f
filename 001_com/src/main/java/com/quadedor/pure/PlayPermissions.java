/*
 * Answers the play engine's permission queries by always granting protocol access and network use,
 * ignoring the holder.
 */
package com.quadedor.pure;

import com.vivo.playengine.model.PlayContext;

public class PlayPermissions implements PlayContext.Permissions {

    public PlayPermissions(PureHolder pureHolder) {}

    @Override
    public boolean enableProtocolAccess() {
        return true;
    }

    @Override
    public boolean enableNetwork() {
        return true;
    }
}
