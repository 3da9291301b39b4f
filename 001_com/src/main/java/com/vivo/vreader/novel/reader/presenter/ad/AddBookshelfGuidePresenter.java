/*
 * Adds an add-to-bookshelf guide label to the ad layout built by its base class. After the base
 * initViews runs, the label is looked up, its clicks go to the guide callback, and each attachment
 * to a window while it is visible is reported as a page event. refreshSkin then colors it from the
 * current skin, and every step tolerates a layout that has no such label.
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

public class AddBookshelfGuidePresenter extends BaseReaderAdPresenterAdapter {
    public TextView addBookshelfGuideView;
    public ReaderContentGuide.Callback guideCallback;

    public AddBookshelfGuidePresenter(View view, int i, ReaderContentGuide.Callback callback2) {
        super(view, i);
        this.guideCallback = callback2;
    }

    @Override
    public void bindPage(TextPage textPage) {
        super.bindPage(textPage);
    }

    @Override
    public void initViews() {
        super.initViews();
        // findViewById returns null when the inflated layout has no such id, which is why both
        // this method and refreshSkin test the field before using it.
        this.addBookshelfGuideView = (TextView) this.adLayout.findViewById(R.id.add_bookshelf_guide);
        TextView textView = this.addBookshelfGuideView;
        if (textView != null) {
            textView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    ReaderContentGuide.Callback callback2 = AddBookshelfGuidePresenter.this.guideCallback;
                    if (callback2 != null) {
                        // With no callback a click does nothing; false is the only argument ever
                        // passed from here.
                        callback2.onGuideClick(false);
                    }
                }
            });
            this.addBookshelfGuideView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // Visibility 0 is View.VISIBLE, so the event fires on each attach only while
                    // the label is shown, not while it is invisible or gone.
                    if (AddBookshelfGuidePresenter.this.addBookshelfGuideView.getVisibility() == 0) {
                        NovelReaderUtils.reportDefaultPageEvent();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        TextView textView = this.addBookshelfGuideView;
        if (textView != null) {
            textView.setTextColor(NovelSkinResources.getThemeColor(R.color.module_novel_reader_text_tips_color));
            this.addBookshelfGuideView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_add_bookshelf_tips_bg));
        }
    }
}
