/*
 * Declares an interface that has no methods or constants.
 */
package com.vivo.vreader.novel.importText.view;

public interface ImportViewActions {
}
