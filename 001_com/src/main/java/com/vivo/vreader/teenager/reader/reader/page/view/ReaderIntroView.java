/*
 * A FrameLayout that inflates the reader's book introduction page and keeps public handles to its
 * text, image, rating, divider and toast views. Every constructor calls initView, which inflates
 * the layout into this view and looks up the children. It then registers a layout listener that
 * hides the toast in multi-window mode, reports an event, and finally calls applySkin. applySkin
 * can be run again after a theme change, and it relies on initView having already filled every
 * view field. No code here sets text or images; it only builds and colours the views.
 */
package com.vivo.vreader.teenager.reader.reader.page.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.teenager.reader.model.BookInfoBean;

import java.util.HashMap;

public class ReaderIntroView extends FrameLayout {

    private static final String TAG = "ReaderIntroView";

    /**
     * Overlay message view; applySkin sets its background from the skin, and hideToast hides it.
     */
    public TextView toastView;
    public TextView titleView;
    public TextView authorView;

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
    public ImageView coverView;
    public RatingBar scoreBar;

    /**
     * Root of the inflated page. applySkin paints it with the colour of the reader's current
     * background style rather than with a skin colour.
     */
    public ViewGroup layoutContainer;
    /**
     * Divider views. line1 to line3 take the short-line colour and line4 takes the long-line
     * colour.
     */
    public View line1;
    public View line2;
    public View line3;
    public View line4;

    public TextView commentsNumView;
    public TextView moreMessageView;

    public BookInfoBean bookInfo;

    /**
     * Copy of getContext() taken in initView; the layout listener uses it for the multi-window
     * check.
     */
    public Context context;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ReaderIntroView(Context context) {
        super(context);
        initView();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     */
    public ReaderIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 默认样式
     */
    public ReaderIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 隐藏Toast
     */
    public void hideToast() {
        // Logs every call. Only a toast that is currently VISIBLE is set to GONE; an INVISIBLE or
        // already GONE toast is left as it is, and a null toastView is skipped.
        VivoLog.info(TAG, "hideToast()");
        if (toastView != null && toastView.getVisibility() == VISIBLE) {
            toastView.setVisibility(GONE);
        }
    }

    /**
     * Called from each constructor. It must run before applySkin, because applySkin dereferences
     * every cached view without null checks, so each id looked up here has to exist in the
     * inflated layout.
     */
    public final void initView() {
        // Inflating with this as the root attaches the inflated hierarchy as children of this
        // FrameLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.module_novel_layout_reader_book_intro,
                this);
        context = getContext();
        toastView = findViewById(R.id.tv_toast);
        titleView = findViewById(R.id.tv_title);
        authorView = findViewById(R.id.tv_author);

        stateView = findViewById(R.id.tv_state);
        wordCountView = findViewById(R.id.tv_word_count);
        labelView = findViewById(R.id.tv_label);
        scoreView = findViewById(R.id.tv_score);
        scoreUnitView = findViewById(R.id.tv_score_unit);

        popularityView = findViewById(R.id.tv_popularity);
        popularityUnitView = findViewById(R.id.tv_popularity_unit);
        popularityTextView = findViewById(R.id.tv_popularity_text);

        introTitleView = findViewById(R.id.tv_intro_title);

        layoutContainer = findViewById(R.id.reader_intro_layout);
        line1 = findViewById(R.id.v_line_1);
        line2 = findViewById(R.id.v_line_2);
        line3 = findViewById(R.id.v_line_3);
        line4 = findViewById(R.id.v_line_4);

        descriptionView = findViewById(R.id.tv_description);
        scoreBar = findViewById(R.id.rb_score_bar);
        coverView = findViewById(R.id.iv_book);

        commentsNumView = findViewById(R.id.tv_comments_num);
        moreMessageView = findViewById(R.id.tv_more_message);

        // Fires on every layout pass, including resizes such as entering split screen. The toast
        // is hidden only when the multi-window check is true, so an ordinary relayout leaves it
        // showing.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (NetworkUtilities.isInMultiWindowMode(context)) {
                    hideToast();
                }
            }
        });

        // Reports the event with an empty value map, once for each constructed view.
        HashMap<String, String> eventValue = new HashMap<>();
        NovelReaderUtils.reportEvent("318|001|02|216", eventValue);
        applySkin();
    }

    /**
     * 皮肤切换->动态改变主题
     */
    public void applySkin() {
        // The background colour comes from the reader settings' background style resolved through
        // SkinHelper, while the text, line and icon colours below come from NovelSkinResources. A
        // change to either source therefore needs this method run again.
        ReaderSettings settings = ReaderSettings.getInstance();
        int colorValue = SkinHelper.getColor(
                settings.getBackgroundStyle().backgroundColor);
        layoutContainer.setBackgroundColor(colorValue);

        // Several views share one colour id. Author, state, word count, label and comment count
        // all use the author colour, and score and popularity share the score and score-unit
        // colours, so changing one of those ids restyles every view that uses it.
        titleView.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.reader_intro_page_title_color));
        authorView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_author_color));
        stateView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_author_color));
        wordCountView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_author_color));
        labelView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_author_color));
        scoreView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_score_color));
        scoreUnitView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_score_unit_color));

        popularityView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_score_color));
        popularityUnitView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_score_unit_color));
        popularityTextView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_popularity_text_color));

        introTitleView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_intro_title_color));
        descriptionView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_description_color));

        moreMessageView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_more_message_text_color));
        // The WithIntrinsicBounds variant sizes the arrow icon from its intrinsic size, so no
        // setBounds call is needed here, unlike for the comment icon below.
        moreMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, NovelSkinResources
                .getDrawable(R.drawable.reader_more_message_icon), null);
        toastView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_intro_toast_bg));

        line1.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_short_line_color));
        line2.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_short_line_color));
        line3.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_short_line_color));
        line4.setBackgroundColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_long_line_color));

        commentsNumView.setTextColor(NovelSkinResources
                .getThemeOrAppColor(R.color.reader_intro_page_author_color));
        Drawable drawable = NovelSkinResources.getDrawable(
                R.drawable.reader_intro_comment_enter);
        // setCompoundDrawables uses the drawable's bounds as they stand, so the bounds are set to
        // the minimum width and height first; without this step the comment icon would have empty
        // bounds and would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        commentsNumView.setCompoundDrawables(null, null, drawable, null);
        // Requests a redraw of this view after the whole batch of colour and drawable changes.
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
