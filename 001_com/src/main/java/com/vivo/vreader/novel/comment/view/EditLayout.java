/*
 * A RelativeLayout that watches vertical drags before its children see them, and stops forwarding
 * a drag once the attached EditText can no longer scroll in that direction. dispatchTouchEvent
 * resets its flags on ACTION_DOWN. On ACTION_MOVE it checks touchSlop and the EditText's scroll
 * position, sends the EditText a single ACTION_CANCEL, and then consumes the rest of the gesture,
 * including ACTION_UP. setEditText supplies the EditText to check; without one, both directions
 * count as scrollable and nothing is consumed.
 */
package com.vivo.vreader.novel.comment.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class EditLayout extends RelativeLayout {
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public EditText editText;

    public float touchStartY;

    public boolean hasMoved;

    public boolean cancelSent;

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true only when the text layout height equals the visible height (view height minus
     * top and bottom compound padding). For example, a 300px layout in a 340px view with 20px
     * paddings gives 300 - 300 = 0, so true; any non-zero difference returns false.
     */
    public final boolean isTextNotScrollable(EditText editText) {
        Layout layout = editText.getLayout();

        int totalVisibleHeight = editText.getHeight()
            - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        if ( (layout.getHeight() - totalVisibleHeight) == 0) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                cancelSent = false;
                touchStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasMoved) {
                    // hasMoved latches true once the finger has moved more than touchSlop from the
                    // down position (e.g. slop 8, y going from 100 to 109). It stays true until
                    // the next ACTION_DOWN.
                    hasMoved = Math.abs(touchStartY - ev.getY()) > touchSlop;
                }
                if (hasMoved) {
                    // True when the finger moves down the screen (current y above the start y).
                    // The code pairs this with whether the EditText can still scroll toward its
                    // top.
                    final boolean touchUped = touchStartY - ev.getY() < 0;
                    // Whether the edittext can still scroll toward its top (true without an edittext).
                    boolean editScrollCanUp = editText == null
                        || !(isTextNotScrollable(editText) ||editText.getScrollY() <= 0);
                    // Whether the edittext can still scroll toward its bottom (true without an edittext).
                    boolean editScrollCanDown = editText == null
                        || !(isTextNotScrollable(editText) || editText.getScrollY() >=
                        editText.getLayout().getHeight()
                        - (editText.getHeight() - editText.getCompoundPaddingTop()
                        - editText.getCompoundPaddingBottom()) - 1);

                    // The move is consumed when the drag goes in a direction the EditText cannot
                    // scroll any further.
                    if (touchUped && !editScrollCanUp || !touchUped && !editScrollCanDown) {
                        // cancelSent limits the EditText to one cancel per gesture; later moves
                        // are only consumed.
                        if (!cancelSent) {
                            if (editText != null) {
                                editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                            }
                            cancelSent = true;
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a cancel, the up event is consumed as well, so it is not dispatched to
                // children for a gesture already cancelled.
                if (cancelSent) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set EditText instance.
     *
     * @param editText EditText instance
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
