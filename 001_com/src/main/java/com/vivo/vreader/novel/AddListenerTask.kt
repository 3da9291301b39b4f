/*
 * A Runnable that calls addListener on the manager, so registration can be posted to the main
 * thread.
 */
package com.vivo.vreader.novel

class AddListenerTask(
    private val manager: WelfareRemindManager,
    private val listener: WelfareRemindManager.RemindListener
) : Runnable {
    override fun run() {
        manager.addListener(listener)
    }
}
