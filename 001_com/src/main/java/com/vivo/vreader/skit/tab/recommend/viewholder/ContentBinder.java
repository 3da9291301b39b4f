/*
 * Fills a skit holder's title and expandable description from the recommended skit and one
 * chapter. It reads the description view's measured width, which is 0 until the view has been
 * measured.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendBean;
import com.vivo.vreader.skit.widget.ExpandableTextView;

public final class ContentBinder implements Runnable {
    public final SkitRecommendViewHolder holder;
    public final SkitRecommendBean recommendBean;
    public final HuoshanSkitChapterInfo chapterInfo;

    @Override
    public final void run() {
        // Hands the measured width to the view before setContent is called.
        int measuredWidth = holder.skitDesc.getMeasuredWidth();
        holder.skitDesc.setOutMeasuredWidth(measuredWidth);
        holder.skitTitle.setText(recommendBean.skitName);
        ExpandableTextView descView = holder.skitDesc;
        // The description is the formatted chapter-order string, then a fixed separator character,
        // then the brief. A null brief adds nothing, so a chapter with no brief yields just the
        // chapter text and separator.
        StringBuilder builder = new StringBuilder()
                .append(SkinHelper.getString(R.string.skit_current_count, Integer.valueOf(chapterInfo.order)))
                .append("\u4e28");
        String brief = recommendBean.brief;
        descView.setContent(builder.append(brief == null ? "" : brief).toString());
    }

    public ContentBinder(SkitRecommendViewHolder holder, SkitRecommendBean recommendBean,
            HuoshanSkitChapterInfo chapterInfo) {
        this.holder = holder;
        this.recommendBean = recommendBean;
        this.chapterInfo = chapterInfo;
    }
}
