/*
 * Empty type whose instance is accepted but unused by YuewenChapterRequest's constructor.
 */
package com.vivo.vreader.teenager.reader.request;

public class ChapterRequestHost {
}
