/*
 * Empty interface that declares no methods or constants for implementers.
 */
package com.vivo.vreader.novel.reader.page;

public interface PageListener {

}
