/*
 * Process-wide singleton that holds the DeclaimDataProxy player used by the control tasks, and
 * passes playback callbacks on to an outside listener. The player is fetched through
 * runOffMainThread. So when the manager is built on the main thread, player stays null until that
 * work runs, and tasks that dereference manager.player need it to be set by then.
 */
package com.vivo.vreader.declaim.control;

import android.os.Looper;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.declaim.audio.DeclaimDataProxy;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.data.DeclaimItem;

import java.util.Objects;

public class DeclaimManager implements DeclaimListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    public static volatile DeclaimManager instance;

    /** 连接外部的 listener **/
    public DeclaimListener listener;

    public DeclaimDataProxy player;

    public boolean ready;

    public DeclaimManager() {
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                player = DeclaimDataProxy.getInstance();
            }
        });
    }

    public static DeclaimManager getInstance() {
        if (instance == null) {
            synchronized (DeclaimManager.class) {
                if (instance == null) {
                    instance = new DeclaimManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPlayStart(final DeclaimItem item, final int paraNumber) {
        // The field is read once into a local, so a listener cleared by another thread between the
        // check and the call cannot cause a NullPointerException; with no listener the event is
        // dropped.
        DeclaimListener listener = this.listener;
        if (listener != null) {
            listener.onPlayStart(item, paraNumber);
        }
    }

    public void runOffMainThread(Runnable runnable) {
        // Compares loopers to detect the main thread. On it, the work goes to
        // VWorkThreadManager.runAsync; on any other thread it runs inline before this method
        // returns.
        boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
        if (isMainThread) {
            // Throws NullPointerException if ThreadManager has no instance, before any work is
            // handed off.
            Objects.requireNonNull(ThreadManager.getInstance());
            VWorkThreadManager.runAsync("WorkerThread", runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onPlayPause(final DeclaimItem item, final int paraNumber) {
        DeclaimListener listener = this.listener;
        if (listener != null) {
            listener.onPlayPause(item, paraNumber);
        }
    }

    @Override
    public void onPlayStop(final DeclaimItem item, final int paraNumber) {
        DeclaimListener listener = this.listener;
        if (listener != null) {
            listener.onPlayStop(item, paraNumber);
        }
    }
}
