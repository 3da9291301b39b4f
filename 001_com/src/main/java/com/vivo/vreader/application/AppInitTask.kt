package com.vivo.vreader.application

/**
 * Base for init tasks; adds nothing to StartupTask, so subclasses supply run.
 */
abstract class AppInitTask : StartupTask {

}
