/*
 * Drives the search page's input bar: it wires the edit box, clear icon and search/cancel button,
 * and keeps them in step with the shared NovelSearchWordsModel singleton and with the
 * SearchFragment reached through the listener. Each text edit goes through afterTextChanged into
 * updateState, which sets the hint, the clear icon and the button's label and color, and then
 * flows back into the fragment's search model and search state. The Enter key and the search
 * button both fall back to the shown hint word when the box is empty, then call submitKeyword,
 * which hands the text to the fragment's search. With an empty box the button acts as cancel and
 * closes the page. The constructor attaches all listeners; release detaches the text watcher and
 * key listener.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchData;
import com.vivo.vreader.novel.ui.module.search.widget.NovelSearchUrlEditText;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索栏
 */
public class SearchBarView implements View.OnClickListener {

    public Context context;
    public NovelSearchUrlEditText editText;
    public SearchBarListener listener;
    public View rootView;
    /**
     * Passed as the token of the delayed keyboard task; one Object per bar keeps its tasks apart
     * from other posts.
     */
    public Object token = new Object();

    public View background;
    public TextView searchButton;
    public ImageView clearIcon;
    public ImageView searchIcon;

    /**
     * The model last given to updateState.
     */
    public NovelSearchData currentModel;
    /**
     * True when lastText is non-empty; it picks the button's label, its color and what a click on
     * it does.
     */
    public boolean hasText = false;
    /**
     * Content of the last model given to updateState. Starting at "" means an edit that leaves the
     * box empty is skipped by afterTextChanged.
     */
    public String lastText = "";

    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
        }

        // updateState runs first and sets lastText, so a repeat callback with the same text does
        // nothing. It runs again with the fragment's model, so currentModel ends up as that shared
        // object. When the text becomes empty and the words model is enabled, the words view is
        // shown only if exactly two words are shown. The listener must give the fragment.
        public void afterTextChanged(final Editable s) {
            if (!s.toString().equals(lastText)) {
                updateState(new NovelSearchData(s.toString()));
                String text = s.toString();
                SearchFragment fragment = listener.getFragment();
                // While the fragment itself is writing text into the box, only the bar's own state
                // is updated.
                if (!fragment.updatingSearchText) {
                    NovelSearchWordsModel model = NovelSearchWordsModel.SingletonHolder.INSTANCE;
                    if (!TextUtils.isEmpty(text) && model.isEnable) {
                        // Typing any text hides the preselection layout.
                        fragment.preselectionLayout.setVisibility(View.GONE);
                    }
                    NovelSearchData searchModel = fragment.searchModel;
                    searchModel.content = text;
                    fragment.searchBarController.updateState(searchModel);
                    fragment.showSearchState(fragment.searchModel, 1);
                    if (TextUtils.isEmpty(text) && model.isEnable) {
                        // The words model is refreshed before its shownWords count is checked.
                        model.updateAndNotify(true);
                        if (model.shownWords.size() == 2) {
                            fragment.preselectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Acts only on the release of Enter and returns false for every other key. It returns true for
     * each Enter release, even when nothing is submitted.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                String searchWord = editText.getText().toString();
                boolean avalable = searchWord.length() > 0;
                NovelSearchWordsModel model = NovelSearchWordsModel.SingletonHolder.INSTANCE;
                // An empty box with the model enabled and a first shown word of type 0 searches
                // for the hint shown in the box.
                if (!avalable && model.isEnable && !CommonUtils.isListEmpty(model.shownWords) && model.shownWords.get(0).type == 0) {
                    String hint = editText.getHint().toString();
                    if (TextUtils.isEmpty(hint))
                        editText.setText(null);
                    else
                    {
                        editText.setText(hint);
                        int l = editText.length();
                        // Puts the caret at the end, capped at 2048; a 3000-character hint leaves
                        // the caret at 2048.
                        if (l > 2048) l = 2048;
                        editText.setSelection(l);
                    }
                    searchWord = editText.getText().toString();
                    avalable = searchWord.length() > 0;
                }
                if (avalable) {
                    v.cancelLongPress();
                    submitKeyword(searchWord);
                    // Source "2" marks the Enter-key path; the search button reports "1".
                    reportClick("2");
                    return true;
                } else {
                    // Nothing to search: the box keeps focus so the user can type.
                    editText.requestFocus();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * showKeyboard decides whether the keyboard opens once the box is first laid out.
     */
    public SearchBarView(Context ctx, View root, SearchBarListener listener, final boolean showKeyboard) {
        this.context = ctx;
        this.listener = listener;
        this.rootView = root;
        editText = root.findViewById(R.id.edit);
        // Posted so the width is read after layout instead of while it is still zero.
        editText.post(new SearchBarWidthTask(this));
        editText.setOnClickListener(new SearchEditClickListener(this));
        editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        editText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(keyListener);
        editText.setOnPostPasteActionListener(new SearchPasteListener(this));

        editText.setHint(R.string.novel_hot_search_box_hint_bookstore);
        editText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.padding2), 0, 0, 0);

        background = rootView.findViewById(R.id.bg);
        clearIcon = rootView.findViewById(R.id.clear_icon);
        clearIcon.setOnClickListener(this);
        searchIcon = rootView.findViewById(R.id.icon);
        searchIcon.setOnClickListener(null);
        searchButton = rootView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        // The listener removes itself on its first call, so at most one keyboard task is scheduled
        // per bar.
        editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {

                if (showKeyboard) {
                    ThreadManager.getInstance().postWithTokenDelayed(new ShowKeyboardTask(SearchBarView.this), token, 200);
                }

                editText.removeOnLayoutChangeListener(this);
            }
        });

        // Runs last because it uses every view looked up above.
        applySkin();
    }

    /**
     * Text made only of whitespace is cleared instead of searched: "  " trims to empty, and
     * setText("") runs the watcher, which resets the bar to its empty state.
     */
    public final void submitKeyword(String s) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim()))
        {
            listener.getFragment().search(s);
        } else {
            editText.setText("");
        }
    }

    public void applySkin() {
        rootView.setBackgroundColor(SkinHelper.getColor(R.color.search_title_bar_color));
        background.setBackground(SkinHelper.getDrawable(R.drawable.novel_search_fragment_search_bar_bg));
        editText.setTextColor(SkinHelper.getColor(R.color.search_fragment_search_bar_search_word));
        editText.setHintTextColor(SkinHelper.getColor(R.color.search_fragment_search_bar_hint_word));
        editText.setHighlightColor(SkinHelper.getColor(R.color.novel_search_edittext_hightlight));

        // The cursor drawable is set by reflection on TextView's mEditor and its mCursorDrawable
        // field. If that fails, the failure is only logged and the other skin colors stay applied.
        try {
            Field editorF = TextView.class.getDeclaredField("mEditor");
            editorF.setAccessible(true);
            Object editor = editorF.get(editText);
            Class editorCls = editor.getClass();
            Field declaredField = editorCls.getDeclaredField("mCursorDrawable");
            declaredField.setAccessible(true);
            declaredField.set(editor, new Drawable[]{SkinHelper.getDrawable(R.drawable.novel_search_bar_text_cursor)});
        } catch (Exception e) {
            LogUtils.info("NOVEL_NovelSearchTitleView", "set search bar cursor drawable failed ");
        }

        clearIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_search_bar_edit_clear));
        searchIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_search_fragment_search_bar_icon));
        updateButtonColor();
    }

    /**
     * Sends the source and the box's current text to both reports under the same event id. The
     * text is read at call time, after submitKeyword has run.
     */
    public final void reportClick(String src) {
        HashMap<String, String> m = new HashMap<>();
        m.put("src", src);
        m.put("keyword", editText.getText().toString());
        DataReportUtil.reportTraceDelayed("128|005|01|216", 1, m);
        NovelReaderUtils.reportToCashTask("128|005|01|216", m);
    }

    /**
     * Null or empty content clears the box. Either setText runs the text watcher, so updateState
     * follows.
     */
    public void fillEditText(NovelSearchData searchBarModel) {
        if (searchBarModel != null && !TextUtils.isEmpty(searchBarModel.content)) {
            editText.setText(searchBarModel.content);
            int l = editText.length();
            if (l > 2048) l = 2048;
            editText.setSelection(l);
        } else {
            editText.setText(null);
        }
    }

    /**
     * For empty text with the model enabled, one shown word uses the model's hint text and two use
     * the first word; any other count leaves the hint as it was. A disabled model restores the
     * default hint.
     */
    public void updateState(NovelSearchData model) {
        currentModel = model;
        lastText = model.content;
        NovelSearchWordsModel hintModel = NovelSearchWordsModel.SingletonHolder.INSTANCE;
        List<NovelHotSearchGson.WordBean> wordHint2 = hintModel.shownWords;
        if (TextUtils.isEmpty(lastText)) {
            if (hintModel.isEnable) {
                if (wordHint2.size() == 1)
                    editText.setHint(hintModel.getHintText());
                else if (wordHint2.size() == 2)
                    editText.setHint(wordHint2.get(0).word);
            } else {
                editText.setHint(context.getResources().getString(R.string.novel_hot_search_box_hint_bookstore));
            }
            clearIcon.setVisibility(View.GONE);
            hasText = false;
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            hasText = true;
            editText.setHint("");
        }
        // The button reads "search" while there is text and "cancel" otherwise.
        searchButton.setText(hasText ? R.string.novel_search: R.string.cancel);
        updateButtonColor();
    }

    /**
     * Reads colors from the current skin, so applySkin calls it again.
     */
    public final void updateButtonColor() {
        if (hasText) {
            searchButton.setTextColor(SkinHelper.getColor(R.color.search_fragment_search_button_color));
        } else {
            searchButton.setTextColor(SkinHelper.getColor(R.color.search_fragment_cancel_button_color));
        }
    }

    @Override
    public void onClick(View v) {
        NovelSearchWordsModel hintModel = NovelSearchWordsModel.SingletonHolder.INSTANCE;
        if (v == clearIcon) {
            // Clearing goes through the text watcher, which hides the clear icon and turns the
            // button back into cancel.
            fillEditText(null);
            DataReportUtil.reportTraceDelayed("128|003|01|216", 1, null);
            NovelReaderUtils.reportToCashTask("128|003|01|216", null);
        } else if (v == searchButton) {
            if (hasText) {
                if (listener != null) {
                    // hasText comes from lastText, so the box can be empty here; the shown hint
                    // then becomes the query, clamped like the Enter path.
                    if (hintModel.isEnable && TextUtils.isEmpty(editText.getText().toString())) {
                        String hint = editText.getHint().toString();
                        if (TextUtils.isEmpty(hint))
                            editText.setText(null);
                        else {
                            editText.setText(hint);
                            int l = editText.length();
                            if (l > 2048) l = 2048;
                            editText.setSelection(l);
                        }
                    }
                    submitKeyword(editText.getText().toString());
                    reportClick("1");
                }
            } else {
                // Cancel path: the words model is refreshed and restarted after 500 ms, the
                // keyboard is hidden and the page is removed.
                hintModel.updateAndNotify(true);
                hintModel.restartWithDelay(500L);

                if (listener != null) {
                    listener.getFragment().hideKeyboard();

                    NovelBaseFragment fragment = listener.getFragment();
                    // If removing the fragment does not handle it and the page was opened with
                    // extras, the activity is finished. fragment.activity must then be an Activity.
                    boolean backed = com.vivo.vreader.common.utils.NovelUtils.removeFragmentById(fragment.activity, fragment.containerViewId, fragment.fromExtras, 0);
                    if (!backed) {
                        if (fragment.fromExtras) {
                            ((Activity) fragment.activity).finish();
                        }
                    }
                }
            }
        }
    }

    /** Takes the bar's listeners off the edit box when the search page goes away. */
    public void release() {
        // The click, focus, editor and paste listeners stay on the box.
        editText.removeTextChangedListener(textWatcher);
        editText.setOnKeyListener(null);
    }

    /**
     * The watcher, the edit-click listener and submitKeyword use getFragment's result without a
     * null check, so a host must override the default.
     */
    public interface SearchBarListener {
        /** The search page the bar belongs to; null when the host gives none. */
        default SearchFragment getFragment() {
            return null;
        }
    }
}
