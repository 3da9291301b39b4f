/*
 * Calls onListenIdle on every state listener registered with the ListenManager, in the iteration
 * order of the collection.
 */
package com.vivo.vreader.novel.listen.manager;

public class ListenerNotifyTask implements Runnable {
    public final ListenManager manager;

    public ListenerNotifyTask(ListenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ListenManager.ListenStateListener l : manager.stateListeners) {
            l.onListenIdle();
        }
    }
}
