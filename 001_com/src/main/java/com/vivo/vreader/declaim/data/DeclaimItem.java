/*
 * Content handed to playback: its paragraphs as strings plus a tag.
 */
package com.vivo.vreader.declaim.data;

import java.util.List;

public interface DeclaimItem {

    List<String> getParagraphs();

    String getTag();
}
