/*
 * Inflates delete_local_book_dialog_view, which holds a check box and a description text. Clicks
 * on the text go to BookCheckBoxToggleListener, which is given this view. The check box is skinned
 * with a state-list background built from skin drawables, and the text takes its color from the
 * current skin; applySkin can be called again to re-apply both.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class DeleteLocalBookView extends FrameLayout {
    // 复选框
    public CheckBox checkBox;
    // 描述文本
    public TextView descText;

    public DeleteLocalBookView(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.delete_local_book_dialog_view, this);
        checkBox = view.findViewById(R.id.check_box);
        descText = view.findViewById(R.id.desc_text);
        // The listener receives this view, so it can reach the public checkBox field.
        descText.setOnClickListener(new BookCheckBoxToggleListener(this));
        applySkin();
    }

    public void applySkin() {
        // 更换 CheckBox 皮肤
        Drawable selectDrawable = SkinHelper.getDrawable(DrawableResources.btn_check_on);
        // StateListDrawable uses the first entry whose states all match, so the empty catch-all
        // must be added last; e.g. a checked but disabled box falls through to btn_check_off.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectDrawable);
        selector.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, selectDrawable);
        selector.addState(new int[]{}, SkinHelper.getDrawable(DrawableResources.btn_check_off));
        checkBox.setBackground(selector);

        descText.setTextColor(SkinHelper.getColor(R.color.geolocation_preference_text_color));
    }

    public void setText(String title) {
        descText.setText(title);
    }
}
