/*
 * Two helpers, each sending one single default analytics event under its own event id, with the
 * two given strings as parameters.
 */
package com.vivo.vreader.novel.setting

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil

fun reportType(type: String, sub: String) {
    val params = hashMapOf(
        "type" to type,
        "sub" to sub
    )
    DataReportUtil.reportSingleDefault("486|005|01|216", params)
}

fun reportSource(src: String, type: String) {
    val params = hashMapOf(
        "src" to src,
        "type" to type
    )
    DataReportUtil.reportSingleDefault("486|004|01|216", params)
}
