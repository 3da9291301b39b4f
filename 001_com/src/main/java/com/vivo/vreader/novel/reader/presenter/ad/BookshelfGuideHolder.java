/*
 * Adds a tappable bookshelf guide label to the ad layout handled by CpdAdPresenter. initViews
 * finds the label in rootLayout, sends its clicks to the given ReaderContentGuide.Callback and
 * reports a page event whenever the label is attached to a window while visible. refreshSkin then
 * recolours the label from the current skin.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ReaderContentGuide;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * 加入书架广告ViewHolder
 */
public class BookshelfGuideHolder extends CpdAdPresenter {

    /**
     * May be null; clicks on the label then do nothing.
     */
    public final ReaderContentGuide.Callback clickListener;
    public TextView guideView;

    public BookshelfGuideHolder(View adLayout, int position, ReaderContentGuide.Callback clickListener) {
        super(adLayout, position);
        this.clickListener = clickListener;
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // guideView is assigned only in initViews, so initViews must run before this point is
        // reached.
        guideView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_text_tips_color));
        guideView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_add_bookshelf_tips_bg));
    }

    @Override
    public void bindPage(TextPage page) {
        // No holder-specific binding; the label's state comes only from initViews and refreshSkin.
        super.bindPage(page);
    }

    @Override
    public void initViews() {
        super.initViews();
        guideView = rootLayout.findViewById(R.id.add_bookshelf_guide);
        guideView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onGuideClick(false);
                }
            }
        });
        // Runs on every attach, so a label that is detached and reattached while visible reports
        // again.
        guideView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (guideView.getVisibility() == View.VISIBLE) {
                    NovelReaderUtils.reportDefaultPageEvent();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

}
