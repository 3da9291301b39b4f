/*
 * Process-wide report flags held only in memory, reset each launch.
 */
package com.vivo.vreader.novel.utils

/**
 * 上报状态标志
 *
 */
object ReportStatus {
    var reportSuccess: Boolean = false // 上报成功与否
    var reportFlag: Boolean = false
}
