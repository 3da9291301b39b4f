package com.vivo.playengine.preload.v2;

/**
 * Told about the progress of the preload tasks a TaskExecutor runs; the sliding window passes
 * none.
 */
public interface TaskProgressListener {
}
