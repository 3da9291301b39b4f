package com.vivo.vreader.application

/** Init task that does nothing. */
class NoOpInit : AppInitTask() {
    /**
     * Empty body: running this task has no effect.
     */
    override fun run() {
    }
}
