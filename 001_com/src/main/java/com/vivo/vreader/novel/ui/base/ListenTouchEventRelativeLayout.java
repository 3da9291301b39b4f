/*
 * Watches each touch passing through this layout and, when its listener supplies a pendant
 * controller whose current pendant layout is shown, posts messages to that controller's animation
 * handler: message 1 at once on a move, message 0 one second after an up or cancel. The touch
 * itself always continues to the normal dispatch, so children and the return value are unaffected.
 */
package com.vivo.vreader.novel.ui.base;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vreader.novel.floatview.FloatPendantController;

public class ListenTouchEventRelativeLayout extends RelativeLayout {

    /**
     * Null until setDispatchTouchEventListener is called; while null, touches pass through with no
     * messages sent.
     */
    public TouchEventListener touchListener;

    /**
     * The dispatch calls getController twice per touch and uses the second result unchecked, so an
     * override must not switch to null in between.
     */
    public interface TouchEventListener {
        /** The pendant controller whose layouts and handler the touches drive; null for none. */
        default FloatPendantController getController() {
            return null;
        }
    }

    public ListenTouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.getController() != null){
            // A listener without a controller turns off the pendant handling.
            FloatPendantController controller = this.touchListener.getController();
            // Type 1 watches welfareLayout; every other type watches fortuneLayout, with the same
            // messages in both branches. A GONE or null layout sends nothing, while INVISIBLE
            // still counts as shown.
            if (controller.pendantType == 1){
                if (controller.welfareLayout != null && controller.welfareLayout.getVisibility() != View.GONE) {
                    // getAction is not masked, so extra-finger down or up actions, which carry a
                    // pointer index, match no case; a first-finger down does nothing.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Removing pending message 0 first means a move during the one-second
                            // wait cancels the delayed message queued by an earlier up or cancel.
                            controller.animationHandler.removeMessages(0);
                            Message moveMessage = controller.animationHandler.obtainMessage();
                            moveMessage.what = 1;
                            controller.animationHandler.sendMessage(moveMessage);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Each up queues its own delayed message 0; several ups with no move
                            // in between leave several queued.
                            Message hideMessage = controller.animationHandler.obtainMessage();
                            hideMessage.what = 0;
                            controller.animationHandler.sendMessageDelayed(hideMessage, 1000);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // Cancel is handled exactly like up.
                            Message upMessage = controller.animationHandler.obtainMessage();
                            upMessage.what = 0;
                            controller.animationHandler.sendMessageDelayed(upMessage, 1000);
                            break;
                    }
                }

            } else {
                if (controller.fortuneLayout != null && controller.fortuneLayout.getVisibility() != View.GONE) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            break;
                        case MotionEvent.ACTION_MOVE:
                            controller.animationHandler.removeMessages(0);
                            Message moveMessage = controller.animationHandler.obtainMessage();
                            moveMessage.what = 1;
                            controller.animationHandler.sendMessage(moveMessage);
                            break;
                        case MotionEvent.ACTION_UP:
                            Message hideMessage = controller.animationHandler.obtainMessage();
                            hideMessage.what = 0;
                            controller.animationHandler.sendMessageDelayed(hideMessage, 1000);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            Message upMessage = controller.animationHandler.obtainMessage();
                            upMessage.what = 0;
                            controller.animationHandler.sendMessageDelayed(upMessage, 1000);
                            break;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchEventListener(TouchEventListener touchEventListener){
        this.touchListener = touchEventListener;
    }

}
