/*
 * A text block that shows at most maxLines lines and, when the text is cut off, reveals an end bar
 * whose label depends on canExpand. Clicking the bar either lifts the line limit in place and
 * reports onExpanded, or, when canExpand is false, calls onExpandRequest. Clicking the text itself
 * calls onExpandRequest whenever a callback is set. setCanExpand and setMaxLines only store
 * values, so they take effect on the next bindText or click. Colors come from SkinHelper in
 * applySkinColors, which runs once after inflation.
 */
package com.vivo.vreader.novel.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class ExpandView extends RelativeLayout {
    public TextView contentText;
    public TextView expandButton;
    public View shadowView;
    public View expandEndLayout;

    /**
     * Line limit used when binding collapsed text; the default is 6.
     */
    public int maxLines = 6;
    /**
     * Chooses between expanding in place and asking the callback, and also picks the bar's label.
     */
    public boolean canExpand;

    public ExpandCallback callback;

    /**
     * onExpandRequest is sent when the view does not expand itself; onExpanded is sent after an
     * in-place expansion.
     */
    public interface ExpandCallback {
        void onExpandRequest();

        void onExpanded();
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * init view.
     *
     * @param context context
     */
    public final void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the following findViewById lookups rely on.
        LayoutInflater.from(context).inflate(R.layout.expand_text_view_layout, this, true);
        contentText = (TextView) findViewById(R.id.main_text);
        expandButton = (TextView) findViewById(R.id.main_text_button);
        shadowView = findViewById(R.id.shadow_view);
        expandEndLayout = findViewById(R.id.expand_end_layout);

        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onExpandRequest();
                }
            }
        });
        expandEndLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // canExpand is read at click time, so a later setCanExpand changes what the next
                // click does.
                if (canExpand) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    expandEndLayout.setVisibility(GONE);
                    if (callback != null) {
                        callback.onExpanded();
                    }
                } else {
                    if (callback != null) {
                        callback.onExpandRequest();
                    }
                }
            }
        });
        applySkinColors();
    }

    public void applySkinColors() {
        contentText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        expandButton.setBackgroundColor(SkinHelper.getColor(R.color.novel_title_only_fit_night));
        shadowView.setBackground(SkinHelper.getDrawable(R.drawable.expand_button_bg));
    }

    /**
     * Bind text to the content view and show the expand bar when the text is ellipsized.
     *
     * @param text text
     * @param expand whether to show the full text
     */
    public void bindText(CharSequence text, boolean expand) {
        // The bar is hidden first so one left from a previous text does not stay visible; it
        // reappears only if the new text is cut off.
        if (expandEndLayout.getVisibility() != View.GONE) {
            expandEndLayout.setVisibility(GONE);
        }
        if (expand) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            contentText.setText(text);
        } else {
            contentText.setMaxLines(maxLines);
            contentText.setText(text);
            // The check is posted so it runs after the TextView has laid out the new text; right
            // after setText, getLayout may be null or still describe the old text.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // A positive ellipsis count on the last displayed line means the text was
                    // truncated. For example, with maxLines 6 and nine lines of text, line index 5
                    // reports ellipsized characters. A null layout leaves the bar hidden.
                    if (contentText.getLayout() != null
                        && contentText.getLayout()
                        .getEllipsisCount(contentText.getLineCount() - 1) > 0) {
                        expandEndLayout.setVisibility(VISIBLE);
                        if (canExpand) {
                            expandButton.setText(R.string.comment_end_expand);
                        } else {
                            expandButton.setText(R.string.comment_end_more);
                        }
                        VivoLog.info("NOVEL_ExpandView", "initView() show expand textView");
                    }
                }
            });
        }
    }

    /**
     * Set call back.
     *
     * @param callback callback
     */
    public void setCallBack(ExpandCallback callback) {
        this.callback = callback;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    /**
     * Affects only later collapsed binds; text that is already bound keeps its current limit.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
