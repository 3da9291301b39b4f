/*
 * Shows a modal form for a book name and author, posts them as JSON to a feedback endpoint and
 * logs a report event. The view and AlertDialog are built on the first showDialog call and reused
 * after that, with both fields and clear buttons reset on every show. Text watchers keep each
 * clear button visible only while its field has text. On submit, FeedbackCallback takes the reply
 * and dismisses the dialog. A delayed ShowKeyboardRunnable focuses the author field and opens the
 * keyboard.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交书名与作者的反馈框
 */
public class FeedbackDialog implements View.OnClickListener {
    /**
     * Search word from the latest showDialog call; it is only read when the submit report is
     * built.
     */
    public String keyword;
    public AlertDialog dialog;
    public View rootView;
    public Context context;
    public EditText bookNameEdit;
    public EditText authorEdit;
    public ImageView bookNameClearButton;
    public ImageView authorClearButton;
    public Button submitButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView messageView;
    public TextView tipView;
    public TextView titleText;
    /**
     * Created once and reused, so every show posts the same runnable instance.
     */
    public Runnable showKeyboardTask;

    /**
     * Only afterTextChanged acts: any empty text, including a reset to null, hides the author
     * clear button.
     */
    public TextWatcher authorTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!TextUtils.isEmpty(s.toString())){
                authorClearButton.setVisibility(View.VISIBLE);
            }else{
                authorClearButton.setVisibility(View.GONE);
            }
        }
    };

    public TextWatcher bookNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!TextUtils.isEmpty(s.toString())){
                bookNameClearButton.setVisibility(View.VISIBLE);
            }else{
                bookNameClearButton.setVisibility(View.GONE);
            }
        }
    };

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows the book name and author form for a search that found nothing; keyword is the search
     * word, sent with the report on submit. The view is built once; the keyboard opens on show.
     */
    public void showDialog(String keyword) {
        this.keyword = keyword;
        // Widgets and click listeners are set up only on the first call; later calls reuse them
        // and only reset their content below.
        if (dialog == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.novel_search_feedback_dialog, null);
            titleView = rootView.findViewById(R.id.title);
            bookNameEdit = rootView.findViewById(R.id.book_name_edit);
            authorEdit = rootView.findViewById(R.id.author_edit);
            bookNameClearButton = rootView.findViewById(R.id.book_name_clear);
            authorClearButton = rootView.findViewById(R.id.author_clear);
            submitButton = rootView.findViewById(R.id.submit);
            cancelButton = rootView.findViewById(R.id.cancel);
            bookNameClearButton.setOnClickListener(this);
            authorClearButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            dialog = new AlertDialog.Builder(context).setView(rootView).create();
        }
        // Watchers are detached before the text is cleared and reattached after, so the reset
        // fires no watcher. Removing first also stops a watcher from being added twice when
        // dismissDialog did not run, as when the dialog was closed another way.
        bookNameEdit.removeTextChangedListener(bookNameTextWatcher);
        authorEdit.removeTextChangedListener(authorTextWatcher);
        bookNameEdit.setText(null);
        authorEdit.setText(null);
        bookNameEdit.addTextChangedListener(bookNameTextWatcher);
        authorEdit.addTextChangedListener(authorTextWatcher);
        // Set directly because the detached watchers did not react to the cleared text.
        bookNameClearButton.setVisibility(View.GONE);
        authorClearButton.setVisibility(View.GONE);
        dialog.show();
        if (showKeyboardTask == null) {
            showKeyboardTask = new ShowKeyboardRunnable(this);
        }
        // Runs ShowKeyboardRunnable 200 ms later on the view's queue, after show() has been
        // called.
        rootView.postDelayed(showKeyboardTask, 200L);
    }

    /**
     * Does nothing unless the dialog exists and is showing. A dialog closed by other means keeps
     * its text and watchers until the next showDialog resets them.
     */
    public final void dismissDialog() {
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
            // Text is cleared while the watchers are still attached, so they hide both clear
            // buttons before they are removed.
            authorEdit.setText(null);
            bookNameEdit.setText(null);

            bookNameEdit.removeTextChangedListener(bookNameTextWatcher);
            authorEdit.removeTextChangedListener(authorTextWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismissDialog();
                break;
            case R.id.submit:
                // An empty book name blocks the post with a toast, but the report event below is
                // still sent. The author may be empty.
                String bookName = bookNameEdit.getText().toString();
                String author = authorEdit.getText().toString();

                if(TextUtils.isEmpty(bookName)){
                    ToastUtils.showToastResId(R.string.please_fill_in_book_name);
                }else{
                    // Starts from the shared base fields and adds title and author. A
                    // JSONException is only printed, and the post still goes out.
                    JSONObject jsonObject = NovelUtils.buildBaseJson();
                    try {
                        jsonObject.put("title", bookName);
                        jsonObject.put("author", author);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply goes to FeedbackCallback, which shows the result and dismisses
                    // this dialog.
                    NetCenter.getInstance().postJson("https://api.example/book/search/feedback/sync.do", jsonObject.toString(), new FeedbackCallback(this));
                }
                Map<String, String> map = new HashMap<>();
                // For example, book "Alpha" with author "Bo" is reported as "Alpha@@Bo", and with
                // no author as "Alpha@@".
                map.put("content", bookName + "@@" + author);
                map.put("keyword", keyword);

                NovelReaderUtils.reportEvent("342|002|01|216", map);
                break;
            case R.id.book_name_clear:
                // Clearing the text fires the field's watcher, which hides this clear button.
                bookNameEdit.setText(null);
                break;
            case R.id.author_clear:
                authorEdit.setText(null);

                break;
            default:
                break;
        }
    }
}
