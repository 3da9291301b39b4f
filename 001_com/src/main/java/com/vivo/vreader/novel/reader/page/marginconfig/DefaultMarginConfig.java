/*
 * Uses the same margins as the compact config (33 dp top, 20 dp sides, 70 dp header) plus a 25 dp
 * bottom margin, each converted to pixels once per instance.
 */
package com.vivo.vreader.novel.reader.page.marginconfig;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class DefaultMarginConfig implements MarginConfig{

    /**
     * Shared instance, created on first use of the holder class; all fields are final, so its
     * values never change after construction.
     */
    public static class InstanceHolder{
        public static DefaultMarginConfig instance = new DefaultMarginConfig();
    }

    public DefaultMarginConfig() {
    }

    public final int topMargin = NovelReaderUtils.dpToPx(33);

    public final int leftMargin = NovelReaderUtils.dpToPx(20);

    public final int headerHeight = NovelReaderUtils.dpToPx(70);

    public final int rightMargin = NovelReaderUtils.dpToPx(20);

    public final int bottomMargin =  NovelReaderUtils.dpToPx(25);


    @Override
    public int getTopMargin() {
        return topMargin;
    }

    @Override
    public int getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public int getLeftMargin() {
        return leftMargin;
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public int getRightMargin() {
        return rightMargin;
    }
}
