/*
 * Declares an empty callback interface that has no members to implement.
 */
package com.vivo.vreader.novel.bookshelf.activity.presenter;

public interface PresenterCallback {
}
