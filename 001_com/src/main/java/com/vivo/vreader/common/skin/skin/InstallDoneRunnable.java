/*
 * Posted to the main handler after a successful install pass: reloads the saved skin, then marks
 * the manager's skin as ready.
 */
package com.vivo.vreader.common.skin.skin;

public class InstallDoneRunnable implements Runnable {
    public final SkinManager.SkinInstallTask taskRef;

    public InstallDoneRunnable(SkinManager.SkinInstallTask task) {
       taskRef = task;
    }

    @Override
    public void run() {
        taskRef.outer.loadCurrentSkin();
        taskRef.outer.skinReady = true;
    }
}
