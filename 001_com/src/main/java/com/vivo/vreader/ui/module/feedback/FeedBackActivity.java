/*
 * Builds the feedback form: a radio group of feedback types, a content field and a contact field
 * with length limits, and a submit button whose click is handled by SubmitClickListener. When the
 * launching intent marks the page as opened from an office document, the type labels are swapped
 * and the document and screenshot paths from the intent may be offered as checkboxes, each only if
 * its file passes a size check. Skin colours and drawables are then applied to every view, and
 * configuration and multi-window changes are passed on to a MultiWindowHelper. MaxLengthFilter
 * cuts content input at 200 characters and shows a toast whenever it cuts or rejects text.
 */
package com.vivo.vreader.ui.module.feedback;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.browser.data.sp.ConfigSp;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.DrawableUtils;
import com.vivo.browser.utils.MultiWindowHelper;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.ui.widget.TitleViewNew;

import java.io.File;

/**
 * Feedback form page; the office-related fields stay at their defaults unless the intent sets the
 * office flag.
 */
public class FeedBackActivity extends BaseFullScreenPage {
    public TitleViewNew mTitleView;
    public ViewGroup mContainer;
    public RadioGroup mTypeGroup;
    public EditText mContent;
    public EditText mContact;
    public TextView mSubmit;

    public AlertDialog mDialog;
    public FeedbackSubmitter mFeedbackSubmitter;
    public MultiWindowHelper mMultiWindowHelper;

    /**
     * Set from the intent's "is_from_office" extra; decides whether the office labels and
     * checkboxes are set up.
     */
    public boolean mIsFromOffice = false;
    /**
     * Path to the office document; null from the intent becomes "", which is not a file, so its
     * checkbox stays hidden.
     */
    public String mOfficeFilePath = "";
    public String mOfficePicPath = "";
    public TextView mOfficeTitle;
    public CheckBox mOfficeFile;
    public CheckBox mOfficePic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);

        mTitleView = (TitleViewNew) findViewById(R.id.feedback_title);
        mTitleView.setCenterTitleText(getText(R.string.feedback_title));
        mTitleView.setLeftButtonClickListener(new BackClickListener(this));
        // From Android 7.0 (N) on, the title bar is refreshed for the current configuration at
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            mTitleView.refreshConfiguration();
        }

        mContainer = (ViewGroup) findViewById(R.id.feedback_bg);
        mTypeGroup = (RadioGroup) findViewById(R.id.feedback_choice);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mContact = (EditText) findViewById(R.id.feedback_contact);
        mSubmit = (TextView) findViewById(R.id.feedback_submit);
        // Content uses the custom filter, which toasts and keeps surrogate pairs whole when it
        // truncates; contact uses the platform LengthFilter, which cuts to 30 characters silently.
        mContent.setFilters(new InputFilter[] {new MaxLengthFilter(200)});
        mContact.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        mSubmit.setOnClickListener(new SubmitClickListener(this));

        mOfficeTitle = (TextView)findViewById(R.id.feedback_office_title);
        mOfficeFile = (CheckBox)findViewById(R.id.feedback_file);
        mOfficePic = (CheckBox)findViewById(R.id.feedback_pic);

        Intent intent = getIntent();
        mIsFromOffice = intent.getBooleanExtra("is_from_office", false);
        mOfficeFilePath = intent.getStringExtra("office_file_path");
        mOfficePicPath = intent.getStringExtra("office_pic_path");

        if(mOfficeFilePath == null) {
            mOfficeFilePath = "";
        }
        if(mOfficePicPath == null) {
            mOfficePicPath = "";
        }

        // Only three of the four type buttons are relabelled; the business choice keeps its text.
        if (mIsFromOffice) {
            LogUtils.i("FeedBackActivity", "mOfficeFilePath:" + mOfficeFilePath +
                    "  mOfficePicPath:" + mOfficePicPath);

            ((RadioButton) mTypeGroup.findViewById(R.id.feedback_choice_app)).setText(
                    R.string.feedback_choice_doc);
            ((RadioButton) mTypeGroup.findViewById(R.id.feedback_choice_trans)).setText(
                    R.string.feedback_choice_reformat);
            ((RadioButton) mTypeGroup.findViewById(R.id.feedback_choice_other)).setText(
                    R.string.feedback_choice_other);

            try {
                File officeFile = new File(mOfficeFilePath);
                // The preference holds the limit in megabytes; with the default 2.0 the limit is
                // 2.0 * 1024 * 1024 = 2097152 bytes.
                float limit = ((SpImpl) ConfigSp.getSp(AppContextProxy.getContext())).sharedPreferences
                        .getFloat("OfficeFileFeedBacklimit", 2.0f) * 1024.0f * 1024.0f;
                LogUtils.i("FeedBackActivity", "limit:" + limit + "  officeFile.length():" +
                        officeFile.length());

                //文件不超过限制大小方可显示
                if(officeFile.isFile() &&officeFile.exists() &&
                        officeFile.length() >= 0 && officeFile.length() <= limit) {

                    // The document checkbox is shown but left unchecked.
                    mOfficeFile.setVisibility(View.VISIBLE);
                    mOfficeFile.setText(officeFile.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                File officePicFile = new File(mOfficePicPath);

                //文件不为空方可显示
                if(officePicFile.isFile() && officePicFile.exists() && officePicFile.length() > 0) {
                    mOfficePic.setVisibility(View.VISIBLE);
                    mOfficePic.setText(officePicFile.getName());
                    // The screenshot is offered already checked.
                    mOfficePic.setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The office section title is shown only when at least one of the two checkboxes is
            // visible.
            if(mOfficeFile.getVisibility() == View.VISIBLE || mOfficePic.getVisibility() == View.VISIBLE) {
                mOfficeTitle.setVisibility(View.VISIBLE);
            }
        }

        // skin
        mTitleView.applyTheme();
        mContainer.setBackgroundColor(SkinResourceUtils.getColor(R.color.feedback_bg));

        Drawable drawableApp = DrawableUtils.getRadioButtonDrawable();
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
        // minimum size first; each button gets the result of a separate call rather than one
        // shared drawable.
        drawableApp.setBounds(0, 0, drawableApp.getMinimumWidth(), drawableApp.getMinimumHeight());
        RadioButton rbApp = (RadioButton) findViewById(R.id.feedback_choice_app);
        rbApp.setCompoundDrawables(drawableApp, null, null, null);
        rbApp.setTextColor(SkinResourceUtils.getColor(R.color.feedback_radio_text_color));

        Drawable drawableTran = DrawableUtils.getRadioButtonDrawable();
        drawableTran.setBounds(0, 0, drawableTran.getMinimumWidth(), drawableTran.getMinimumHeight());
        RadioButton rbTran = (RadioButton) findViewById(R.id.feedback_choice_trans);
        rbTran.setCompoundDrawables(drawableTran, null, null, null);
        rbTran.setTextColor(SkinResourceUtils.getColor(R.color.feedback_radio_text_color));

        Drawable drawableOther = DrawableUtils.getRadioButtonDrawable();
        drawableOther.setBounds(0, 0, drawableOther.getMinimumWidth(), drawableOther.getMinimumHeight());
        RadioButton rbOther = (RadioButton) findViewById(R.id.feedback_choice_other);
        rbOther.setCompoundDrawables(drawableOther, null, null, null);
        rbOther.setTextColor(SkinResourceUtils.getColor(R.color.feedback_radio_text_color));

        Drawable drawableBiz = DrawableUtils.getRadioButtonDrawable();
        drawableBiz.setBounds(0, 0, drawableBiz.getMinimumWidth(), drawableBiz.getMinimumHeight());
        RadioButton rbBiz = (RadioButton) findViewById(R.id.feedback_choice_business);
        rbBiz.setCompoundDrawables(drawableBiz, null, null, null);
        rbBiz.setTextColor(SkinResourceUtils.getColor(R.color.feedback_radio_text_color));

        ((TextView) findViewById(R.id.feedback_type_title))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_title_text_color));
        ((TextView) findViewById(R.id.feedback_type_hint))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_hint_text_color));
        ((TextView) findViewById(R.id.feedback_content_title))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_title_text_color));
        ((TextView) findViewById(R.id.feedback_content_hint))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_hint_text_color));
        ((TextView) findViewById(R.id.feedback_contact_title))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_title_text_color));


        ((EditText) findViewById(R.id.feedback_content))
                .setBackground(SkinResourceUtils.getDrawable(R.drawable.edittext_border_line));
        ((EditText) findViewById(R.id.feedback_content))
                .setHintTextColor(SkinResourceUtils.getColor(R.color.feedback_content_hint_text_color));
        ((EditText) findViewById(R.id.feedback_content))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_content_text_color));
        ((EditText) findViewById(R.id.feedback_content))
                .setPadding(DensityUtils.dp2px(this, 5), AppContextProxy.dp2px(this, 5),
                        AppContextProxy.dp2px(this, 5), AppContextProxy.dp2px(this, 5));

        ((EditText) findViewById(R.id.feedback_contact))
                .setBackground(SkinResourceUtils.getDrawable(R.drawable.edittext_border_line));
        ((EditText) findViewById(R.id.feedback_contact))
                .setHintTextColor(SkinResourceUtils.getColor(R.color.feedback_content_hint_text_color));
        ((EditText) findViewById(R.id.feedback_contact))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_content_text_color));
        ((EditText) findViewById(R.id.feedback_contact))
                .setPadding(AppContextProxy.dp2px(this, 5), AppContextProxy.dp2px(this, 5),
                        AppContextProxy.dp2px(this, 5), AppContextProxy.dp2px(this, 5));

        ((TextView) findViewById(R.id.feedback_office_title))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_title_text_color));

        ((CheckBox) findViewById(R.id.feedback_file))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_radio_text_color));
        ((CheckBox) findViewById(R.id.feedback_file))
                .setButtonDrawable(DrawableUtils.getCheckBoxDrawable());

        ((CheckBox) findViewById(R.id.feedback_pic))
                .setTextColor(SkinResourceUtils.getColor(R.color.feedback_radio_text_color));
        ((CheckBox) findViewById(R.id.feedback_pic))
                .setButtonDrawable(DrawableUtils.getCheckBoxDrawable());

        mSubmit.setBackground(SkinResourceUtils.getButtonBackground());
        mSubmit.setTextColor(SkinResourceUtils.getColor(R.color.feedback_submit_text_color));

        mFeedbackSubmitter = new FeedbackSubmitter();
        mMultiWindowHelper = new MultiWindowHelper(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sends the current multi-window state to the helper only from Android 7.0 (N) on,
            // where isInMultiWindowMode exists.
            mMultiWindowHelper.updateMultiWindowMode(isInMultiWindowMode());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTitleView.refreshConfiguration();
        }
        // The helper is updated on every call, while the title refresh is limited to Android 7.0
        // (N) and above.
        mMultiWindowHelper.updateMultiWindowMode(isInMultiWindowMode);
    }

    public void showSubmitResult() {
        ToastUtils.show(R.string.feedback_submit_successfully);
    }

    /**
     * Called by MaxLengthFilter each time it truncates or rejects input.
     */
    public final void showFeedbackError() {
        ToastUtils.show(R.string.feedback_exceed_max_length);
    }

    /**
     * Caps the total length of an EditText's text, counting what remains after the replaced range
     * is removed.
     */
    public class MaxLengthFilter implements InputFilter {
        public final int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Space left after the replaced range is taken out. Example: max 200, 195 characters
            // present, nothing selected (dstart == dend): remain = 200 - 195 = 5. Replacing 3
            // selected characters of a full 200 gives remain = 200 - 197 = 3.
            int remain = maxLength - (dest.length() - (dend - dstart));
            LogUtils.i("FeedBackActivity", Integer.toString(remain));

            if (remain <= 0) {
                showFeedbackError();
                // Returning "" rejects the whole insertion.
                return "";
            } else if (remain >= end - start) {
                // Returning null tells the EditText to accept the source unchanged, because it
                // fits.
                return null;
            } else {
                // Index one past the last character that fits. Example: pasting 10 characters at
                // start 0 with remain 5 gives keep = 5.
                int keep = remain + start;

                // If the last kept character opens a surrogate pair, it is dropped so the pair is
                // not split; if that leaves nothing, the insertion is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        showFeedbackError();
                        return "";
                    }
                }

                showFeedbackError();
                return source.subSequence(start, keep);
            }
        }
    }
}
