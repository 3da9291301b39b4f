/*
 * An EditText that re-renders emoji spans over its whole text on every text change and on size
 * changes, through AppContextProxy.addEmojis, using an emoji size and alignment read from the
 * Emoji styleable. A listener set with setOnKeyPreImeListener can consume key events before the
 * input method sees them. On API 23 and above, the paste menu action runs as plain-text paste.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.communication.R;

public class EmojiEditText extends EditText {
    
    public int emojiSize;
    public int emojiAlignment;
    public int defaultTextSize;
    public View.OnKeyListener keyPreImeListener;

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }
    
    /**
     * The emoji size falls back to the current text size and the alignment to 1 when the
     * attributes are absent. The closing setText(getText()) is needed because the super
     * constructor may already have fired onTextChanged while emojiSize was still 0; re-setting the
     * text runs addEmojis again with the loaded values.
     */
    public final void loadAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);
		emojiSize = (int) a.getDimension(R.styleable.Emoji_emojiSize, getTextSize());
		emojiAlignment = a.getInt(R.styleable.Emoji_emojiAlignment, 1);
		a.recycle();
		defaultTextSize = (int) getTextSize();
		setText(getText());
	}

    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // When the listener returns true, the event counts as handled and super is skipped, so the
        // IME and default handling never see it.
        if (keyPreImeListener != null && keyPreImeListener.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The start and length arguments are ignored, and the live Editable is passed in full, so
        // each edit reprocesses the whole text and not just the changed range.
        AppContextProxy.addEmojis(EmojiEditText.this, getContext(),
                getText(), emojiSize, emojiAlignment, defaultTextSize);
    }

    /**
     * On API 23 and above, paste is performed as plain text.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // The pasteAsPlainText id only exists from API 23 (M), so older devices keep the ordinary
        // paste path.
        if (id == android.R.id.paste && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * The new size is applied to the current text at once instead of waiting for the next edit.
     */
    public void setExpressionSize(int size) {
        emojiSize = size;
        AppContextProxy.addEmojis(EmojiEditText.this, getContext(),
                getText(), emojiSize, emojiAlignment, defaultTextSize);
    }
    
    public void setOnKeyPreImeListener(View.OnKeyListener listener) {
        this.keyPreImeListener = listener;
    }
}
