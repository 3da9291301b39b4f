/*
 * An empty marker interface that declares no methods, so implementing it adds no behavior.
 */
package com.vivo.vreader.novel.bookshelf;

public interface BookshelfListener {
}
