package com.vivo.vreader.application

/**
 * Base for init tasks; adds nothing to AppInitTask2, so subclasses supply run.
 */
abstract class AppInitTask : AppInitTask2 {

}
