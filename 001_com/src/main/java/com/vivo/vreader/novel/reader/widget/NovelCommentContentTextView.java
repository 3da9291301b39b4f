/*
 * Shows comment text with an unfold button for long comments. setContentText estimates the line
 * count as the text's measured pixel width divided by the screen width less this view's padding
 * and margins. When the estimate exceeds maxLines, it shows the unfold button and shortens the
 * text to the longest prefix plus an ellipsis that fits within 2.75 line widths. It starts the
 * search from a proportional guess and walks backward. setCompleteUnfoldContent later puts back
 * the full text and hides the button.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vreader.R;

public class NovelCommentContentTextView extends RelativeLayout {

    public int maxLines = 6;

    public TextView contentText;
    // 展开全文按钮
    public LinearLayout unfoldContainer;
    public TextView unfoldText;

    public NovelCommentContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public NovelCommentContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View commentContentLayout = inflater.inflate(R.layout.novel_comment_content_text_view, this);

        RelativeLayout commentContentContainer = commentContentLayout.findViewById(R.id.comment_content_container);
        contentText = commentContentLayout.findViewById(R.id.comment_content);
        unfoldContainer = commentContentLayout.findViewById(R.id.unfold_content);
        unfoldText = commentContentLayout.findViewById(R.id.unfold_content_text);
    }

    /**
     * 设置当前文字内容控件的文字内容和是否可点展开更多的逻辑
     */
    public void setContentText(String contentStr) {
        String newStr = "";
        if (!TextUtils.isEmpty(contentStr)) {
            float contentSP = contentText.getPaint().measureText(contentStr);

            // The view must already have RelativeLayout layout params, or this cast fails.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

            // The screen width is used instead of the view's own width, so this works before
            // layout but assumes the view spans the screen less its padding and margins.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            float realContentWidth = screenWidth - getPaddingLeft() - getPaddingRight()
                    - params.leftMargin - params.rightMargin;

            float estimateLines = contentSP / realContentWidth;

            if (estimateLines > maxLines) {
                unfoldContainer.setVisibility(View.VISIBLE);

                // Since estimateLines is greater than maxLines, this guess is always shorter than
                // the text. Example: 600 chars, 9000 px, width 1000 gives 9 lines, and 600 / 9 × 6
                // gives index 400.
                int testIndex = (int) ((((float) contentStr.length()) / estimateLines) * (float) maxLines);
                // The fitting limit is a fixed 2.75 line widths, whatever maxLines is. With a
                // width of 1000, the limit is 2750 px.
                float maxTextWidth = (float) (realContentWidth * 2.75);
                // Each step re-measures the prefix plus "…". The loop stops at the first, longest,
                // prefix within the limit. If none fits, it ends with just "…".
                for (int i = testIndex; i >= 0; i--) {
                    String testStr = contentStr.substring(0, i) + "\u2026";
                    newStr = testStr;
                    float testSP = contentText.getPaint().measureText(testStr);

                    if (testSP <= maxTextWidth) {
                        break;
                    }
                }

                // If the kept prefix has at most 2 characters, the text is instead cut at length /
                // estimate × 2.7 characters with "..." added. For example, 600 / 9 × 2.7 gives
                // 180.
                if (TextUtils.isEmpty(newStr) || newStr.length() <= 3) {
                    int testIndex1 = (int) (((float) contentStr.length()) / estimateLines * 2.7);
                    contentStr = contentStr.substring(0, testIndex1) + "...";
                } else {
                    contentStr = newStr;
                }
            } else {
                unfoldContainer.setVisibility(View.GONE);
            }
        }

        // For empty input, the current text and the button's visibility are left as they were.
        if (!TextUtils.isEmpty(contentStr)) {
            contentText.setText(contentStr);
        }
    }

    /**
     * 设置完整展开的文字内容，同时隐藏更多按钮
     *
     * @param contentStr 完整内容
     */
    public void setCompleteUnfoldContent(String contentStr) {
        if (!TextUtils.isEmpty(contentStr)) {
            contentText.setText(contentStr);

            if (unfoldContainer.getVisibility() == View.VISIBLE) {
                unfoldContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setOnMoreClickListener(OnClickListener onClickListener) {
        unfoldText.setOnClickListener(onClickListener);
    }

    public void setContentClickListener(OnClickListener onClickListener) {
        contentText.setOnClickListener(onClickListener);
    }

    public void setTextColor(int textColor) {
        contentText.setTextColor(textColor);
    }

    public void setMaxLines(int maxLines) {
        // Takes effect only on the next setContentText call; the current text is not re-truncated.
        this.maxLines = maxLines;
    }
}
