/*
 * Supplies the pixel margins and header height that a reader page is laid out with.
 */
package com.vivo.vreader.novel.reader.page.marginconfig;

public interface MarginConfig {

    public int getTopMargin();

    public int getBottomMargin();

    public int getLeftMargin();

    public int getHeaderHeight();

    public int getRightMargin();

}
