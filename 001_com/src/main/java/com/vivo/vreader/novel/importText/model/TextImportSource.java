/*
 * Empty marker interface implemented by TextImportModel; it declares no methods.
 */
package com.vivo.vreader.novel.importText.model;

public interface TextImportSource {
}
