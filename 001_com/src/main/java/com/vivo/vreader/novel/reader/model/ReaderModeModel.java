package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.readermode.model.ReaderModeItem;

/**
 * The reader model of a page opened in reader mode: the page's item and the address it is read
 * from.
 */
public class ReaderModeModel extends ReaderModel {
    public ReaderModeItem readerModeItem;
    public String url;
}
