/*
 * Empty interface with no members; implementing it adds no methods or behavior.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

public interface EmptyMarker {}
