/*
 * A search-bar text field with custom copy and paste toolbars. Both action mode callbacks store
 * the open mode in actionMode, and the insertion (cursor) toolbar closes itself after four seconds
 * through an ActionModeDismisser. When the text is empty or fully selected and the clipboard holds
 * text, the toolbar gains a paste-and-search item. That item writes the clipboard text into the
 * host SearchBarView and submits it. A touch listener records the last down position so a long
 * press can decide whether to select everything. Pastes are forced to plain text, and the soft
 * keyboard can open by itself when the window gains focus.
 */
package com.vivo.vreader.novel.ui.module.search.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchBarView;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchPasteListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NovelSearchUrlEditText extends EditText {
    /**
     * Created lazily by the first insertion toolbar and reused, so removeCallbacks can cancel the
     * same instance that was posted.
     */
    public Runnable dismissRunnable;
    /**
     * The stored listener must be a SearchPasteListener, because the paste-and-search handler
     * casts it to one to reach the search bar.
     */
    public OnPostPasteActionListener postPasteListener;
    public ClipboardManager clipboardManager;
    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode, so a non-null value means a
     * toolbar is showing.
     */
    public ActionMode actionMode;
    /**
     * Static, so the system "search" menu id is looked up once for all instances; getIdentifier
     * yields 0 when no such id exists.
     */
    public static Integer searchItemId;
    public PopupWindow popUpWindow;
    public boolean autoShowIme = false;
    /**
     * Coordinates of the last ACTION_DOWN, read by the long-click listener to find which character
     * was pressed.
     */
    public float touchX, touchY;

    public NovelSearchUrlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NovelSearchUrlEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        if (searchItemId == null) {
            searchItemId = getResources().getIdentifier("search", "id", "vivo");
        }
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        setCustomInsertionActionModeCallback(new ActionModeCallback(false));
        setCustomSelectionActionModeCallback(new ActionModeCallback(true));
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A press on or past the last character returns false, leaving the default
                // long-press handling in place. Otherwise any open toolbar is closed, all text is
                // selected and the selection toolbar is started.
                int offset = getOffsetForPosition(touchX, touchY);
                if (offset >= length()) {
                    return false;
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
                selectAll();
                return invokeStartSelectionActionMode(NovelSearchUrlEditText.this);
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                // Returning false lets the normal touch handling go on; this listener only records
                // coordinates.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        VivoLog.info("NOVEL_NovelSearchUrlEditText", "dispatchTouchEvent " +
                "action = " + event.getAction() + " getSelectionStart = " + getSelectionStart() +
                " ," + "getSelectionEnd = " + getSelectionEnd());
        // A selection whose start is after its end is reset to a cursor at 0, and the event is
        // consumed without being dispatched.
        if (getSelectionStart() > getSelectionEnd()) {
            VivoLog.info("NOVEL_NovelSearchUrlEditText",
                    "SelectionEnd > SelectionStart return");
            setSelection(0);
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Other menu ids, such as copy and cut, go to the default handler unchanged.
        if (id == android.R.id.paste) {
            // 只粘贴文本内容，不带样式
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }

    public static String clipboardTextOf(final NovelSearchUrlEditText boundEditText) {
        return boundEditText.getClipboardText();
    }

    private String getClipboardText() {
        CharSequence charSequence = clipboardManager.getText();
        // An empty clipboard returns null rather than "", and callers test the result with
        // TextUtils.isEmpty.
        return TextUtils.isEmpty(charSequence) ? null : charSequence.toString();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The keyboard opens only when auto-show is enabled, the window has just gained focus and
        // the assigned popup is not showing.
        if (!autoShowIme || !hasWindowFocus) {
            return;
        }
        if (popUpWindow != null && popUpWindow.isShowing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    // 控制软键盘
    public void setAutoShowImm(boolean autoShowIME) {
        this.autoShowIme = autoShowIME;
    }

    public void setOnPostPasteActionListener(OnPostPasteActionListener listener) {
        this.postPasteListener = listener;
    }

    //设置弹窗
    public void setPopUpWindow(PopupWindow popUpWindow) {
        this.popUpWindow = popUpWindow;
    }

    public interface OnPostPasteActionListener {
    }

    public class ActionModeCallback implements ActionMode.Callback {

        /**
         * True for the selection toolbar, false for the insertion (cursor) toolbar; only the
         * insertion toolbar is auto-dismissed.
         */
        public final boolean selectionMode;

        public ActionModeCallback(boolean selectionMode) {
            this.selectionMode = selectionMode;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.paste_and_search) {
                // The toolbar closes before the search text changes. An empty clipboard clears the
                // search bar. Otherwise the cursor goes to the end, capped at 2048: a
                // 3000-character paste puts it at 2048, while a 10-character paste puts it at 10.
                mode.finish();
                final OnPostPasteActionListener listener = postPasteListener;
                if (listener != null) {
                    final String text = clipboardTextOf(NovelSearchUrlEditText.this);
                        SearchPasteListener searchPasteListener = (SearchPasteListener) listener;
                        SearchBarView searchBar = searchPasteListener.host;
                        if (TextUtils.isEmpty(text)) {
                            searchBar.editText.setText(null);
                        } else {
                            searchBar.editText.setText(text);
                            int len = searchBar.editText.length();
                            if (len > 2048) {
                                len = 2048;
                            }
                            searchBar.editText.setSelection(len);
                        }
                        // The search is submitted even when the clipboard text was empty.
                        searchBar.submitKeyword(searchBar.editText.getText().toString());
                }
                return true;
            }
            // Returning false hands every other item back to the default handling.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            if (!selectionMode) {
                if (dismissRunnable == null) {
                    dismissRunnable = new ActionModeDismisser(NovelSearchUrlEditText.this);
                } else {
                    // Cancels a dismiss still pending from an earlier toolbar, so each new
                    // insertion toolbar gets a full 4000 ms.
                    removeCallbacks(dismissRunnable);
                }
                postDelayed(dismissRunnable, 4000);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            // Cancels the pending auto-dismiss, so it cannot fire after the toolbar has already
            // closed.
            if (dismissRunnable != null) {
                removeCallbacks(dismissRunnable);
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // 移除搜索功能
            menu.removeItem(R.id.paste_and_search);
            // Both the app item and the system search item are removed first; the app item is then
            // added back only when its conditions hold, so prepare can run more than once without
            // duplicates.
            if (searchItemId != 0) {
                menu.removeItem(searchItemId);
            }
            String text = clipboardTextOf(NovelSearchUrlEditText.this);
            EditText editText = NovelSearchUrlEditText.this;
            int len = editText.getText().length();
            // Selecting entire text.
            boolean selectAll = len == 0 || (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == len);
            if (selectAll && !TextUtils.isEmpty(text)) {
                MenuItem inputItem = menu.findItem(android.R.id.switchInputMethod);
                int maxOrder;
                if (inputItem != null) {
                    // The new item goes just before the input-method switcher: a switcher at order
                    // 3 gives order 2. Without a switcher it goes after the highest order: orders
                    // 1, 2 and 5 give 6.
                    maxOrder = inputItem.getOrder() - 1;
                } else {
                    maxOrder = 0;
                    for (int i = 0; i < menu.size(); i++) {
                        if (menu.getItem(i).getOrder() > maxOrder) {
                            maxOrder = menu.getItem(i).getOrder();
                        }
                    }
                    ++maxOrder;
                }
                menu.add(Menu.NONE, R.id.paste_and_search, maxOrder, R.string.paste_and_search);
            }
            return true;
        }
    }

    /**
     * Reads TextView's private mEditor field by reflection and calls its startSelectionActionMode
     * method. Any exception, including a missing field or method, or a non-Boolean result gives
     * false.
     */
    private static boolean invokeStartSelectionActionMode(final TextView view) {
        try {
            Field f = TextView.class.getDeclaredField("mEditor");
            f.setAccessible(true);
            Object editor = f.get(view);
            Method m = editor.getClass().getDeclaredMethod("startSelectionActionMode");
            m.setAccessible(true);
            Object result = m.invoke(editor);
            if (result instanceof Boolean) {
                return (Boolean)result;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
