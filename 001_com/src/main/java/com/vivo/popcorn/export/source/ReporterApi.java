package com.vivo.popcorn.export.source;

/** The data reporter of a PlayerService (see PlayerService.reporter()). */
public interface ReporterApi {
}
