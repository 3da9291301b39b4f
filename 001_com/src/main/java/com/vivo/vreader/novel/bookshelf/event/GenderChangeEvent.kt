/*
 * An event object carrying a gender string that can be reassigned after creation.
 */
package com.vivo.vreader.novel.bookshelf.event

class GenderChangeEvent(var gender: String)
