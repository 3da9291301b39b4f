/*
 * Applies a text size step picked in the size selector. The index is saved to the reader
 * preferences when it is in range, the matching dimension resource is passed to the content
 * presenter, and the settings index is reported. Nothing happens, the report included, while the
 * menu has no ReaderMenuListener.
 */
package com.vivo.vreader.novel.reader.widget;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

import java.util.HashMap;

public class TextSizeSelectListener implements ReaderSelectTextSizeView.TextSizeSelectedListener{

    public final ReaderMenuView menuView;

    public TextSizeSelectListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onTextSizeSelected(int index) {
        if (menuView. readModeMenuClickListener != null) {
            // The cast assumes the menu's listener is a ReaderMenuListener, because the content
            // presenter is reached through it.
            ReaderMenuListener listener = (ReaderMenuListener) menuView. readModeMenuClickListener;
            // 仅保存有效的字号档位
            if (index >= 0 && index < ReaderConstants.TEXT_SIZE_RES_IDS.length) {
                // A step index is saved, not a pixel size, so on each device the same choice
                // resolves through its own dimension resource.
                ReaderConfigPrefs.readerConfigPref.putInt("key_reader_text_size_index_interval_3", index);
            }
            // The dimension resource for the index, in pixels, truncated from float to int; the
            // reader sets it and lays the pages out again.
            listener.presenter.contentPresenter.setLineSpacing((int) AdSdkUtils.getAppContext().getResources()
                    .getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[index]));
            // A new map is built for each selection and sent under the same id to both reporters.
            HashMap<String, String> params = new HashMap<>();
            // The reported size is read back from ReaderSettings instead of being taken from
            // index.
            int sizeInfo = ReaderSettings.getInstance().getTextSizeIndex();
            params.put("size", String.valueOf(sizeInfo));
            DataReportUtil.reportTraceDelayed("147|011|50|216", 1, params);
            NovelReaderUtils.reportToCashTask("147|011|50|216", params);
        }
    }
}
