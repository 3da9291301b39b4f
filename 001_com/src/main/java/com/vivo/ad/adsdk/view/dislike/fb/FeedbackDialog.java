/*
 * Builds and shows the ad feedback dialog: a grid of reasons, a complaint box, a phone number box,
 * a submit button and a close button. show inflates the content and creates a FullscreenDialog on
 * the first call only. On every call it then shows the dialog, reports the popup and applies skin
 * colours and drawables. Clicking a grid cell sets selectedReason and selectedItem through
 * ReasonItemClickListener. Submit sends the contact report, closes the dialog and calls the
 * callback, or asks for a reason if none is chosen. Any dismissal clears the anchor's showing tag
 * set by DislikeUtils.showDislikeDialog, so a new dialog can open for that anchor.
 */
package com.vivo.ad.adsdk.view.dislike.fb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.StyleIds;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.vreader.common.VreaderCommonService;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.util.List;

public class FeedbackDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    public Context context;
    /**
     * The same list object the caller passed in; the adapter and ReasonItemClickListener read and
     * change its selected flags.
     */
    public List<DislikeItem> reasons;
    public View contentView;
    public TextView infoText;
    public TextView typeLabel;
    public TextView reasonLabel;
    public TextView phoneLabel;
    public Button submitButton;
    public ImageView closeButton;
    public TextView countText;
    public GridView reasonGrid;
    public EditText complainInput;
    public EditText phoneInput;
    /**
     * Optional extra dismiss hook, called after the anchor tag is cleared; it is not set within
     * this class.
     */
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * feedbackType of the chosen item; it stays null until a cell is clicked, and submit is
     * refused while it is null.
     */
    public String selectedReason;
    /**
     * Created by the first show and reused on later calls.
     */
    public FullscreenDialog dialog;
    public DislikeItem selectedItem = null;
    public FeedbackAdapter adapter;
    public DislikeListener callback;
    public int adType;
    public String adId;
    public View anchorView;

    public FeedbackDialog(Context context, View anchor, int adType, String adId, DislikeListener callback, List<DislikeItem> dislikeItems) {
        this.context = context;
        this.adType = adType;
        this.adId = adId;
        this.callback = callback;
        this.reasons = dislikeItems;
        this.anchorView = anchor;
    }

    public void show() {
        if (dialog == null) {
            if (dialog == null) {
                // Inflated with no parent; the window attributes set below control the dialog's
                // size.
                contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_ad_feedback_content, null);
                infoText = contentView.findViewById(AdsdkResourceIds.ad_information);
                typeLabel = contentView.findViewById(AdsdkResourceIds.word_type);
                reasonLabel = contentView.findViewById(AdsdkResourceIds.word_reason);
                phoneLabel = contentView.findViewById(AdsdkResourceIds.word_phone);
                reasonGrid = contentView.findViewById(AdsdkResourceIds.grid_area);
                complainInput = contentView.findViewById(AdsdkResourceIds.complain_content);
                phoneInput = contentView.findViewById(AdsdkResourceIds.mobile_phone_number);
                countText = contentView.findViewById(AdsdkResourceIds.complain_count);
                submitButton = contentView.findViewById(AdsdkResourceIds.submit);
                closeButton = contentView.findViewById(AdsdkResourceIds.closure);
                // Field initialisers run before the constructor body, so both watchers already
                // exist when show attaches them.
                complainInput.addTextChangedListener(complainWatcher);
                phoneInput.addTextChangedListener(phoneWatcher);
                submitButton.setOnClickListener(this);
                closeButton.setOnClickListener(this);

                adapter = new FeedbackAdapter(reasons);
                reasonGrid.setAdapter(adapter);
                // Clicks go to ReasonItemClickListener, which writes the selection back into this
                // dialog's fields.
                reasonGrid.setOnItemClickListener(new ReasonItemClickListener(this));

                dialog = new FullscreenDialog(context, StyleIds.Theme_Dialog);
                dialog.setContentView(contentView);
                final Window window = dialog.getWindow();
                final WindowManager.LayoutParams l = window.getAttributes();
                // Equal side padding on the decor view, combined with MATCH_PARENT width, makes
                // the dialog span the screen minus a margin on each side; the height wraps the
                // content.
                window.getDecorView().setPadding(context.getResources().getDimensionPixelOffset(DimenResourceIds.novel_bookshelf_item_top_space), 0, context.getResources().getDimensionPixelOffset(DimenResourceIds.novel_bookshelf_item_top_space), 0);
                l.width = WindowManager.LayoutParams.MATCH_PARENT;
                l.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(l);
                // A touch outside dismisses the dialog, which also runs onDismiss and clears the
                // anchor tag.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(this);
            }
        }

        dialog.show();
        //上报弹出
        AdSdkUtils.reportNovelPopup(adType, adId);

        // The skin is applied on every show, so a reopened dialog picks up a theme change.
        if (contentView != null) {
            //background
            Drawable background = SkinHelper.getDrawable(DrawableResources.search_feedback_dialog_bg);
            contentView.setBackground(background);
            // text
            infoText.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_content_color));
            typeLabel.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_text_color));
            reasonLabel.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_text_color));
            phoneLabel.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_text_color));
            //input
            complainInput.setBackground(SkinHelper.getDrawable(DrawableResources.input_feedback_blank));
            complainInput.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_checkbox_unselected_text_color));
            complainInput.setHintTextColor(SkinHelper.getColor(ColorResources.feedback_ad_input_hint_color));
            phoneInput.setBackground(SkinHelper.getDrawable(DrawableResources.input_feedback_blank));
            phoneInput.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_checkbox_unselected_text_color));
            phoneInput.setHintTextColor(SkinHelper.getColor(ColorResources.feedback_ad_input_hint_color));
            countText.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_input_hint_color));
            //button
            if (selectedReason != null) {
                submitButton.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_button_submit_text_bright_color));
                submitButton.setBackground(SkinHelper.getDrawable(DrawableResources.shape_feedback_button_bg));
            } else {
                submitButton.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_button_submit_text_color));
                submitButton.setBackground(SkinHelper.getDrawable(DrawableResources.shape_feedback_button_bg_ash));
            }
            closeButton.setImageDrawable(SkinHelper.getDrawable(DrawableResources.dialog_burden_feedback_closure));
        }
    }

    public TextWatcher complainWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length through a formatted string resource; at 100 characters or
            // more, a toast appears on each further change.
            countText.setText(SkinHelper.getFormattedString(StringIds.ad_burden_feedback_dialog_limit, String.valueOf(s.length())));
            if (s.toString().length() >= 100) {
                AdToast.show(StringIds.ad_burden_feedback_dialog_maximum_input_100);
            }
        }
    };

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // At 30 characters or more, a toast appears on each further change; the length is not
            // limited here.
            if (s.toString().length() >= 30) {
                AdToast.show(StringIds.ad_burden_feedback_dialog_maximum_input_30);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the submit and close ids are handled; other views are ignored.
        int id = view.getId();
        if (id == AdsdkResourceIds.submit) {
            String complainContent = complainInput.getText().toString();
            String mobilePhoneNum = phoneInput.getText().toString();
            // Without a reason nothing is sent, and the dialog stays open with a prompt.
            if (selectedReason != null) {
                AdSdkUtils.reportContactReport(mobilePhoneNum, complainContent, selectedReason, adType, adId);
                AdToast.show(StringIds.ad_burden_feedback_dialog_submit_success);
                dialog.dismiss();
                // The callback receives the item stored by the last grid click; the phone number
                // is then passed to the shared stats service.
                callback.onReasonSelected(selectedItem);//关闭回调
                VreaderCommonService.getInstance().statsService.recordPhoneNumber(mobilePhoneNum);
            } else {
                AdToast.show(StringIds.ad_burden_feedback_dialog_choose_reason);
            }
        } else if (id == AdsdkResourceIds.closure) {
            // Close dismisses without reporting or calling the callback.
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clearing the tag lets DislikeUtils.showDislikeDialog open again for this anchor; this
        // runs for submit, close, back and outside touches alike.
        anchorView.setTag(AdsdkResourceIds.tag_dislike_popup_showing, null);
        if (null != dismissListener) {
            dismissListener.onDismiss(dialogInterface);
        }
    }


    /**
     * 全屏dialog
     */
    public class FullscreenDialog extends Dialog {

        /**
         * 构造
         */
        public FullscreenDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void show() {
            // Without a window there is nothing to flag, and the dialog is not shown.
            if (getWindow() == null) {
                return;
            }
            // The flags are set on each show before super.show, so the window is full screen and
            // may extend past the screen decorations.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            super.show();
        }
    }
}
