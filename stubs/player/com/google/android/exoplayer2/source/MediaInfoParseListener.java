package com.google.android.exoplayer2.source;

import java.util.Map;

/**
 * Stand-in for the vendor ExoPlayer build's media-parse callback interface (the public ExoPlayer
 * 2.14.2 has none): the milestones of opening the url and extracting the container, the container
 * format and the parsed media info, and numbered info events. A stock player never calls it.
 */
public interface MediaInfoParseListener {
    void onContainerFormatUpdated(String formatName);

    void onExtractorStart();

    void onExtractorEnd();

    void onExtractorReadDataStart();

    void onExtractorReadDataEnd();

    void onFormatUnpacked(String format);

    void onInfo(int info, int extra, Map<String, String> extraInfo);

    void onOpenUrlStart();

    void onOpenUrlEnd();
}
