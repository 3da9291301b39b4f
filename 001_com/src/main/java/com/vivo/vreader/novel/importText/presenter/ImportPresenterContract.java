/*
 * Declares an empty interface that TextImportPresenter implements; it has no members.
 */
package com.vivo.vreader.novel.importText.presenter;

public interface ImportPresenterContract {
}
