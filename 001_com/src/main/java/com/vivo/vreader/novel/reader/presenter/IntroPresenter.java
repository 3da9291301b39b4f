/*
 * Fills the reader's book intro page from a BookInfoBean and handles its clicks. initViews must
 * run first: it looks up the views, wires click, flow-layout and layout-change listeners, reports
 * a page event and applies the skin through refreshSkin. bindData then fills the text fields,
 * places the swipe toast near the bottom edge, builds a one-row list of category label chips
 * through LabelHelper, may show a one-time label guide, and loads the cover. Label exposure goes
 * to the callback cast to CoverExposureCallback: at once when there are no labels, otherwise when
 * the flow layout reports its measured count.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.CoverExposureCallback;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.widget.NovelSearchHistoryFlowLayout;
import com.vivo.vreader.sp.inner.FontManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书籍详情页面
 */
public class IntroPresenter extends PrimaryPresenter implements View.OnClickListener {

    private static final String TAG = "NOVEL_ReaderIntroPresenter";
    /**
     * Cast to CoverExposureCallback wherever it is used, so it must be that type at runtime or
     * exposure reporting and the more-message click throw ClassCastException.
     */
    public final IntroCallback callback;
    public TextView titleView;
    public TextView authorView;
    public ImageView coverView;
    public TextView stateView;
    public TextView wordCountView;
    public TextView labelView;
    public TextView scoreView;
    public TextView scoreUnitView;
    public TextView popularityView;
    public TextView popularityUnitView;
    public TextView popularityTextView;
    public TextView introTitleView;
    public TextView descriptionView;
    public View shortLine1;
    public View shortLine2;
    public View shortLine3;
    public View longLine;
    public TextView moreMessageView;
    public RatingBar scoreBar;
    public TextView toastView;
    /**
     * Recreated on every bind and null before the first one, which refreshSkin checks for.
     */
    public LabelHelper labelHelper;
    public NovelSearchHistoryFlowLayout labelFlowLayout;
    /**
     * Replaced by the bean's list on bind and may become null; the measured callback reports
     * whatever list is held at that moment.
     */
    public List<String> categoryLabels = new ArrayList<>();
    /**
     * Looked up only in showLabelGuide, so it stays null until the guide is first shown;
     * refreshSkin, onClick and HideLabelGuideRunnable check for that.
     */
    public ImageView labelGuideHint;
    public TextView commentsNumView;
    /**
     * Found and given a click handler only when the comment switch is on; otherwise it stays null.
     */
    public View scoreLayout;
    public BookInfoBean bookInfo;
    /**
     * Copied out of the bean on bind so the score-layout click can open the comments screen with
     * them.
     */
    public String bookId;
    public String bookTitle;
    public String bookAuthor;
    public String bookCover;

    public IntroPresenter(View view, IntroCallback callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Ignores anything that is not a BookInfoBean. It must come after initViews, because the view
     * fields are used without null checks.
     */
    @Override
    public void bindData(Object data) {
        VivoLog.info(TAG, "onBind()");
        if (data instanceof BookInfoBean) {
            bookInfo = (BookInfoBean) data;
            // 分屏模式不显示顶部引导提示
            boolean canShowToast;
            if (NetworkUtilities.isInMultiWindowMode(context)) {
                canShowToast = false;
            } else {
                canShowToast = true;
            }

            // 显示顶部引导提示
            if (canShowToast) {
                // With scroll turning the hint says swipe up; with page turning it says swipe
                // left.
                if (ReaderSettings.getInstance().scrollTurn) {
                    toastView.setText(R.string.reader_intro_toast_swipe_up);
                    toastView.setCompoundDrawablesWithIntrinsicBounds(SkinHelper.getDrawable(
                            R.drawable.reader_intro_page_toast_up), null, null, null);
                } else {
                    toastView.setText(R.string.reader_intro_toast_swipe_left);
                    toastView.setCompoundDrawablesWithIntrinsicBounds(SkinHelper.getDrawable(
                            R.drawable.reader_intro_page_toast_left), null, null, null);
                }
                // 计算当前toast view所需的actual margin值
                int navigationHeight;

                // 获取导航条高度
                navigationHeight = NavigationBarUtils.getNavBarHeightForContext(context);

                // 设置toast view margin
                RelativeLayout.LayoutParams toastLayoutParams = (RelativeLayout.LayoutParams) toastView
                        .getLayoutParams();
                int actualMargin = SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_intro_toast_bottom_margin);
                // 隐藏虚拟按键判断逻辑：对应设置项已隐藏 && 不在分屏模式
                boolean isNavBarHidden = ReaderSettings.getInstance().isHideNavigationKey();
                if (isNavBarHidden) {
                    boolean isInMultiWindow = false;
                    // A context that is not an Activity is treated as not being in multi-window.
                    if (context instanceof Activity) {
                        isInMultiWindow = ((Activity) context).isInMultiWindowMode();
                    }
                    if (!isInMultiWindow) {
                        actualMargin += navigationHeight;
                    }
                }
                // The toast is placed by a top margin counted from the screen top. For example, a
                // screen height of 2400, a margin dimension of 200 and a 100 nav bar with keys
                // hidden give a topMargin of 2400 - 300 = 2100.
                toastLayoutParams.topMargin = NetworkUtilities.getScreenHeight(context) - actualMargin;
                toastView.setLayoutParams(toastLayoutParams);
            }

            bookId = bookInfo.getBookId();
            bookTitle = bookInfo.getTitle();
            bookAuthor = bookInfo.getAuthor();
            bookCover = bookInfo.getCover();
            titleView.setText(bookInfo.getTitle());
            authorView.setText(bookInfo.getAuthor());
            // State 0 shows the writing text; any other value shows finished.
            stateView.setText(bookInfo.getState() == 0 ? context.getText(R.string.reader_intro_writing) :
                    context.getText(R.string.reader_intro_finish));
            String label = bookInfo.getLabel();
            // Only the exact label 免费 is written; any other label leaves the view's earlier text
            // in place.
            if (!TextUtils.isEmpty(label) && "免费".equals(label)) {
                labelView.setText(label);
            }
            scoreView.setTypeface(FontManager.getInstance().getNumberFont());
            // The score has one decimal and a trailing space, and the bar gets the score times
            // ten. For example, 8.6 gives the text "8.6 " and a progress of 86.
            scoreView.setText(String.format("%.1f", bookInfo.getScore()) + " ");
            scoreBar.setProgress((int) (bookInfo.getScore() * 10.0F));

            popularityView.setTypeface(FontManager.getInstance().getNumberFont());
            int popularity = bookInfo.getPopularity();
            popularityUnitView.setVisibility(View.VISIBLE);
            // Below 10000 the raw number is shown and the unit is hidden. From 10000 to just under
            // 1e8 it is divided by 10000 with the unit 万, so 123456 shows "12.3 ". From 1e8 up it
            // is divided by 1e8 with the unit 亿.
            if (popularity >= 10000 && popularity < 100000000) {
                popularityUnitView.setText("万");
                popularityView.setText(String.format("%.1f", popularity / 10000.0f) + " ");
            } else if (popularity >= 100000000) {
                popularityUnitView.setText("亿");
                popularityView.setText(String.format("%.1f", popularity / 1E8) + " ");
            } else {
                popularityUnitView.setVisibility(View.GONE);
                popularityView.setText(popularity + " ");
            }

            int wordCount = bookInfo.getWordCount();
            // Uses the same thresholds as popularity, but the unit is appended to the text. For
            // example, 2350000 gives 235.0万字.
            if (wordCount >= 10000 && wordCount < 100000000) {
                wordCountView.setText(String.format("%.1f", wordCount / 10000.0f) + "万字");
            } else if (wordCount >= 100000000) {
                wordCountView.setText(String.format("%.1f", wordCount / 1E8) + "亿字");
            } else {
                wordCountView.setText(wordCount + "字");
            }
            // Comment figures are filled only when this prefs flag, which defaults to false, is
            // on; initViews makes the view visible under the same flag.
            if (BookshelfSp.SP.getBoolean("key_comment_switch", false)) {
                int commentsNum = bookInfo.getCommentNum();
                int reviewNum = bookInfo.getReviewNum();
                // The fixed low-count text depends on the comment count being below 10, while the
                // other branches format the review count. For example, 5 comments show the fixed
                // text whatever the reviews, and 15 comments with 25000 reviews show 2.5w人点评.
                if (commentsNum < 10) {
                    commentsNumView.setText("不足30人点评");
                } else if (reviewNum >= 10000 && reviewNum < 100000000) {
                    commentsNumView.setText(String.format("%.1f", reviewNum / 10000.0f) + "w人点评");
                } else if (reviewNum >= 100000000) {
                    commentsNumView.setText(String.format("%.1f", reviewNum / 1E8) + "y人点评");
                } else {
                    commentsNumView.setText(reviewNum + "人点评");
                }
            }

            descriptionView.setText(bookInfo.getDescription());

            // A fresh helper on each bind, tied to the same flow layout, whose chip list is
            // rebuilt below.
            labelHelper = new LabelHelper(context, labelFlowLayout, bookId, callback);
            categoryLabels = bookInfo.getCategoryLabelList();
            // An empty or null label list still reports exposure, with count 0, and hides the
            // flow layout.
            if (GeneralUtils.isListEmpty(categoryLabels)) {
                labelFlowLayout.setVisibility(View.GONE);
                ((CoverExposureCallback) callback).reportCoverExposure(bookId, categoryLabels, 0);
            } else {
                if (labelHelper != null) {
                    labelFlowLayout.setVisibility(View.VISIBLE);
                    LabelHelper helper = labelHelper;
                    List<String> labels = categoryLabels;
                    // The helper's label copy and the layout's child list are both cleared first,
                    // so a rebind does not add chips on top of the previous book's.
                    helper.labels.clear();
                    helper.flowLayout.childViews.clear();
                    if (labels != null && labels.size() > 0) {
                        helper.labels.addAll(labels);
                    }
                    if (!CommonUtils.isListEmpty(helper.labels)) {
                        for (int i = 0; i < helper.labels.size(); i++) {
                            String labelContent = helper.labels.get(i);
                            // Blank entries are skipped, but the click listener still gets the
                            // original index i, so the indices passed can have gaps.
                            if (!TextUtils.isEmpty(labelContent)) {
                                TextView labelTextView = new TextView(helper.mContext);
                                labelTextView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_intro_label_bg));
                                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                                labelTextView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_label_text_color));
                                // limit the label text to four characters
                                labelContent = labelContent.trim();
                                // Trimming comes before the cut, so outer spaces don't count: "
                                // fantasy " becomes "fant".
                                if (labelContent.length() > 4) {
                                    labelContent = labelContent.substring(0, 4);
                                }

                                labelTextView.setText(labelContent);
                                labelTextView.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                labelTextView.setSingleLine(true);
                                // The listener gets the shortened text, not the raw label.
                                labelTextView.setOnClickListener(new LabelClickListener(helper, labelContent, i));
                                // Chips are collected in the layout's childViews list rather than
                                // added with addView here; the requestLayout and invalidate below
                                // ask the layout to lay out again.
                                helper.flowLayout.childViews.add(labelTextView);
                            }
                        }
                    }
                    helper.flowLayout.requestLayout();
                    helper.flowLayout.invalidate();
                }
            }
            // 页面可见比例达到90%时显示标签引导
            View rootView = this.view;
            // Visibility is measured along the paging axis: width when turning pages sideways,
            // height when scroll turning.
            boolean horizontal = !ReaderSettings.getInstance().scrollTurn;
            boolean mostlyVisible = false;
            if (rootView != null) {
                int size;
                if (horizontal) {
                    size = rootView.getWidth();
                } else {
                    size = rootView.getHeight();
                }
                Rect rect = new Rect();
                // A size of 0 stops the check before the division. For example, a width of 1080
                // with 980 visible is about 90.7% and shows the guide, while 960 visible (about
                // 88.9%) does not.
                mostlyVisible = rootView.getGlobalVisibleRect(rect) && size != 0
                        && (float) (horizontal ? rect.width() : rect.height()) / size * 100.0F >= 90.0F;
            }
            if (mostlyVisible) {
                showLabelGuide();
            }
            // The cover loads with the app-wide context and uses the default cover as both
            // placeholder and error image.
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest<>();
            imageLoadRequest.context = AdSdkUtils.getCoreContext();
            imageLoadRequest.url = bookInfo.getCover();
            imageLoadRequest.placeholderResId = R.drawable.ic_bookshelf_cover_default;
            imageLoadRequest.errorResId = R.drawable.ic_bookshelf_cover_default;
            imageLoadRequest.imageView = coverView;
            ImageLoadHelper.loadImage(imageLoadRequest);
        }
    }

    /**
     * Must run before bindData and refreshSkin, since it finds every view they use; the
     * refreshSkin call at its end needs them all in place.
     */
    @Override
    public void initViews(View view) {
        VivoLog.info(TAG, "onViewCreate()");
        toastView = (TextView) findView(R.id.tv_toast);
        titleView = (TextView) findView(R.id.tv_title);
        authorView = (TextView) findView(R.id.tv_author);
        stateView = (TextView) findView(R.id.tv_state);
        wordCountView = (TextView) findView(R.id.tv_word_count);
        labelView = (TextView) findView(R.id.tv_label);
        scoreView = (TextView) findView(R.id.tv_score);
        scoreUnitView = (TextView) findView(R.id.tv_score_unit);
        popularityView = (TextView) findView(R.id.tv_popularity);
        popularityUnitView = (TextView) findView(R.id.tv_popularity_unit);
        popularityTextView = (TextView) findView(R.id.tv_popularity_text);
        introTitleView = (TextView) findView(R.id.tv_intro_title);
        shortLine1 = findView(R.id.v_line_1);
        shortLine2 = findView(R.id.v_line_2);
        shortLine3 = findView(R.id.v_line_3);
        longLine = findView(R.id.v_line_4);
        descriptionView = (TextView) findView(R.id.tv_description);
        scoreBar = (RatingBar) findView(R.id.rb_score_bar);
        coverView = (ImageView) findView(R.id.iv_book);
        commentsNumView = (TextView) findView(R.id.tv_comments_num);
        moreMessageView = (TextView) findView(R.id.tv_more_message);
        moreMessageView.setOnClickListener(this);
        labelFlowLayout = (NovelSearchHistoryFlowLayout) findView(R.id.tv_type_label_view);
        // Chips are kept to one row with an 8 dp horizontal gap and no vertical gap.
        labelFlowLayout.setMaxLines(1);
        labelFlowLayout.setHorizontalSpacing(NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 8.0F));
        labelFlowLayout.setVerticalSpacing(NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 0.0F));
        if (BookshelfSp.SP.getBoolean("key_comment_switch", false)) {
            scoreLayout = findView(R.id.layout_score);
            commentsNumView.setVisibility(View.VISIBLE);
            scoreLayout.setOnClickListener(this);
        }
        labelFlowLayout.setVerticalSpacing(NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 0.0F));
        // Reports exposure with the full label list and the count the layout passes back after
        // measuring.
        labelFlowLayout.setFlowLayoutCallBack(new NovelSearchHistoryFlowLayout.FlowLayoutCallback() {
            @Override
            public void onViewsMeasured(int count) {
                ((CoverExposureCallback) callback).reportCoverExposure(bookId, categoryLabels, count);
            }
        });
        // A layout change while in multi-window hides the toast; bindData only skips setting it up
        // in that mode.
        this.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (NetworkUtilities.isInMultiWindowMode(context)) {
                    hideToast();
                }
            }
        });

        HashMap<String, String> map = new HashMap<>();
        // Reports the page event with no extra parameters each time the views are created.
        NovelReaderUtils.reportEvent("318|001|02|216", map);
        refreshSkin();
    }

    /**
     * Reapplies colors and drawables to the page views. It works before the first bind, because
     * the label helper and the guide hint are null-checked.
     */
    @Override
    public void refreshSkin() {
        super.refreshSkin();
        int mode = ReaderSettings.getInstance().getBackgroundStyleIndex();
        // The background style index selects an entry of READ_MODE_COLORS, so it must lie within
        // that array.
        int bgColor = SkinHelper.getColor(ReaderConstants.READ_MODE_COLORS[mode].backgroundColor);
        this.view.setBackgroundColor(bgColor);
        titleView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_title_color));
        authorView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_author_color));
        stateView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_author_color));
        wordCountView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_author_color));
        labelView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_author_color));
        scoreView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_score_color));
        scoreUnitView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_score_unit_color));
        popularityView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_score_color));
        popularityUnitView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_score_unit_color));
        popularityTextView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_popularity_text_color));
        introTitleView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_intro_title_color));
        descriptionView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_description_color));
        moreMessageView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_more_message_text_color));
        moreMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                NovelSkinResources.getDrawable(R.drawable.reader_more_message_icon), null);
        toastView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_intro_toast_bg));
        shortLine1.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_short_line_color));
        shortLine2.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_short_line_color));
        shortLine3.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_short_line_color));
        longLine.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_long_line_color));

        commentsNumView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_author_color));
        Drawable drawable = NovelSkinResources.getDrawable(R.drawable.reader_intro_comment_enter);
        // setCompoundDrawables does not size the drawable the way the intrinsic-bounds variant
        // does, so the bounds are set to its minimum size first.
        int intrinsicWidth = drawable.getMinimumWidth();
        int intrinsicHeight = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        commentsNumView.setCompoundDrawables(null, null, drawable, null);

        LabelHelper helper = labelHelper;
        if (helper != null) {
            // Recolors only the chips already attached as the layout's children.
            for (int i = 0; i < helper.flowLayout.getChildCount(); i++) {
                View childView = helper.flowLayout.getChildAt(i);
                if (childView instanceof TextView) {
                    TextView labelTextView = (TextView) childView;
                    labelTextView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_intro_page_label_text_color));
                    labelTextView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_intro_label_bg));
                }
            }
            helper.flowLayout.invalidate();
        }
        if (labelGuideHint != null) {
            labelGuideHint.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_novel_label_hint_img));
        }
    }

    /**
     * One handler serves the more-message text, the guide hint and the score layout.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_more_message) {
            VivoLog.info(TAG, "clickMoreMessage()");
            NovelReaderUtils.reportEvent("318|001|01|216", new HashMap<>());
            // Reaches the reader's presenter through the callback, and acts only when that
            // presenter is a NovelReaderPresenter.
            ReaderControlView controlView = ((CoverExposureCallback) callback).reader.presenter;
            if (controlView instanceof NovelReaderPresenter) {
                controlView.showBatteryInfo();
            }
        } else if (viewId == R.id.reader_label_guide_hint) {
            if (labelGuideHint != null) {
                labelGuideHint.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.layout_score) {
            // Falls back to a score of 0 if no book has been bound; the id, title, author and
            // cover are then still null.
            float score = bookInfo != null ? bookInfo.getScore() : 0.0F;
            BookCommentsActivity.startActivity(context, "2", bookId, bookTitle,
                    bookAuthor, bookCover, score);
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", bookId);
            DataReportUtil.reportTraceDelayed("318|002|01|216", 1, params);
        }
    }

    /**
     * Does nothing if the toast is missing or already hidden.
     */
    public void hideToast() {
        VivoLog.info(TAG, "hideToast()");
        if (toastView != null && toastView.getVisibility() == View.VISIBLE) {
            toastView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early if the context is gone, the flow layout is hidden or not yet laid out (height
     * 0), or the guide pref flag is already set. A bind that happens before layout therefore shows
     * no guide.
     */
    public void showLabelGuide() {
        VivoLog.info(TAG, "showLabelGuide()");
        if (!AdSdkUtils.isContextAlive(context) ||
                labelFlowLayout.getVisibility() != View.VISIBLE ||
                labelFlowLayout.getHeight() <= 0 ||
                ReaderConfigPrefs.readerConfigPref.getBoolean("key_reader_cover_page_label_guide", false) ||
                ReaderConfigPrefs.readerConfigPref.getBoolean("key_reader_cover_page_label_guide", false)) {
            return;
        }
        labelGuideHint = (ImageView) findView(R.id.reader_label_guide_hint);
        labelGuideHint.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_novel_label_hint_img));
        labelGuideHint.setVisibility(View.VISIBLE);
        // Hides itself after 5 seconds unless it is tapped first; a tap goes to onClick.
        ThreadManager.getInstance().postDelayed(new HideLabelGuideRunnable(this), 5000L);
        labelGuideHint.setOnClickListener(this);
        // The flag is stored only after showing, so a call that returned early above leaves the
        // guide available for later.
        ReaderConfigPrefs.readerConfigPref.putBoolean2("key_reader_cover_page_label_guide", true);
    }

    /**
     * Told once the cover page's labels are shown, to report their exposure.
     */
    public interface IntroCallback {
        void reportCoverExposure(String bookId, List<String> labels, int count);
    }

    /**
     * Holds what the label chips need: context, book id, callback, target flow layout and its own
     * copy of the labels. bindData fills it and passes it to each LabelClickListener.
     */
    public static class LabelHelper {
        public List<String> labels = new ArrayList<>();
        public Context mContext;
        public String bookId;
        public IntroCallback callback;
        public NovelSearchHistoryFlowLayout flowLayout;

        public LabelHelper(Context context, NovelSearchHistoryFlowLayout layout, String id,
                IntroCallback callback) {
            mContext = context;
            bookId = id;
            this.callback = callback;
            flowLayout = layout;
        }
    }
}
