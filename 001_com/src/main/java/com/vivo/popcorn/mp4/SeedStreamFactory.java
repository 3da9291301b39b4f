/*
 * Opens a seed byte stream at a position; the mix and server factories implement it.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.io.InputStream;

public interface SeedStreamFactory {
    InputStream openStream(long position, long length) throws IOException;
}
