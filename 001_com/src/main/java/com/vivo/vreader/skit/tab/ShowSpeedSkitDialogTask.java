/*
 * Builds and shows the speed-skit resume card on the main thread from the first watch-history
 * entry. It inflates the card from a stub, skins it, fills it with the skit's cover, name and last
 * chapter, and wires the read and close listeners. It then reports an exposure event and schedules
 * HideSkitViewTask to remove the card after the configured number of seconds. SkitHistoryLoadTask
 * posts it only with a non-empty list, so index 0 exists there.
 */
package com.vivo.vreader.skit.tab;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.bean.QuickSkitConfig;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ShowSpeedSkitDialogTask implements Runnable {

    public final SkitSearchFragment fragment;
    public final List histories;
    public final QuickSkitConfig config;

    public ShowSpeedSkitDialogTask(SkitSearchFragment fragment, List list, QuickSkitConfig config) {
        this.fragment = fragment;
        this.histories = list;
        this.config = config;
    }

    @Override
    public final void run() {
        SkitSearchFragment f = fragment;
        HistoryBean bean = (HistoryBean) histories.get(0);
        // quickSkitShowTimes is the card's visible time in seconds, converted to milliseconds for
        // the hide delay; SkitSearchFragment starts this flow only when it is above zero.
        int interval = config.quickSkitShowTimes;
        HuoshanSkitBean skitBean = bean.getBean();
        HuoshanSkitChapterRecord record = bean.getRecord();
        // ViewStub.inflate replaces the stub in the hierarchy, so this lookup works once per view
        // tree; SkitSearchFragment's firstLoad flag limits the flow to one run per fragment
        // instance.
        View speedSkitView = ((ViewStub) fragment.backgroundView.findViewById(R.id.speed_skit_stub)).inflate();
        speedSkitView.setVisibility(View.VISIBLE);
        View speedReadDialogView = speedSkitView.findViewById(R.id.speed_read_dialog);
        // The cover overlay is looked up in the fragment's listenContainer, not in the inflated
        // card.
        View iv_book_layer = f.listenContainer.findViewById(R.id.iv_book_layer);
        ImageView bookImage = speedSkitView.findViewById(R.id.iv_book);
        TextView bookTitle = speedSkitView.findViewById(R.id.book_title);
        TextView lastReadChapter = speedSkitView.findViewById(R.id.last_read_chapter);
        TextView readButton = speedSkitView.findViewById(R.id.bt_read);
        ImageView bt_close = speedSkitView.findViewById(R.id.bt_close);
        speedSkitView.findViewById(R.id.iv_listen_play).setVisibility(View.VISIBLE);
        // Colours and drawables come from SkinHelper so the card follows the current skin.
        iv_book_layer.setBackground(SkinHelper.getDrawable(R.drawable.module_speed_dialog_guide_cover));
        bookTitle.setTypeface(Typeface.DEFAULT_BOLD);
        bookTitle.setTextColor(SkinHelper.getColor(R.color.local_novel_directory_view_novel_name_textcolor));
        lastReadChapter.setTextColor(SkinHelper.getColor(R.color.speed_read_last_read_color));
        bt_close.setImageDrawable(SkinHelper.getDrawable(R.drawable.speed_read_dialog_close));
        readButton.setTextColor(SkinHelper.getColor(R.color.speed_read_continue_read_bt_color));
        readButton.setBackground(SkinHelper.getDrawable(R.drawable.speed_read_continue_read_bt_bg));
        speedSkitView.setBackground(SkinHelper.getDrawable(R.drawable.speed_read_dialog_bg));
        // Rounds the cover's corners with a 4dp radius converted to pixels for the activity's
        // density.
        NovelReaderUtils.setRoundOutline(bookImage, GeneralUtils.dpToPx(f.activity, 4.0F));
        ConcurrentHashMap<String, Typeface> fontCache = VivoFontHelper.typefaceCache;
        VivoFontHelper.applyFont(bookTitle, 65, Typeface.DEFAULT);
        VivoFontHelper.applyFont(lastReadChapter, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(readButton, 65, Typeface.DEFAULT);
        // The same placeholder drawable covers both the loading state and a failed cover load.
        Drawable drawable = SkinHelper.getDrawable(R.drawable.ic_replace_skit_placeholder);
        Glide.with(f.activity).load(skitBean.coverUrl).placeholder(drawable).error(drawable).into(bookImage);
        bookTitle.setText(skitBean.skitName);
        // The last-read line formats the record's order into the skit_record string.
        lastReadChapter.setText(SkinHelper.getFormattedString(R.string.skit_record, record.order));
        readButton.setText(R.string.incentive_video_not_complete_continue);
        // Tapping anywhere on the dialog body resumes playback, while the close button only
        // reports and hides.
        speedReadDialogView.setOnClickListener(new SpeedSkitReadClickListener(f, skitBean, record, speedSkitView));
        bt_close.setOnClickListener(new SpeedSkitCloseClickListener(f, skitBean, speedSkitView));
        String videoId = skitBean.skitId;
        String channelId = skitBean.source;
        // The exposure report carries the skit id as group_id and its source as cp_name.
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", videoId);
        params.put("cp_name", channelId);
        NovelReaderUtils.reportEvent("633|003|02|216", params);
        // For example, quickSkitShowTimes 5 posts the hide 5000 ms later; if read or close already
        // hid the card, this just sets GONE again.
        ThreadManager.getInstance().postDelayed(new HideSkitViewTask(f, speedSkitView), interval * 1000L);
    }

}
