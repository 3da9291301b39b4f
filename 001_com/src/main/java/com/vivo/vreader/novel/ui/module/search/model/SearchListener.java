/*
 * Declares no methods; it is an empty type in this package.
 */
package com.vivo.vreader.novel.ui.module.search.model;

public interface SearchListener {
}
