/*
 * Declares an empty public class with no fields or methods.
 */
package com.vivo.vreader.novel.listen.data;

public class ListenDataMarker {
}
