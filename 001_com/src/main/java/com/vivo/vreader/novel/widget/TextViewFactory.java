/*
 * Builds the text views a ViewSwitcher shows for the word view. Each one is a single-line,
 * end-ellipsized, left-aligned TextView whose color and size come from skin resources, and each is
 * appended to the word view's textViews list before it is returned.
 */
package com.vivo.vreader.novel.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final VerticalScrollTextViewOnceOneWord wordView;

    public TextViewFactory(VerticalScrollTextViewOnceOneWord wordView) {
        this.wordView = wordView;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(this.wordView.context);
        textView.setGravity(Gravity.LEFT);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(SkinHelper.getColor(R.color.search_text_hint_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinHelper.getDimensionPixelSize(R.dimen.global_font_size_56));
        textView.setLineSpacing(this.wordView.context.getResources().getDimension(R.dimen.banner_header_textview_line_spacing), 1.0F);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text fills the switcher's width and
        // sits vertically centered inside its frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(lp);
        // A ViewSwitcher given this factory calls makeView once for each child it creates, so the
        // list gains one entry per call.
        this.wordView.textViews.add(textView);
        return textView;
    }
}
