/*
 * Reports the start and stop of scrolling to a listener. Each scroll change calls onScrollStart
 * and restarts a 200 ms timer, and onScrollStop fires only when that timer expires with no further
 * change.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * @Description : 可监听滑动状态的自定义ScrollView
 */
public class ObservableScrollView extends NestedScrollView {

    public ScrollStatusListener scrollStatusListener;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view; message 1 is the stop signal.
     */
    public Handler messageHandler = new Handler() {
       @Override
        public void handleMessage(Message msg) {
           super.handleMessage(msg);
           if (msg.what == 1) {
               if (scrollStatusListener != null) {
                   scrollStatusListener.onScrollStop();
               }
           }
       }
    };

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending stop message, so the listener is not called after the view leaves the
        // window.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollStatusListener != null) {
            // onScrollStart fires on every change, not once per gesture. Clearing the pending
            // message first means changes at 0, 150 and 300 ms give one stop at 500 ms.
            scrollStatusListener.onScrollStart();
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    public interface ScrollStatusListener {
        void onScrollStart();
        void onScrollStop();
    }

    public void setOnScrollStatusListener(ScrollStatusListener listener) {
        this.scrollStatusListener = listener;
    }
}
