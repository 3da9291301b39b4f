/*
 * Implements ReporterApi and adds no fields or methods of its own.
 */
package com.vivo.popcorn.export.source;

public class StringCacheSource implements ReporterApi {
    public StringCacheSource(String path) {
    }

}
