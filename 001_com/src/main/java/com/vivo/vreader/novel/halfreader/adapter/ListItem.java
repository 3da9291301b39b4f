/*
 * One row of the half reader list: body text, a title or a book-info card, depending on its flags.
 */
package com.vivo.vreader.novel.halfreader.adapter;

import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

public class ListItem {
    public String text;
    public boolean isTitle;
    public boolean isBookInfo;
    public int order;
    public HalfReaderBookInfo bookInfo;
}
