package com.vivo.vreader.application

/**
 * Wraps an AppInitTask2 as a Runnable; run delegates straight to the task.
 */
class InitTaskRunner(private val task: AppInitTask2) : Runnable {

    override fun run() {
        task.run()
    }

}
