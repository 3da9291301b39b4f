/*
 * Runnable whose run calls dismiss on the DeclaimBallManager given to its constructor.
 */
package com.vivo.vreader.novel.listen.manager;

public class ListenControllerTask implements Runnable{
    private final DeclaimBallManager controller;

    public ListenControllerTask(DeclaimBallManager manager){
        this.controller = manager;
    }

    @Override
    public void run() {
        controller.dismiss();
    }
}
