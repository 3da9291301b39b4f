/*
 * Presenter for the page shown when the book cannot be read, with a back button, an icon, a tip
 * and a FAQ link. initViews finds the views, wires the back click to the BackPressedListener and
 * the FAQ click to the FAQ page plus a report, then paints the page once. refreshSkin repaints
 * backgrounds, colors and icons on theme changes, and onVisibilityChanged only toggles visibility.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

public class NoBooksHolder extends PrimaryPresenter implements VisibilityListener {
    public View container;
    public ImageView backView;
    public ImageView icon;
    public TextView tipView;
    public TextView faqView;
    public BackPressedListener listener;

    public NoBooksHolder(View view, BackPressedListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void initViews(View view) {
        // The background goes on this container, not on the root view, so container must be found
        // before refreshSkin runs.
        container = findView(R.id.container);
        backView = (ImageView) findView(R.id.iv_back);
        icon = (ImageView) findView(R.id.iv_book_off_shelf);
        tipView = (TextView) findView(R.id.tv_book_off_shelf);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackPressed();
            }
        });
        faqView = (TextView) findView(R.id.faq_hint);
        faqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the FAQ page first, then sends the same event id with null parameters to
                // the delayed trace report and to the cash-task report.
                NovelUtils.jumpToFaq(context);
                String eventId = "165|001|01|216";
                HashMap<String, String> paramsMap = null;
                DataReportUtil.reportTraceDelayed(eventId, 1, paramsMap);
                NovelReaderUtils.reportToCashTask(eventId, paramsMap);
            }
        });
        // Runs last, because refreshSkin uses every field set above.
        refreshSkin();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        int visibility;
        // Hidden means INVISIBLE, which keeps layout space; showing does not repaint the page,
        // unlike the error page, so theme changes rely on refreshSkin being called from outside.
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        view.setVisibility(visibility);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Night mode uses a fixed dark color; otherwise the container takes the reader's current
        // background style color.
        if (SkinState.isNightMode()) {
            container.setBackgroundColor(SkinHelper.getColor(
                    R.color.module_novel_read_mode_bg_color_night));
        } else {
            int bgColorRes = ReaderSettings.getInstance().getBackgroundStyle().backgroundColor;
            container.setBackgroundColor(SkinHelper.getColor(bgColorRes));
        }

        icon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_no_books));
        tipView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
        faqView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
        // The back icon is a selector tinted with the default menu icon color, rebuilt on every
        // refresh.
        Drawable back = SkinHelper.createTintedSelector(R.drawable.title_back_normal_jovi, SkinHelper.getColor(R.color.global_menu_icon_color_default_theme_nomal));
        backView.setImageDrawable(back);
    }

    public interface BackPressedListener {
        void onBackPressed();
    }
}
