/*
 * Registers the DeclaimBallManager for skin changes and records this in skinAttached, so that
 * onSkinChanged refreshes the ball's icons when the skin changes.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.common.skin.skin.SkinManager;

public class SkinAttachTask implements Runnable {
    public final DeclaimBallManager declaimBallManager;

    public SkinAttachTask(DeclaimBallManager declaimBallManager) {
        this.declaimBallManager = declaimBallManager;
    }

    @Override
    public void run() {
        SkinManager.instance.addChangeListener(declaimBallManager);
        declaimBallManager.skinAttached = true;
    }
}
