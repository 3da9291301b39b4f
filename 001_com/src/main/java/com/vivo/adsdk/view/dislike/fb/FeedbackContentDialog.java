/*
 * Lazily builds and shows a feedback dialog for an ad: a grid of reasons, a complaint text field
 * with a character counter, a phone field, a submit button and a close icon. show() creates the
 * dialog if needed, shows it, reports the exposure and applies the current skin colours. Tapping a
 * grid item checks only that reason in the shared beans, unchecks the rest, stores its type and
 * bean, and brightens the submit button. Submit reports the phone, content and type with the novel
 * type and popup source, then dismisses and passes the chosen bean to the listener. Without a
 * chosen reason it only shows a prompt. Every dismissal clears the anchor's showing tag.
 */
package com.vivo.adsdk.view.dislike.fb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.utils.ToastUtils;
import com.vivo.adsdk.view.dislike.INewsDislikePopupListener;
import com.vivo.adsdk.view.dislike.NewsDislikeReasonBean;
import com.vivo.adsdk.view.dislike.NovelDisLikeReport;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.List;

/**
 * @Description 反馈内容详情
 */
public class FeedbackContentDialog implements DialogInterface.OnDismissListener,View.OnClickListener {
    public Context mContext;
    public int mNovelType;
    public String mPopupSource;
    public BrowserDialog mDialog;
    public View mRootView;
    public TextView mAdInformation;
    public TextView mWordType;
    public TextView mWordReason;
    public TextView mWordPhone;
    public EditText mComplainContent;
    public EditText mMobilePhoneNumber;
    public TextView mComplainCount;
    public ImageView mClosure;
    public Button mSubmit;
    public View mAnchor;
    public GridView mGridArea;

    //反馈原因
    public List<NewsDislikeReasonBean> mReasons;
    public String mFeedbackType;
    public FeedbackContentAdapter mFeedbackContentAdapter;
    public INewsDislikePopupListener mListener;
    /**
     * Bean of the last tapped reason; it stays null until a grid item is tapped.
     */
    public NewsDislikeReasonBean newsDislikeReasonBean = null;

    public FeedbackContentDialog(Context context, View anchor, int novelType, String popupSource, INewsDislikePopupListener l, List<NewsDislikeReasonBean> reasons) {
        mContext = context;
        mNovelType = novelType;
        mPopupSource = popupSource;
        mListener = l;
        mReasons = reasons;
        mAnchor = anchor;
    }

    public void createDialog() {
        // A second call does nothing, so the views and the current selection survive across
        // repeated show() calls.
        if (mDialog != null) return;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_feedback_content, null);
        mAdInformation = (TextView) mRootView.findViewById(R.id.ad_information);
        mWordType = (TextView) mRootView.findViewById(R.id.word_type);
        mWordReason = (TextView) mRootView.findViewById(R.id.word_reason);
        mWordPhone = (TextView) mRootView.findViewById(R.id.word_phone);
        mGridArea = (GridView) mRootView.findViewById(R.id.grid_area);
        mComplainContent = (EditText) mRootView.findViewById(R.id.complain_content);
        mMobilePhoneNumber = (EditText) mRootView.findViewById(R.id.mobile_phone_number);
        mComplainCount = (TextView) mRootView.findViewById(R.id.complain_count);
        mSubmit = (Button) mRootView.findViewById(R.id.submit);
        mClosure = (ImageView) mRootView.findViewById(R.id.closure);

        // The watcher fields are assigned by field initializers, which run before the constructor
        // body, so they are already non-null here.
        mComplainContent.addTextChangedListener(mComplainContentTextWatcher);
        mMobilePhoneNumber.addTextChangedListener(mMobilePhoneNumberTextWatcher);

        //初始化listener
        mSubmit.setOnClickListener(this);
        mClosure.setOnClickListener(this);

        //设置反馈内容
        mFeedbackContentAdapter = new FeedbackContentAdapter(mReasons);
        mGridArea.setAdapter(mFeedbackContentAdapter);
        mGridArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection. For example, tapping position 2 of four reasons leaves
                // only index 2 checked and indices 0, 1 and 3 unchecked.
                for (int i = 0; i < mReasons.size(); i++) {
                    if (i == position) { //是否选中
                        mFeedbackType = mReasons.get(i).getFeedbackType();
                        newsDislikeReasonBean = mReasons.get(i);
                        mReasons.get(i).setChecked(true);
                        continue;
                    } else { //非选择，重置
                        mReasons.get(i).setChecked(false);
                    }
                }
                mSubmit.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_button_submit_text_bright_color));
                mSubmit.setBackground(SkinResourceUtils.getDrawable(R.drawable.shape_feedback_button_bg));
                // Makes the adapter rebind every checkbox, so both the checked states and their
                // text colours are refreshed.
                mFeedbackContentAdapter.notifyDataSetChanged();
            }
        });

        mDialog = new BrowserDialog(mContext, R.style.Theme_Dialog);
        mDialog.setContentView(mRootView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applies the same horizontal padding on the left and right and none vertically. Together
        // with MATCH_PARENT width, the dialog spans the screen minus that padding.
        window.getDecorView().setPadding(mContext.getResources().
                getDimensionPixelOffset(R.dimen.novel_bookshelf_item_top_space), 0, mContext.getResources().
                getDimensionPixelOffset(R.dimen.novel_bookshelf_item_top_space), 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // An outside touch dismisses the dialog, which also runs onDismiss below.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(this);
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public class BrowserDialog extends Dialog {

        public BrowserDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void show() {
            // With no window, show is skipped silently and the dialog never appears.
            if (getWindow() == null) {
                return;
            }
            // The fullscreen and no-limits flags are set again on every show, right before the
            // window is displayed.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            super.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on whatever dismisses the dialog, whether close, submit or an outside touch, so the
        // anchor's tag is always cleared.
        mAnchor.setTag(R.id.tag_dislike_popup_showing, null);
    }

    /**
     * 监听内容输入字数
     */
    public TextWatcher mComplainContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshes the counter after every edit. For example, 12 typed characters format "12"
            // into the limit string.
            mComplainCount.setText(SkinResourceUtils.getString(R.string.ad_burden_feedback_dialog_limit, new Object[]{String.valueOf(s.length())}));
            // At 100 or more characters this only shows a toast; it does not shorten the text.
            if (s.toString().length() >= 100) {
                ToastUtils.show(R.string.ad_burden_feedback_dialog_maximum_input_100);
            }
        }

    };

    /**
     * 监听手机号输入字数
     */
    public TextWatcher mMobilePhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // As with the complaint field, reaching 30 or more characters only triggers a toast,
            // and the text is left as typed.
            if (s.toString().length() >= 30) {
                ToastUtils.show(R.string.ad_burden_feedback_dialog_maximum_input_30);
            }
        }

    };

    /**
     * 点击事件回调监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            //输出上报
            String content = mComplainContent.getText().toString();
            String phone = mMobilePhoneNumber.getText().toString();
            // mFeedbackType is set only by a grid tap, so submitting without picking a reason only
            // shows the choose-reason toast.
            if (mFeedbackType != null) {
                NovelDisLikeReport.reportSubmitButtonClick(phone, content, mFeedbackType, mNovelType, mPopupSource);
                ToastUtils.show(R.string.ad_burden_feedback_dialog_submit_success);
                // The dismissal runs before the listener callback, so the anchor tag is already
                // cleared when onSubmitDislikeReason runs.
                mDialog.dismiss();
                // mListener must be non-null here; it is used without a check.
                mListener.onSubmitDislikeReason(newsDislikeReasonBean);
            } else
                ToastUtils.show(R.string.ad_burden_feedback_dialog_choose_reason);
        } else if (id == R.id.closure) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // Lets callers use show() without calling createDialog first.
        if (mDialog == null) createDialog();
        mDialog.show();
        NovelDisLikeReport.reportSecondaryPopupExposure(mNovelType, mPopupSource);
        // Skin colours are applied after each show, so a reopened dialog follows the current skin.
        onSkinChanged();
    }

    /**
     * 换肤后刷新控件颜色
     */
    public void onSkinChanged(){
        // Before createDialog has run, the views do not exist and this does nothing.
        if (mRootView != null) {
            mRootView.setBackground(SkinResourceUtils.getDrawable(R.drawable.search_feedback_dialog_bg));
            mAdInformation.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_content_color));
            mWordType.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_text_color));
            mWordReason.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_text_color));
            mWordPhone.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_text_color));
            mComplainContent.setBackground(SkinResourceUtils.getDrawable(R.drawable.input_feedback_blank));
            mComplainContent.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_checkbox_unselected_text_color));
            mComplainContent.setHintTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_input_hint_color));
            mMobilePhoneNumber.setBackground(SkinResourceUtils.getDrawable(R.drawable.input_feedback_blank));
            mMobilePhoneNumber.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_checkbox_unselected_text_color));
            mMobilePhoneNumber.setHintTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_input_hint_color));
            mComplainCount.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_input_hint_color));
            // Keeps the submit button dim until a reason is chosen, using the same bright style
            // that the grid click listener applies.
            if (mFeedbackType != null){
                mSubmit.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_button_submit_text_bright_color));
                mSubmit.setBackground(SkinResourceUtils.getDrawable(R.drawable.shape_feedback_button_bg));
            }else {
                mSubmit.setTextColor(SkinResourceUtils.getColor(R.color.feedback_ad_button_submit_text_color));
                mSubmit.setBackground(SkinResourceUtils.getDrawable(R.drawable.shape_feedback_button_bg_ash));
            }
            mClosure.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.dialog_burden_feedback_closure));
        }
    }
}
