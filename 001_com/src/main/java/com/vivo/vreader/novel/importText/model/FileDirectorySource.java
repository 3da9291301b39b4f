/*
 * Empty marker interface implemented by FileDirectoryModel; it declares no methods.
 */
package com.vivo.vreader.novel.importText.model;

public interface FileDirectorySource {
}
