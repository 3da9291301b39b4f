/*
 * Changes the reader's font size when a size index is picked. It looks up the dimension for that
 * index, repaginates the current chapter with it, keeps the page index within the new page count,
 * and refreshes the page view. It then saves the index and reports the size stored in settings.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.content.res.Resources;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.widget.ReaderSelectTextSizeView;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;

import java.util.HashMap;
import java.util.List;

public class ReaderTextSizeListener implements ReaderSelectTextSizeView.TextSizeSelectedListener {
    public final TeenagerReaderMenuView readerMenuView;
    public ReaderTextSizeListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }
    @Override
    public void onTextSizeSelected(int index) {
        TeenagerReaderMenuView.ReadModeMenuClickListener listener = readerMenuView.readModeMenuClickListener;
        // With no listener nothing happens: no resize, no save, no report.
        if (listener != null) {
            ReaderMenuController controller = (ReaderMenuController) listener;
            Resources resources = AdSdkUtils.getAppContext().getResources();
            int[] textSizeResIds = ReaderConstants.TEXT_SIZE_RES_IDS;
            // index must be within TEXT_SIZE_RES_IDS, since this lookup comes before the range
            // check below. The dimension is in pixels and truncated to int.
            int fontSize = (int) resources.getDimension(textSizeResIds[index]);
            TeenagerReaderPresenter presenter = controller.session;
            // The size is set before generatePages so the new pages are laid out with it.
            presenter.pageController.setTextSize(fontSize);
            // Only the current chapter is repaginated.
            TextChapter chapter = presenter.items.get(presenter.chapterIndex);
            List<TextPage> pages = presenter.pageController.generatePages(chapter);
            presenter.pages = pages;
            // 页码超出新分页范围时收回到有效范围内
            if (presenter.pageIndex >= pages.size()) {
                presenter.pageIndex = pages.size() - 1;
            } else if (presenter.pageIndex < 0) {
                presenter.pageIndex = 0;
            }
            List<TextPage> reloadedPages = presenter.pageController.generatePages(chapter);
            // currentPage is taken from a fresh generatePages result at the clamped index.
            presenter.currentPage = reloadedPages.get(presenter.pageIndex);
            presenter.pageView.refreshPages(false);
            // The index is persisted only when it is inside the size table.
            if (index >= 0 && index < textSizeResIds.length) {
                ReaderConfigPrefs.readerConfigPref.putInt("key_reader_text_size_index_interval_3", index);
            }
            // The report uses the index held by ReaderSettings, not the argument.
            int size = ReaderSettings.getInstance().getTextSizeIndex();
            HashMap<String, String> extendParamsMap = new HashMap<>();
            extendParamsMap.put("size", String.valueOf(size));
            DataReportUtil.reportTraceDelayed("147|011|50|216", 1, extendParamsMap);
            NovelReaderUtils.reportToCashTask("147|011|50|216", extendParamsMap);
        }
    }
}
