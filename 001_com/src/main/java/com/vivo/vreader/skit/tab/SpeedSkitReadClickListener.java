/*
 * Click handler on the speed-skit card body that resumes the remembered skit: it reports the skit
 * with action code 1, builds SkitPlaybackData from the skit bean and its chapter record, starts
 * HuoshanSkitActivity from the search fragment's activity, and hides the card.
 */
package com.vivo.vreader.skit.tab;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;

public class SpeedSkitReadClickListener extends SafeClickListener {

    public final SkitSearchFragment fragment;
    public final HuoshanSkitBean bean;
    public final HuoshanSkitChapterRecord record;
    public final View view;

    public SpeedSkitReadClickListener(SkitSearchFragment fragment, HuoshanSkitBean huoshanSkitBean, HuoshanSkitChapterRecord huoshanSkitChapterRecord, View speedSkitView) {
        this.fragment = fragment;
        this.bean = huoshanSkitBean;
        this.record = huoshanSkitChapterRecord;
        this.view = speedSkitView;
    }

    @Override
    public void onSafeClick(View view) {
        HuoshanSkitApi.reportSkitAction(bean.skitId, bean.source, 1);
        SkitPlaybackData playbackData = new SkitPlaybackData();
            // Both ids come from the bean: videoId takes skitId and chapterId takes source, while
            // the chapter record goes into chapterInfo.
            playbackData.videoId = bean.skitId;
            playbackData.chapterId = bean.source;
            playbackData.skitBean = bean;
            playbackData.chapterInfo = record;
            playbackData.sourceType = 15;
            playbackData.retryCount = 2;
            HuoshanSkitActivity.start(fragment.activity, playbackData);
            // Hidden right after launching, so the pending HideSkitViewTask later just sets GONE
            // again.
            SpeedSkitReadClickListener.this.view.setVisibility(View.GONE);
    }

}
