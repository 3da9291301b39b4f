/*
 * Parameterless event callback whose default onEvent does nothing, so implementers override it
 * only when they need it.
 */
package com.vivo.vreader.novel.cashtask.listener;

public interface OnTaskEventListener {
    default void onEvent() {
    }
}
