/*
 * Builds the content view of an edit-text dialog from a layout resolved for ROM 4. It finds the
 * input, prefix, suffix, tip, clear button, wrapper and two action buttons, then styles them from
 * skin resources. Click handlers on the clear, right and left buttons each receive this object, so
 * they reach its views through the public fields. Most views are null-checked because the layout
 * variant may lack them.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.DensityUtils;
import com.vivo.vreader.common.utils.NovelUtils;

public class CustomEditDialogView {
    public Context context;
    public View contentView;
    public EditText editText;
    public TextView prefixView;
    public TextView suffixView;
    public TextView tipView;
    public ImageView clearButton;
    public LinearLayout wrapper;
    public TextView rightButton;
    public TextView leftButton;

    public EditDialogCallback callback;

    public interface EditDialogCallback {
    }

    public CustomEditDialogView(Context context) {
        this.context = context;

        // The layout is inflated without a parent, so its root layout params are not applied until
        // a caller adds contentView to a dialog.
        contentView = LayoutInflater.from(context).inflate(
                DialogStyle.getRom4ResId(this.context, R.layout.custom_edit_text), null);
        // Every lookup below goes through contentView, so the inflate above must come first.
        editText = (EditText) findViewById(R.id.edit_title_content);
        prefixView = (TextView) findViewById(R.id.edit_title_prefix);
        suffixView = (TextView) findViewById(R.id.edit_title_suffix);
        tipView = (TextView) findViewById(R.id.edit_title_tip);
        clearButton = (ImageView) findViewById(R.id.edit_title_clear);
        wrapper = (LinearLayout) findViewById(R.id.edit_title_wrapper);
        rightButton = (TextView) findViewById(R.id.dialog_button_right);
        leftButton = (TextView) findViewById(R.id.dialog_button_left);

        setTextColorFromSkin(editText, DialogStyle.getRom4ResId(this.context, R.color.dialogInputTextColor));
        // The size is read as a pixel value and applied with COMPLEX_UNIT_PX. That keeps it from
        // being scaled by density a second time.
        setTextSizeFromSkin(editText, DialogStyle.getRom4ResId(this.context, R.dimen.textsize14));
        setTextColorFromSkin(suffixView, DialogStyle
                .getRom4ResId(this.context, R.color.custom_edit_suffix_text));
        setTextColorFromSkin(prefixView, DialogStyle.getRom4ResId(this.context, R.color.cl_dialog_title_text_box));
        setTextColorFromSkin(tipView, DialogStyle.getRom4ResId(this.context, R.color.custom_edit_text_tip));
        setHighlightColorFromSkin(editText, DialogStyle.getRom4ResId(this.context, R.color.cl_dialog_high_light_text));

        // The input background has an 8dp corner radius, converted with the ad SDK's core context
        // rather than this.context.
        int radius = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 8.0F);
        ShapeDrawable drawable = SkinHelper.createRoundRectDrawable(
                SkinHelper.getColor(R.color.cl_dialog_input_text_box), radius);
        // The wrapper and clear button are optional in the layout, so they are only styled when
        // present.
        if (wrapper != null) {
            wrapper.setBackground(drawable);
        }

        int closeIconId = DialogStyle.getRom4ResId(this.context, R.drawable.icon_close);
        if (clearButton != null) {
            clearButton.setImageDrawable(SkinHelper.getDrawable(closeIconId));
        }

        // In both button style names, the first part is the text colour and the second the
        // background: right is white text on red, left is red text on white.
        DialogStyle.applyButtonStyle(rightButton, DialogStyle.BtnStyle.WHITE_TXT_RED_BG, true);
        DialogStyle.applyButtonStyle(leftButton, DialogStyle.BtnStyle.RED_TXT_WHITE_BG, true);

        //关键字清除点击事件
        if (clearButton != null) {
            // Listeners are attached only after all styling is done, so a handler never runs
            // against a half-built view.
            clearButton.setOnClickListener(new EditTextClearClickListener(this));
        }

        if (rightButton != null) {
            rightButton.setOnClickListener(new RenameBookClickListener(this));
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Returns null for an id that the inflated layout does not contain. Callers such as the style
     * setters check for that.
     */
    public final View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public final void setTextColorFromSkin(TextView view, int resid) {
        if (view != null) {
            view.setTextColor(SkinHelper.getColor(resid));
        }
    }

    private void setTextSizeFromSkin(TextView view, int resid) {
        // context is also checked here because the dimension is read from its resources.
        if (view != null && context != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(resid));
        }
    }

    private void setHighlightColorFromSkin(TextView view, int resid) {
        if (view != null) {
            view.setHighlightColor(SkinHelper.getColor(resid));
        }
    }

    /**
     * Returns this so calls can be chained. A layout without the clear button makes it a no-op.
     */
    public CustomEditDialogView setClearVisibility(int vis) {
        if (clearButton != null) {
            clearButton.setVisibility(vis);
        }
        return this;
    }
}
