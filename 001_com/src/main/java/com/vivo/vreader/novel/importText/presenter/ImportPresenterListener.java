/*
 * Declares an interface with no methods or constants.
 */
package com.vivo.vreader.novel.importText.presenter;

public interface ImportPresenterListener {
}
