/*
 * Fixed page margins with no bottom margin: 33 dp at the top, 20 dp on each side and a 70 dp
 * header, each converted to pixels once when an instance is built.
 */
package com.vivo.vreader.novel.reader.page.marginconfig;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

/**
 * 底部间距固定为 0
 */
public class CompactMarginConfig implements MarginConfig {

    /**
     * Holds one shared instance, created on first use of the holder class; the public constructor
     * still allows other instances.
     */
    public static class InstanceHolder{
        public static CompactMarginConfig instance = new CompactMarginConfig();
    }

    public CompactMarginConfig() {
    }

    public final int topMargin = NovelReaderUtils.dpToPx(33);

    public final int leftMargin = NovelReaderUtils.dpToPx(20);

    public final int headerHeight = NovelReaderUtils.dpToPx(70);

    public final int rightMargin = NovelReaderUtils.dpToPx(20);


    @Override
    public int getTopMargin() {
        return topMargin;
    }

    @Override
    public int getBottomMargin() {
        return 0;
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
