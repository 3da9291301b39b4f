package com.vivo.vreader.application

/**
 * Wraps a StartupTask as a Runnable; run delegates straight to the task.
 */
class InitTaskRunner(private val task: StartupTask) : Runnable {

    override fun run() {
        task.run()
    }

}
