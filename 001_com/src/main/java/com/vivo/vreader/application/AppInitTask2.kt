package com.vivo.vreader.application

/**
 * Boot initialization task interface.
 */
interface AppInitTask2 {
    /**
     * Performs the task's work, with no return value or error result.
     */
    fun run()
}
