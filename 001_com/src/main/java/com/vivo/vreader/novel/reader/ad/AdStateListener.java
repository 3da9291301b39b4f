/*
 * Declares an interface with no methods, usable only as a type.
 */
package com.vivo.vreader.novel.reader.ad;

public interface AdStateListener {
}
