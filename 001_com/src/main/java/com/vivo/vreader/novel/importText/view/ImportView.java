/*
 * Empty type that the presenter stores its view as, then casts to AutoImportFragment.
 */
package com.vivo.vreader.novel.importText.view;

public interface ImportView {
}
