/*
 * Class with no members; @Keep stops code shrinking from removing or renaming it.
 */
package com.vivo.vreader.novel.download.bean;

import androidx.annotation.Keep;

@Keep
public class ChapterDownloadStatusBus {
}
