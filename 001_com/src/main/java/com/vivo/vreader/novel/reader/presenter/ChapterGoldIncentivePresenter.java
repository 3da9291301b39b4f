/*
 * Shows a chapter-end operation image for a bound TextPage and handles its click and close
 * buttons. bindData hides the layout when this chapter order was already recorded as closed for
 * the current context, keyed by context hashCode. It also hides the layout when the tail config
 * has no image URL; otherwise it loads the image and refreshes the skin. Clicking the layout
 * reports an event and opens the configured link. The close button hides the view and records the
 * chapter order, so later binds in the same context stay hidden.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;

public class ChapterGoldIncentivePresenter extends PrimaryPresenter {

    private static final String TAG = "NOVEL_ReaderChapterGoldIncentivePresenter";

    public ImageView operationImage;
    public ImageView closeButton;
    public View operationLayout;
    /**
     * Last bound page, read by both click listeners and refreshSkin; stays null until a TextPage
     * is bound.
     */
    public TextPage chapterPage;

    public ChapterGoldIncentivePresenter(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        // Data that is not a TextPage is ignored, so the previous page and visibility remain.
        if (data instanceof TextPage) {
            VivoLog.debug(TAG, "onBind:" + data);
            chapterPage = (TextPage) data;
            // 此页面是否点击关闭
            if (ArticleTailConfigHelper.InstanceHolder.INSTANCE.isExposed(context.hashCode(), chapterPage != null && chapterPage.chapter != null ? chapterPage.chapter.order : 0)) {
                setViewVisibility(View.GONE);
                VivoLog.debug(TAG, "isClickedClose true");
                return;
            }
            // 章节末尾运营位
            VivoLog.debug(TAG, "isChapterEndOperationPage");
            // Throws NullPointerException when BrowserSettings.instance is null, before any view
            // is changed.
            java.util.Objects.requireNonNull(BrowserSettings.instance);
            String imageUrl = null;
            // A break anywhere in the chapter, tailConfig, tailSourceConfig chain leaves imageUrl
            // null, and null or empty hides the layout.
            if (chapterPage.chapter != null && chapterPage.chapter.tailConfig != null
                    && chapterPage.chapter.tailConfig.tailSourceConfig != null) {
                imageUrl = chapterPage.chapter.tailConfig.tailSourceConfig.image;
            }
            if (TextUtils.isEmpty(imageUrl)) {
                setViewVisibility(View.GONE);
            } else {
                setViewVisibility(View.VISIBLE);
                // The image is loaded into operationImage using the presenter's context;
                // refreshSkin then sets the close icon.
                ImageLoadRequest imageLoadRequest = new ImageLoadRequest<>();
                imageLoadRequest.context = context;
                imageLoadRequest.url = imageUrl;
                imageLoadRequest.imageView = operationImage;
                ImageLoadHelper.loadImage(imageLoadRequest);
                refreshSkin();
            }
        }
    }

    @Override
    public void initViews(View itemView) {
        operationLayout = findView(R.id.operation_layout);
        operationImage = (ImageView) findView(R.id.operation_img);
        closeButton = (ImageView) findView(R.id.operation_close);
        com.torviria.core.utils.ViewClickUtils.setClickAnimation(closeButton);

        operationLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (chapterPage != null && chapterPage.chapter != null
                        && chapterPage.chapter.tailConfig != null
                        && chapterPage.chapter.tailConfig.tailSourceConfig != null) {
                    // The event carries activity_type "1", the config id, and the chapter's bookId
                    // as novel_id.
                    HashMap params = new HashMap<>();
                    params.put("activity_type", "1");
                    params.put("config_id", chapterPage.chapter.tailConfig.tailSourceConfig.configId);
                    params.put("novel_id",chapterPage.chapter.bookId);
                    NovelReaderUtils.reportEvent("147|076|01|216", params);
                }
                if (chapterPage != null && chapterPage.chapter != null
                        && chapterPage.chapter.tailConfig != null
                        && chapterPage.chapter.tailConfig.tailSourceConfig != null) {
                    // Uses the same null chain as the report, so a click with no tail config
                    // neither reports nor jumps.
                    NovelJumpUtils.jumpToNovelPage(context, chapterPage.chapter.tailConfig.tailSourceConfig.link);
                }

            }
        });
        closeButton.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                setViewVisibility(View.GONE);
                // Uses the same key that bindData checks with isExposed: context hash plus chapter
                // order, with 0 when there is no chapter.
                ArticleTailConfigHelper.InstanceHolder.INSTANCE.recordExposure(context.hashCode(), chapterPage != null && chapterPage.chapter != null ? chapterPage.chapter.order : 0);
            }
        });
    }

    @Override
    public void onConfigChanged(Configuration ops) {
        super.onConfigChanged(ops);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Before any page is bound, the close icon is left untouched.
        if (chapterPage == null) {
            return;
        }
        // closeButton is set in initViews, so this assumes initViews has run.
        closeButton.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_close_48_48));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

}
