/*
 * Holds the state of the ad feedback dialog and builds the dialog lazily. The caller fills the
 * public fields, then show() inflates the content view, wires up the reason grid, text watchers
 * and buttons, and shows it. ReasonItemClickListener records the picked reason on this object,
 * DialogShowListener reads it and the two text fields on submit, and CancelClickListener handles
 * cancel. Every dismissal is passed on to dismissListener.
 */
package com.vivo.vreader.novel.dislike;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;

import java.util.List;

public class DislikeDialog implements DialogInterface.OnDismissListener {

    /**
     * Both limits only raise a toast in the text watchers; this code does not cut the text to that
     * length.
     */
    private static final int LIMIT_CONTENT_COUNT = 100;
    private static final int LIMIT_PHONE_COUNT = 30;

    /**
     * The caller sets context, reasons and the callbacks before show(). reasons must not be null,
     * because ReasonAdapter reads its size.
     */
    public Context context;
    public List<DislikeItem> reasons;
    public DislikeListener adDislikeCallback;
    public DislikeReportListener reportParams;
    public DislikeResultCallback resultCallback;
    public Dialog dialog;

    /**
     * When this is null or empty, show() uses the feedback_ad_content string as the title.
     */
    public String customTitle;
    /**
     * This flag gates the popup report in show() and the contact report, success toast and phone
     * save on submit.
     */
    public boolean reportEnabled = true;
    public boolean showPhoneInput = true;
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * The first show() fills in these views; the watchers, the listeners and the restyling block
     * then read them.
     */
    public View contentView;
    public TextView typeView;
    public TextView reasonView;
    public TextView phoneLabel;
    public GridView gridArea;
    public RelativeLayout complainLayout;
    public EditText contentInput;
    public EditText phoneInput;
    public TextView countView;

    /**
     * Only ReasonItemClickListener writes these. They stay null until the user taps a reason, and
     * DialogShowListener treats null as nothing chosen.
     */
    public String selectedReason;
    public DislikeItem selectedItem = null;

    public ReasonAdapter reasonAdapter;

    /**
     * The dialog is built on the first call only and reused afterwards, so reasons, customTitle
     * and showPhoneInput are read just once. Colours and backgrounds are reapplied on every call.
     */
    public void show() {
        if (dialog == null) {
            if (dialog == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_novel_ad_feedback_content, null);
                typeView = contentView.findViewById(R.id.word_type);
                reasonView = contentView.findViewById(R.id.word_reason);
                phoneLabel = contentView.findViewById(R.id.word_phone);
                gridArea = contentView.findViewById(R.id.grid_area);
                complainLayout = contentView.findViewById(R.id.complain_layout);
                contentInput = contentView.findViewById(R.id.complain_content);
                phoneInput = contentView.findViewById(R.id.mobile_phone_number);
                countView = contentView.findViewById(R.id.complain_count);

                // 监听输入情况
                contentInput.addTextChangedListener(contentWatcher);
                phoneInput.addTextChangedListener(phoneWatcher);

                // 手机号相关逻辑
                phoneLabel.setVisibility(showPhoneInput ? View.VISIBLE : View.GONE);
                phoneInput.setVisibility(showPhoneInput ? View.VISIBLE : View.GONE);

                reasonAdapter = new ReasonAdapter(reasons);
                gridArea.setAdapter(reasonAdapter);
                gridArea.setOnItemClickListener(new ReasonItemClickListener(this));

                BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelUtils.buildStyledDialog(context);
                CharSequence title = TextUtils.isEmpty(customTitle) ? SkinHelper.getText(R.string.feedback_ad_content):customTitle;
                builder.params.title = title;
                builder.customView(contentView);
                // The null listener is replaced in DialogShowListener once the dialog is shown and
                // the positive button exists.
                builder.positiveButtonRes(R.string.report_question_submit, null);
                builder.negativeButtonRes(R.string.cancel, new CancelClickListener(this));
                dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this));
                dialog.setCanceledOnTouchOutside(true);
                // Dismissal is routed through this object, so a dismissListener assigned after the
                // dialog was built is still called.
                dialog.setOnDismissListener(this);
            }
        }
        dialog.show();

        if (reportEnabled) {
            // When reporting is on, the popup is reported on every show, including each reuse of
            // the same dialog.
            AdSdkUtils.reportNovelPopup(0, null);
        }
        // contentView is set only when this method built the dialog. A dialog assigned to the
        // public field from outside therefore skips this restyling.
        if(contentView != null){
            typeView.setTextColor(SkinHelper.getColor(R.color.feedback_ad_text_color));
            reasonView.setTextColor(SkinHelper.getColor(R.color.feedback_ad_text_color));
            phoneLabel.setTextColor(SkinHelper.getColor(R.color.feedback_ad_text_color));
            complainLayout.setBackground(SkinHelper.getDrawable(R.drawable.novel_input_feedback_blank_stroke));
            contentInput.setTextColor(SkinHelper.getColor(R.color.feedback_ad_checkbox_unselected_text_color));
            contentInput.setHintTextColor(SkinHelper.getColor(R.color.feedback_ad_input_hint_color));
            phoneInput.setBackground(SkinHelper.getDrawable(R.drawable.novel_input_feedback_blank_stroke));
            phoneInput.setTextColor(SkinHelper.getColor(R.color.feedback_ad_checkbox_unselected_text_color));
            phoneInput.setHintTextColor(SkinHelper.getColor(R.color.feedback_ad_input_hint_color));
            countView.setTextColor(SkinHelper.getColor(R.color.feedback_ad_input_hint_color));
        }
    }

    public final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count label shows the current length, for example 42 after typing 42 characters.
            countView.setText(SkinHelper.getFormattedString(R.string.ad_burden_feedback_dialog_limit,
                    String.valueOf(s.length())));
            // This fires on every edit while the length is 100 or more, not just once.
            if (s.toString().length() >= LIMIT_CONTENT_COUNT) {
                ToastUtils.showToastResId(R.string.ad_burden_feedback_dialog_maximum_input_100);
            }
        }
    };

    public final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The phone field follows the same rule at 30 characters.
            if (s.toString().length() >= LIMIT_PHONE_COUNT) {
                ToastUtils.showToastResId(R.string.ad_burden_feedback_dialog_maximum_input_30);
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This forwards each dismissal, whether from cancel, an outside touch or submit, to the
        // caller's listener if one was set.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
