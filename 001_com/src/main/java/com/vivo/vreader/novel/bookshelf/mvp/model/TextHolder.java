/*
 * Holds one mutable string value in a public field.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

public class TextHolder {

    public String text;

}
