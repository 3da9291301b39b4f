/*
 * Drives the announcement page shown in the reader: it binds the title, content, thanks and scroll
 * hint views, colours them for the current skin, and can host an ad presenter inside adContainer.
 * The scroll hint text and image follow the scroll-turn setting. A package receiver watches app
 * installs and removals and calls the hosted ad presenter's onAdReady. The receiver is registered
 * while the page view is attached and unregistered on detach, and a flag keeps those calls paired.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class AnnouncePagePresenter {

    public final View view;

    public final int position;
    public final TextPage page;
    public final String pageTag;
    public TextView titleView;
    public View titleBottomLine;
    public TextView contentView;
    public TextView tanksView;
    public View tanksLineLeft;
    public View tanksLineRight;
    public TextView scrollHintView;
    public ImageView scrollHintImage;
    public ImageView defaultImage;
    /**
     * Stays null until assigned. refreshSkin and the package receiver skip it while it is null.
     */
    public ReaderAdPresenter presenter;
    public FrameLayout adContainer;
    /** The reader type the constructor was given (readMode); it picks the ad config and presenters. */
    public final int readerType;

    public AnnouncePagePresenter(final View view, String pageTag, final int position,
                                 TextPage customPage, int readMode) {

        this.view = view;
        this.position = position;
        this.pageTag = pageTag;
        this.page = customPage;
        this.readerType = readMode;

        titleView = view.findViewById(R.id.tv_title);
        titleBottomLine = view.findViewById(R.id.title_bottom_line);
        contentView = view.findViewById(R.id.tv_content);
        tanksView = view.findViewById(R.id.tv_tanks);
        tanksLineLeft = view.findViewById(R.id.tanks_line_left);
        tanksLineRight = view.findViewById(R.id.tanks_line_right);
        scrollHintView = view.findViewById(R.id.scroll_hint);
        scrollHintImage = view.findViewById(R.id.scroll_hint_image);
        defaultImage = view.findViewById(R.id.default_image);
        adContainer = view.findViewById(R.id.reader_ad_container);

        // The text is chosen once here from the scroll-turn setting. refreshSkin later re-reads
        // that setting only for the hint image.
        if (ReaderSettings.getInstance().scrollTurn) {
            scrollHintView.setText(SkinHelper.getString(R.string
                    .reader_announce_page_scroll_hint_up));
        } else {
            scrollHintView.setText(SkinHelper.getString(R.string
                    .reader_announce_page_scroll_hint_left));
        }
        // No ad presenter can be assigned yet at this point, so only the page's own views are
        // coloured.
        refreshSkin();

        // 监听应用的安装和卸载
        IntentFilter filterPkg = new IntentFilter();
        filterPkg.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterPkg.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI. Without this scheme the filter would match
        // none of them.
        filterPkg.addDataScheme("package");
        // The filter must be stored before registerPackageReceiver runs. packageReceiver is
        // already set, because field initializers run before this constructor body.
        packageFilter = filterPkg;
        // Registering at once covers a view that is already attached, for which no attach callback
        // follows. If the view attaches later, the second call is a no-op because
        // receiverRegistered is already true.
        registerPackageReceiver();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerPackageReceiver();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterPackageReceiver();
            }
        });
    }

    private IntentFilter packageFilter;
    /**
     * True between a register and its matching unregister. It blocks a second registration, and it
     * blocks an unregister of a receiver that is not registered, which the platform rejects with
     * IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private void registerPackageReceiver() {
        if (!receiverRegistered) {
            AdSdkUtils.getCoreContext().registerReceiver(packageReceiver, packageFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterPackageReceiver() {
        if (receiverRegistered) {
            AdSdkUtils.getCoreContext().unregisterReceiver(packageReceiver);
            receiverRegistered = false;
        }
    }

    public void refreshSkin() {
        if (presenter != null) {
            presenter.refreshSkin();
        }

        scrollHintView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_scroll_hint));

        // The up guide is used only when the image is visible and scroll-turn is on. A hidden
        // image or page-turn mode gets the left guide.
        if (scrollHintImage.getVisibility() == View.VISIBLE && ReaderSettings.getInstance().scrollTurn) {
            scrollHintImage.setImageDrawable(SkinHelper
                    .getDrawable(R.drawable.reader_announce_page_scroll_hint_up_guide));
        } else {
            scrollHintImage.setImageDrawable(SkinHelper
                    .getDrawable(R.drawable.reader_announce_page_scroll_hint_left_guide));
        }

        titleView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_title));
        titleBottomLine.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_title_bottom_line));

        contentView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_content));

        tanksView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_content));
        tanksLineLeft.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_tanks_line));
        tanksLineRight.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.novel_reader_announce_page_tanks_line));
    }

    /**
     * 应用安装监听器
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ||
                    Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                VivoLog.info("NOVEL_AnnouncePageAdAdapter", "action = " + intent.getAction());
                // The presenter is read into a local once, so the null check and the call see the
                // same object.
                ReaderAdPresenter adPresenter = presenter;
                if (adPresenter != null) {
                    adPresenter.onAdReady();
                }
            }
        }
    };
}
