/*
 * Declares an empty interface with no methods in the importText package.
 */
package com.vivo.vreader.novel.importText;

public interface ImportTextObserver {
}
