/*
 * RelativeLayout that shows the strings of barrageItems one at a time as rising bubbles.
 * startScrolling sends the first handler message after 1000 ms. Each message adds a new
 * single-line TextView for the next item, slides it up 26 dp over 1000 ms and schedules the next
 * message 1200 ms later, wrapping to the first item after the last. running keeps startScrolling
 * from starting a second chain, and stopScrolling cancels the animators, the pending messages and,
 * for type 1, the countdown timer.
 */
package com.vivo.ad.adsdk.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.vreader.common.utils.VivoFontHelper;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    public CountDownTimer countDownTimer;
    /**
     * Index of the next item to show; handleMessage wraps it to 0 once it reaches itemCount.
     */
    public int currentIndex;
    public ObjectAnimator fadeAnimator;
    public Context mContext;
    public ObjectAnimator slideAnimator;
    public ObjectAnimator alphaAnimator;
    public int barrageType;
    public BarrageHandler handler = new BarrageHandler();
    public List<String> barrageItems = new ArrayList<>();
    public boolean running = false;
    public int itemCount;

    @SuppressLint({"HandlerLeak"})
    public class BarrageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With 3 items the shown indices run 0, 1, 2, 0 and so on, and the wrap also covers a
            // list replaced by a shorter one.
            int index = BarrageView.this.currentIndex >= BarrageView.this.itemCount ? 0 : BarrageView.this.currentIndex;
            BarrageView.this.currentIndex = index + 1;
            final TextView textView = new TextView(BarrageView.this.mContext);
            // The size check leaves the bubble empty rather than throwing when the list is shorter
            // than index.
            if (BarrageView.this.barrageItems != null && BarrageView.this.barrageItems.size() > index) {
                textView.setText(BarrageView.this.barrageItems.get(index));
            }
            textView.setTextSize(1, 12.0f);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            textView.setBackgroundResource(DrawableResources.barrage_view);
            VivoFontHelper.applyFont(textView, 55, Typeface.DEFAULT);
            textView.setTextColor(BarrageView.this.mContext.getResources().getColor(ColorResources.global_color_white));
            // Every message adds another TextView to this layout, and the animator listener is
            // given that view together with this layout.
            BarrageView.this.addView(textView);
            BarrageView.this.slideAnimator = ObjectAnimator.ofFloat(textView, "translationY", 0.0f, -com.qiniu.droid.qcrash.QCrashUtils.dpToPx(26.0f)).setDuration(1000L);
            BarrageView.this.slideAnimator.setInterpolator(new DecelerateInterpolator());
            BarrageView.this.slideAnimator.start();
            BarrageView.this.slideAnimator.addListener(new BarrageTranslateListener(BarrageView.this, textView));
            // Rescheduling here keeps the cycle going until stopScrolling removes message 0.
            sendEmptyMessageDelayed(0, 1200L);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE (8) stops the scrolling; an INVISIBLE window keeps the cycle running.
        if (visibility == 8) {
            stopScrolling();
            this.running = false;
        }
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void startScrolling() {
        // Does nothing while already running or before any items are set, so setBarrageItemList
        // must be called first.
        if (!this.running && this.barrageItems.size() > 0) {
            this.running = true;
            BarrageHandler barrageHandler = this.handler;
            if (barrageHandler != null) {
                barrageHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }

    public void stopScrolling() {
        ObjectAnimator objectAnimator = this.alphaAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ObjectAnimator objectAnimator2 = this.fadeAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        ObjectAnimator objectAnimator3 = this.slideAnimator;
        if (objectAnimator3 != null) {
            objectAnimator3.cancel();
        }
        BarrageHandler barrageHandler = this.handler;
        if (barrageHandler != null) {
            barrageHandler.removeMessages(0);
        }
        // The countdown timer is cancelled only while the type is still 1.
        if (this.barrageType == 1) {
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                this.countDownTimer = null;
            }
        }
        this.running = false;
    }

    public void setBarrageItemList(List<String> items) {
        // Null or empty input keeps the previous items. Otherwise the items are copied in, and
        // currentIndex is not reset, so the next bubble carries on from the old position or wraps
        // to 0.
        if (items != null && items.size() > 0) {
            this.barrageItems.clear();
            this.barrageItems.addAll(items);
            this.itemCount = items.size();
        }
    }

    public void setBarrageViewType(int type) {
        this.barrageType = type;
        // Type 1 starts an 8000 ms countdown that ticks every 1000 ms straight away, whether or
        // not startScrolling has run.
        if (type == 1) {
            BarrageCountDownTimer barrageCountDownTimer = new BarrageCountDownTimer(this, 8000L, 1000L);
            this.countDownTimer = barrageCountDownTimer;
            barrageCountDownTimer.start();
        }
    }
}
