/*
 * Bottom-anchored input dialog for writing a comment or a reply. bindCommentInfo sets the target
 * and restores any draft, and a text watcher enables submit only for 1 to maxLength trimmed
 * characters. A submit click normalizes whitespace, builds the JSON body and runs one of two
 * request tasks on a worker thread with a callback. Callbacks come back into reportFailure or
 * reportResult, which show a toast and send an analytics event. A successful result posts
 * ReplyPublishTask to clear the draft and notify submitListener. Drafts are kept per instance in
 * drafts, keyed by getDraftKey, and are saved on every dismiss.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.ViewUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.EventManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.ReplyCommentTask;
import com.vivo.vreader.novel.comment.util.ReportChapterCommentTask;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.KeyPreImeEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialog extends TrackedDialog implements TextWatcher,
        View.OnClickListener {
    /**
     * Called from ReplyPublishTask on the main thread after a successful publish, with the new
     * reply id and the comment and source types captured by reportResult.
     */
    public interface CommentSubmitListener {
        void onCommentSubmit(long replyId, String content, int commentType, int sourceType);
    }

    public Context context;
    public CommentRequestUtil requestUtil;

    public final ViewGroup contentView;
    public final KeyPreImeEditText contentInput;
    public final TextView submitButton;
    public CommentSubmitListener submitListener;

    /**
     * Limit applied to the trimmed text in afterTextChanged and read by ContentLengthFilter on
     * every edit. It is set to 1000 in the constructor before the filter is built.
     */
    public int maxLength;


    /**
     * onClick, reportFailure and reportResult read this without null checks, so bindCommentInfo
     * must run before any submit.
     */
    public CommentReplyParams commentInfo;

    /**
     * Unsent text per target, keyed by getDraftKey. The key is null when no info is bound, which
     * HashMap accepts as a key.
     */
    public Map<String, String> drafts = new HashMap<>();

    /**
     * Inflates the given layout, which must contain views with the ids content and submit. It then
     * wires the length filter, the text watcher, the back-key listener and the click listener.
     * Finally it sizes the window to full width at the bottom with the soft keyboard kept visible.
     */
    public CommentDialog(Context context, int layoutResId) {
        super(context, R.style.CommentDialog);
        this.context = context;
        this.requestUtil = new CommentRequestUtil();
        contentView = (ViewGroup) LayoutInflater.from(this.context)
                .inflate(layoutResId, null);
        contentInput = contentView.findViewById(R.id.content);
        submitButton = contentView.findViewById(R.id.submit);
        // Set before applySkin so that the first call takes the skin-helper branch.
        this.skinEnabled = true;
        maxLength = 1000;
        setContentView(contentView);
        contentInput.setFilters(new InputFilter[]{new ContentLengthFilter(this, maxLength)});
        contentInput.addTextChangedListener(this);
        contentInput.setOnKeyPreImeListener(new BackKeyListener(this));
        submitButton.setOnClickListener(this);
        contentInput.requestFocus();
        applySkin();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            window.setWindowAnimations(R.style.CommentDialogAnim);
        }
    }

    /**
     * Joins the comment id and the reply id. For example, commentId 12 and replyId 34 give the key
     * "12|34". Returns null when no info is bound.
     */
    public final String getDraftKey() {
        if (commentInfo != null) {
            return String.valueOf(commentInfo.commentId) +'|'+ commentInfo.replyId;
        } else {
            return null;
        }
    }

    // TextWatcher必备实现
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The button is disabled before every edit, and afterTextChanged decides whether to enable
        // it again.
        ViewUtils.disableView(submitButton, true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString().trim();
        // Whitespace-only text counts as empty: three spaces trim to length 0 and keep submit
        // disabled.
        boolean enableSubmit = content.length() > 0 && content.length() <= maxLength;
        submitButton.setEnabled(enableSubmit);
        if (enableSubmit) {
            ViewUtils.enableView(submitButton);
        } else {
            ViewUtils.disableView(submitButton, true);
        }
    }

    /**
     * When false, applySkin reads the text colors and button drawable from the context resources
     * instead of the skin helper. The dialog background comes from the skin helper in both
     * branches.
     */
    public boolean skinEnabled;
    public void applySkin() {
        if (skinEnabled) {
            contentView.setBackground(com.vivo.vreader.common.skin.skin.SkinHelper
                    .getDrawable(R.drawable.news_comment_dialog_bg_color));
            contentInput.setTextColor(com.vivo.vreader.common.skin.skin.SkinHelper
                    .getColor(R.color.news_comment_dialog_content_text_color));
            contentInput.setHintTextColor(com.vivo.vreader.common.skin.skin.SkinHelper
                    .getColor(R.color.news_comment_dialog_content_hint_color));
            contentInput.setBackground(null);
            submitButton.setTextColor(AdSdkUtils.createSubmitTextColor());
            submitButton.setBackground(com.vivo.vreader.common.skin.skin.SkinHelper
                    .getDrawable(R.drawable.selector_protrait_comment_button));
        } else {
            contentView.setBackground(com.vivo.vreader.common.skin.skin.SkinHelper
                    .getDrawable(R.drawable.news_comment_dialog_bg_color));
            contentInput.setTextColor(getContext().getResources()
                    .getColor(R.color.news_comment_dialog_content_text_color));
            contentInput.setHintTextColor(getContext().getResources()
                    .getColor(R.color.news_comment_dialog_content_hint_color));
            contentInput.setBackground(null);
            submitButton.setTextColor(AdSdkUtils.createSubmitTextColor());
            submitButton.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.selector_protrait_comment_button));
        }
    }

    /**
     * Called from either callback's onFailure. If the network is up it shows the server error
     * message for the result code, using 0 when the bean is null; otherwise it shows the network
     * hint. It then reports an event with status 2.
     */
    public void reportFailure(final String content, BaseBean resultBean) {
        if (NetworkUtilities.isNetworkConnected(context)) {
            ToastUtils.showToast(CashTaskUtils.getCommentPublishErrorMessage(resultBean != null ? resultBean.code : 0));
        }else {
            ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
        }

        HashMap<String, String> properties = new HashMap<>();
        if (resultBean != null) {
            properties.put("failcode", String.valueOf(resultBean.code));
        }
        properties.put("status", "2");
        properties.put("comment_content", content);
        // The replied id depends on the reply type: type 1 uses the comment id, types 2 and 3 use
        // the reply id, and any other type leaves the field out.
        if (commentInfo.replyType == 1) {
            properties.put("replied_comment_id", String.valueOf(commentInfo.commentId));
        } else if (commentInfo.replyType == 2 || commentInfo.replyType == 3) {
            properties.put("replied_comment_id", String.valueOf(commentInfo.replyId));
        }
        NovelReaderUtils.reportEvent("339|002|01|216", properties);
    }

    /**
     * Called from either callback's onSuccess. Comment and source types are captured here, so
     * ReplyPublishTask uses these values even if commentInfo is rebound before it runs.
     */
    public void reportResult(final String content, ReplyCommentBean replyBean) {
        final int commentType = commentInfo.commentType;
        final int sourceType = commentInfo.sourceType;

        if (replyBean.isSucceed()) {
            ToastUtils.showToastResId(R.string.novel_comment_publish_success);
            // Clearing the draft and notifying the listener are deferred to the main thread
            // through ReplyPublishTask.
            ThreadManager.getInstance().postToMainThread(new ReplyPublishTask(this, replyBean,
                    content, commentType, sourceType));
        } else {
            if (NetworkUtilities.isNetworkConnected(context)) {
                ToastUtils.showToast(CashTaskUtils.getCommentPublishErrorMessage(replyBean.code));
            }else{
                ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
            }
        }

        HashMap<String, String> properties = new HashMap<>();
        // Status 1 is reported whether or not isSucceed is true; only the toast above differs
        // between the two cases.
        properties.put("status", "1");
        properties.put("comment_content", content);
        properties.put("comment_id", String.valueOf(replyBean.data.id));
        if (commentInfo.replyType == 1) {
            properties.put("replied_comment_id", String.valueOf(commentInfo.commentId));
        } else if (commentInfo.replyType == 2 || commentInfo.replyType == 3) {
            properties.put("replied_comment_id", String.valueOf(commentInfo.replyId));
        }
        NovelReaderUtils.reportEvent("339|002|01|216", properties);
    }
    @Override
    public void dismiss() {
        // Saved before super.dismiss, so unsent text returns when the same target is bound again.
        // After a submit, this stores the sent text until ReplyPublishTask removes it.
        drafts.put(getDraftKey(), contentInput.getText().toString());
        // hide the soft keyboard
        View input = contentInput;
        if (input != null) {
            // Any Throwable from hiding the keyboard is logged and swallowed, so the dismissal
            // still proceeds.
            try {
                ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(input.getWindowToken(), 0);
            } catch (Throwable e) {
                VivoLog.error("Utils", "hideKeyboardIfNeeded err, err msg " + e);
                e.printStackTrace();
            }
        }
        super.dismiss();
    }

    /**
     * Replaces the target, restores that target's draft with the cursor at its end or clears the
     * input, then sets the hint.
     */
    public void bindCommentInfo(CommentReplyParams commentInfo) {
        this.commentInfo = commentInfo;
        String draft = drafts.get(getDraftKey());
        if (!TextUtils.isEmpty(draft)) {
            contentInput.setText(draft);
            contentInput.setSelection(draft.length());
        } else {
            contentInput.setText("");
        }
        // The hint names the replied user when one is given. Otherwise it shows the comment hint
        // for reply type 1 and the reply hint for any other type.
        contentInput.setHint(!TextUtils.isEmpty(this.commentInfo.replyUserName) ?
                com.vivo.vreader.common.skin.skin.SkinHelper.getFormattedString(R.string.hint_reply_to_sb,
                        CashTaskUtils.ellipsizeText(this.commentInfo.replyUserName)) : com.vivo.vreader.common.skin.skin.SkinHelper
                        .getString(this.commentInfo.replyType == 1 ? R.string.hint_comment : R.string.hint_reply));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.submit) {
            // When offline, the submit stops here and leaves the dialog open with its text intact.
            if (!NetworkUtilities.isNetworkConnected(getContext())) {
                ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
                return;
            }

            String content = contentInput.getText().toString().trim();
            // Collapses runs of newlines and spaces. For example, "a\n\n\nb   c" becomes "a\nb c".
            content = content.replaceAll("\\n{2,}", "\n");
            content = content.replaceAll(" {2,}", " ");

            JSONObject postData = NovelUtils.buildBaseJson();
            try {
                postData.put("bookId", commentInfo.bookId);
                postData.put("openId", commentInfo.openId);
                postData.put("token", commentInfo.token);
                postData.put("commentId", commentInfo.commentId);
                postData.put("content", content);
                postData.put("commentType", commentInfo.commentType);
                // replyId is sent only for reply type 3, or for reply type 2 with comment type 1.
                if ((commentInfo.replyType == 2 && commentInfo.commentType == 1) || (commentInfo.replyType == 3)) {
                    postData.put("replyId", commentInfo.replyId);
                }
                // Comment type 2 also carries the chapter id, the chapter title and the book name.
                if (commentInfo.commentType == 2) {
                    postData.put("chapterId", commentInfo.chapterId);
                    postData.put("chapterTitle", commentInfo.chapterTitle);
                    postData.put("bookName", commentInfo.bookName);
                }
            } catch (JSONException e) {
                // A JSON failure is only printed, and the request is still sent with whatever
                // fields were already set.
                e.printStackTrace();
            }

            // Reply type 1 with comment type 2 goes to the chapter-comment task; every other
            // combination goes to the reply task.
            boolean isReportChapterComment = (commentInfo.commentType == 2 &&
                    commentInfo.replyType == 1);
            if (isReportChapterComment) {
                // 提交段评
                requestUtil.runOnWorkerThread(new ReportChapterCommentTask(requestUtil, postData, new ChapterCommentCallback(this, content)));
            } else {
                // 提交评论回复
                requestUtil.runOnWorkerThread(new ReplyCommentTask(requestUtil, postData, new ReplyCommentCallback(this, content)));
            }
            // The dialog closes right after the request is queued, so results arrive through the
            // callbacks once it is gone. Until then, dismiss keeps the text as a draft.
            dismiss();
        }
    }

    /**
     * Each show re-applies the current skin, posts DialogShowStatus with value 1 through
     * EventManager, and reports a simple event.
     */
    @Override
    public void show() {
        super.show();
        EventManager.getInstance().post(EventManager.Event.DialogShowStatus, 1);
        applySkin();
        NovelReaderUtils.reportSimpleEvent("339|001|02|216");
    }
}
