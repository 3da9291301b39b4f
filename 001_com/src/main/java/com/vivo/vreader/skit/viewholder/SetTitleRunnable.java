/*
 * Fills a SkitViewHolder's title and description: it records the description width on the
 * activity, then writes the title and a line joining the formatted skit_current_count string and
 * the subtitle.
 */
package com.vivo.vreader.skit.viewholder;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;

public final class SetTitleRunnable implements Runnable {
    public final SkitViewHolder holder;
    public final String title;
    public final SkitChapterResult recommendData;
    public final String subtitle;

    public SetTitleRunnable(SkitViewHolder skitViewHolder, String title, SkitChapterResult skitChapterResult, String subtitle) {
        this.holder = skitViewHolder;
        this.title = title;
        this.recommendData = skitChapterResult;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        SkitViewHolder skitViewHolder = this.holder;
        String title = this.title;
        SkitChapterResult skitChapterResult = this.recommendData;
        String subtitle = this.subtitle;
        int measuredWidth = skitViewHolder.descText.getMeasuredWidth();
        // A zero width means descText is not yet measured; the activity keeps the last nonzero
        // width from any holder, and that value is passed on instead.
        if (measuredWidth != 0)
            ((SkitActivity.AdapterCallback) skitViewHolder.callback).activity.itemWidth = measuredWidth;
        skitViewHolder.descText.setOutMeasuredWidth(((SkitActivity.AdapterCallback) skitViewHolder.callback).activity.itemWidth);
        skitViewHolder.titleText.setText(title);
        StringBuilder sb = new StringBuilder();
        sb.append(SkinHelper.getFormattedString(R.string.skit_current_count, new Object[]{Integer.valueOf(skitChapterResult.index)}));
        sb.append("丨");
        // For index 3 and a null subtitle, the content is skit_current_count formatted with 3,
        // then the separator, with nothing after it.
        if (subtitle == null)
            subtitle = "";
        sb.append(subtitle);
        skitViewHolder.descText.setContent(sb.toString());
    }
}
