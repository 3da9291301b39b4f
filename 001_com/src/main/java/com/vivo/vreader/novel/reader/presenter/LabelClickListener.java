/*
 * Handles a tap on one label in the book intro by setting the reader presenter's title to the
 * label text and reporting the click with label, book id and position. The label helper's callback
 * gates everything: with no callback the tap is ignored, reports included.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.reader.ui.view.CoverExposureCallback;

import java.util.HashMap;

public class LabelClickListener implements View.OnClickListener {

    public final IntroPresenter.LabelHelper labelsHolder;

    public final String label;

    public final int position;

    /**
     * str is the label text and i the position that is reported as a string with the click.
     */
    public LabelClickListener(IntroPresenter.LabelHelper labelsHolder, String str, int i) {
        this.labelsHolder = labelsHolder;
        this.label = str;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IntroPresenter.IntroCallback introCallback = this.labelsHolder.callback;
        if (introCallback != null) {
            String str = this.label;
            // The callback is cast to CoverExposureCallback, so the helper must hold that type.
            CoverExposureCallback coverExposureCallback = (CoverExposureCallback) introCallback;
            ReaderControlView readerControlView = coverExposureCallback.reader.presenter;
            // Only a NovelReaderPresenter gets the title; any other presenter type, or none, skips
            // it, but the click is still reported.
            if (readerControlView instanceof NovelReaderPresenter) {
                readerControlView.setTitle(str);
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("label_name", this.label);
            hashMap.put("novel_id", this.labelsHolder.bookId);
            hashMap.put("position", String.valueOf(this.position));
            // The same event id and map go to both the delayed trace report and the cash task
            // report.
            DataReportUtil.reportTraceDelayed("318|003|01|216", 1, hashMap);
            NovelReaderUtils.reportToCashTask("318|003|01|216", hashMap);
        }
    }
}
