package com.vivo.vreader.novel.listen.manager;

/**
 * Tells every state listener that listening stopped, and resets the listen timer once, with or
 * without listeners.
 */
public class ListenerStopTask implements Runnable {
    public final ListenManager manager;

    public ListenerStopTask(ListenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ListenManager.ListenStateListener l : manager.stateListeners) {
            l.onListenStopped();
        }
        ListenTimerManager.getInstance().cancelTimer();
        ListenTimerManager.getInstance().setVideoPlaying(false);
    }
}
