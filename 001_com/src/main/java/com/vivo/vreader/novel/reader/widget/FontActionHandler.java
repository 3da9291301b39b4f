package com.vivo.vreader.novel.reader.widget;

/**
 * Download-button taps in the font list; the adapter reads the font view from here to pause,
 * resume or start the download of a row.
 */
public class FontActionHandler implements ReaderFontSelectAdapter.FontActionListener {
    public final ReaderSelectFontView fontView;

    public FontActionHandler(ReaderSelectFontView fontView) {
        this.fontView = fontView;
    }
}
