/*
 * Holds an ad placement's source, position, exposure frequency and time, plus an entrance switch
 * (open by default) and a download switch (closed by default).
 */
package com.vivo.vreader.novel.reader.ad.model

import androidx.annotation.Keep

@Keep
class ExposureAdConfig(var adSource: String?, var positionId: String?, var chapterExposureFrequency: Int = 2, var exposureTime: Int = 3, var entranceSwitch: Int = Switch_Open, var downloadSwitch: Int = Switch_Close) {
    companion object {
        const val Switch_Open: Int = 0
        const val Switch_Close: Int = 1
    }
}
