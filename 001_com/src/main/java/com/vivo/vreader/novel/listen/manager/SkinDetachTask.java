/*
 * Unregisters the DeclaimBallManager from skin changes and clears skinAttached, undoing
 * SkinAttachTask so the ball no longer receives onSkinChanged from SkinManager.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.common.skin.skin.SkinManager;

public class SkinDetachTask implements Runnable {
    public final DeclaimBallManager declaimBallManager;

    public SkinDetachTask(DeclaimBallManager declaimBallManager) {
        this.declaimBallManager = declaimBallManager;
    }

    @Override
    public void run() {
        SkinManager.instance.removeChangeListener(declaimBallManager);
        declaimBallManager.skinAttached = false;
    }
}
