/*
 * A Runnable that calls removeListener on the manager, so removal can be posted to the main
 * thread.
 */
package com.vivo.vreader.novel

class RemoveListenerTask(
    private val manager: WelfareRemindManager,
    private val listener: WelfareRemindManager.RemindListener
) : Runnable {
    override fun run() {
        manager.removeListener(listener)
    }
}
