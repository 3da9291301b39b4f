/*
 * Reports a cover-page exposure at most once per reader. The first reportCoverExposure call sets
 * the reader's isLoadingFinished flag and sends a delayed trace with the novel id and an encoded
 * label list. Later calls return early while that flag stays true.
 */
package com.vivo.vreader.novel.reader.ui.view;

public class CoverExposureCallback implements com.vivo.vreader.novel.reader.presenter.IntroPresenter.IntroCallback {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public CoverExposureCallback(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }

    @Override // com.vivo.vreader.novel.reader.presenter.IntroPresenter.IntroCallback
    public void reportCoverExposure(String str, java.util.List<String> list, int i) {
        com.vivo.android.base.log.VivoLog.info("NOVEL_ReaderViewImpl", "readerCoverPageExposure()");
        // The guard flag lives on the shared reader, so whatever clears it elsewhere allows one
        // more report.
        if (reader.isLoadingFinished) {
            return;
        }
        reader.isLoadingFinished = true;
        java.util.HashMap params = com.android.tools.r8.a_2.l0("novel_id", str);
        StringBuilder sb = new StringBuilder();
        if (!com.vivo.vreader.novel.utils.GeneralUtils.isListEmpty(list)) {
            // The loop is bounded by i, not by the list size. Entries take the form
            // index@@label%%, so i = 2 with labels "a" and "b" gives 0@@a%%1@@b%%. When the list
            // counts as empty, label_list is sent as an empty string.
            for (int i2 = 0; i2 < i; i2++) {
                sb.append(i2);
                sb.append("@@");
                sb.append(list.get(i2));
                sb.append("%%");
            }
        }
        params.put("label_list", sb.toString());
        com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil.reportTraceDelayed("318|000|02|216", 1, params);
    }
}
