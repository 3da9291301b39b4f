/*
 * Parameterless callback, signalled with no data, when task data has been updated.
 */
package com.vivo.vreader.novel.cashtask.listener;

public interface OnTaskUpdateListener {

    void onTaskUpdated();
}
