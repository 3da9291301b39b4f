package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.novel.reader.download.font.model.DownloadItem;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

/**
 * Row taps in the font list: the system font (position 0) or a downloaded font (status 4) becomes
 * the selected font; its index and file path are saved and the listener of the font view applies
 * it. Other rows are handled by their download button.
 */
public class FontItemClickHandler implements ReaderFontSelectAdapter.FontItemClickListener {
    public final ReaderSelectFontView fontView;

    public FontItemClickHandler(ReaderSelectFontView fontView) {
        this.fontView = fontView;
    }

    public void onItemClick(int position) {
        if (position < 0 || position >= fontView.fontList.size()) {
            return;
        }
        DownloadItem item = fontView.fontList.get(position);
        if (position != 0 && item.status != 4) {
            return;
        }
        for (int i = 0; i < fontView.fontList.size(); i++) {
            fontView.fontList.get(i).selected = i == position;
        }
        ReaderSettings.getInstance().setFontSelectIndex(position);
        ReaderConfigPrefs.readerConfigPref.putString("key_reader_font_select_path", position == 0 ? null : item.filePath);
        fontView.fontAdapter.setFonts(fontView.fontList);
        if (fontView.onItemSelectedListener != null) {
            fontView.onItemSelectedListener.onFontSelected(position, position == 0 ? null : item.filePath);
        }
    }
}
