/*
 * Presenter for the reader's error page, with an icon, a hint, a retry button and a change-source
 * button. Both buttons and the RetryListener callback pass their clicks to the ErrorActionListener
 * given at construction. refreshSkin draws the page for the current state value and the night or
 * day background, and onVisibilityChanged runs it each time the page is shown, so state must be
 * set before the page becomes visible.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.ui.base.NetErrorPage;

public class NetworkErrorHolder extends PrimaryPresenter implements VisibilityListener, NetErrorPage.RetryListener {
    public ImageView icon;
    public TextView hintView;
    public TextView retryView;
    public TextView changeSourceView;
    /**
     * Chooses the layout used in refreshSkin; a value other than 0, 1 or 2 matches no case, so the
     * icon, texts and button backgrounds keep what they had and only the colors below change.
     */
    public int state;
    public ErrorActionListener listener;

    public NetworkErrorHolder(View view, ErrorActionListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void initViews(View view) {
        // The views are looked up by id, so initViews must run before refreshSkin or
        // onVisibilityChanged, or those methods hit null fields.
        icon = (ImageView) findView(R.id.directory_network_error_icon);
        hintView = (TextView) findView(R.id.directory_network_error_hint);
        retryView = (TextView) findView(R.id.directory_network_error_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRetry();
            }
        });
        changeSourceView = (TextView) findView(R.id.change_source);
        changeSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChangeSource();
            }
        });
    }

    /**
     * The page is reskinned before it is shown, so a day/night or background change made while it
     * was hidden shows up right away.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            refreshSkin();
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the page's layout space while it is hidden, unlike GONE.
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Night mode uses a fixed dark background; otherwise the page takes the reader's chosen
        // background color, so it matches the page being read.
        if (SkinState.isNightMode()) {
            view.setBackgroundColor(SkinHelper.getColor(R.color.module_novel_read_mode_bg_color_night));
        } else {
            int bgColorRes = ReaderSettings.getInstance().getBackgroundStyle().backgroundColor;
            view.setBackgroundColor(SkinHelper.getColor(bgColorRes));
        }

        // 0: no network, 1: content load error, 2: content load error with change-source button
        switch (state) {
            // No retry background is set here, so retryView keeps any ring background set by an
            // earlier state 1 or 2.
            case 0:
                icon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.no_net_work));
                hintView.setText(SkinHelper.getText(R.string.bookstore_loading_failed_hint));
                retryView.setText(SkinHelper.getText(R.string.click_to_retry));
                changeSourceView.setVisibility(View.GONE);
                break;
            // The retry button gets a ring outline in the retry color, with line width and corner
            // dimensions taken from resources.
            case 1:
                icon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.empty_file));
                hintView.setText(SkinHelper.getText(R.string.reader_content_load_error));
                Drawable wrappedDrawable0 = AdSdkUtils.createRingDrawable(NovelSkinResources.getThemeOrAppColor(R.color.novel_load_retry), R.dimen.local_novel_directory_view_network_error_retry_line_width, R.dimen.margin15);
                retryView.setBackground(wrappedDrawable0);
                retryView.setText(SkinHelper.getText(R.string.reader_retry_now));
                changeSourceView.setVisibility(View.GONE);
                break;
            // Same as state 1, plus a visible change-source button with its own selector
            // background and text color.
            case 2:
                icon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.empty_file));
                hintView.setText(SkinHelper.getText(R.string.reader_content_load_error));
                Drawable wrappedDrawable2 = AdSdkUtils.createRingDrawable(NovelSkinResources.getThemeOrAppColor(R.color.novel_load_retry), R.dimen.local_novel_directory_view_network_error_retry_line_width, R.dimen.margin15);
                retryView.setBackground(wrappedDrawable2);
                retryView.setText(SkinHelper.getText(R.string.reader_retry_now));
                changeSourceView.setVisibility(View.VISIBLE);
                Drawable wrappedDrawable3 = SkinHelper.getDrawable(R.drawable.selector_novel_reader_changesource_button_bg);
                changeSourceView.setBackground(wrappedDrawable3);
                changeSourceView.setTextColor(SkinHelper.getColor(R.color.module_novel_reader_button_text_color_normal));
                break;
        }
        // Hint and retry text colors are applied for every state, including unknown ones; the
        // retry color also carries a disabled variant.
        hintView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
        retryView.setTextColor(SkinHelper.createDisabledColorStateList(NovelSkinResources.getThemeOrAppColor(R.color.novel_load_retry)));
    }

    /**
     * RetryListener entry point from the net-error page; it goes to the same handler as a tap on
     * the retry button.
     */
    @Override
    public void onRetry() {
        listener.onRetry();
    }

    public interface ErrorActionListener {
        void onRetry();

        void onChangeSource();
    }
}
