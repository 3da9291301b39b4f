package com.vivo.vreader.application

/**
 * Boot initialization task interface.
 */
interface StartupTask {
    /**
     * Performs the task's work, with no return value or error result.
     */
    fun run()
}
