/*
 * Shows inflated views as toasts in their own windows over an activity, one at a time. show
 * appends a toast to a static queue and asks a single static Handler to display the head. The
 * handler adds the view to the WindowManager and posts a dismiss after duration milliseconds.
 * Dismissing removes the window, drops the head and shows the next toast, and every instance
 * shares the same queue and handler.
 */
package com.vivo.vreader.novel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.sp.inner.FontManager;

import java.util.Iterator;
import java.util.LinkedList;

public class ActivityToast {

    /**
     * Message codes that tell show requests from dismiss requests; only the fact that they differ
     * matters.
     */
    private static final int DISMISS_TOAST_WHAT = 1381187924;
    private static final int SHOW_TOAST_WHAT = 1146306900;
    private static final String TAG = "ManagerSuperActivityToast";

    public int duration = 2000;
    public Context context;
    public View view;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    /**
     * Created in the ToastHandler constructor, so it is null until getInstance first runs; the
     * head is the toast on screen.
     */
    public static LinkedList<ActivityToast> queue;
    public static ToastHandler handler;

    public static class ToastHandler extends Handler {

        public ToastHandler() {
            queue = new LinkedList<ActivityToast>();
        }

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper, so the first
         * caller's thread must have one, and all toast work then runs on that thread.
         */
        public static synchronized ToastHandler getInstance() {
            if (handler != null) {
                return handler;
            }
            handler = new ToastHandler();
            return handler;
        }

        public void handleDismiss(ActivityToast toast) {
            if (toast.isShowing()) {
                // Cancelling the pending timed dismiss keeps a manual dismiss from being followed
                // by a second one.
                removeMessages(DISMISS_TOAST_WHAT, toast);
                WindowManager wm = toast.windowManager;
                View view = toast.view;
                if (wm != null) {
                    wm.removeView(view);
                    queue.poll();
                    showNext();
                }
            } else {
                // A toast that is still waiting is just dropped from the queue.
                queue.remove(toast);
            }
        }

        /**
         * Only the head is requested; while it shows, later toasts wait for its dismiss. Posting
         * the show request puts addView on the handler's thread.
         */
        public final void showNext() {
            ActivityToast next = queue.peek();
            if (queue.isEmpty()) {
                return;
            }
            if (!next.isShowing()) {
                Message msg = obtainMessage(SHOW_TOAST_WHAT);
                msg.obj = next;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityToast toast = (ActivityToast) msg.obj;
            switch (msg.what) {
                case SHOW_TOAST_WHAT:
                    if (!toast.isShowing()) {
                        WindowManager wm = toast.windowManager;
                        View view = toast.view;

                        if (wm != null) {
                            try {
                                wm.addView(view, toast.params);
                            } catch (Exception e) {
                                VivoLog.log(TAG, "addView Exception: " + e.toString());
                                for (Iterator<ActivityToast> iterator = queue
                                        .iterator(); iterator.hasNext(); ) {
                                    ActivityToast item = iterator.next();
                                    if (item.windowManager != null) {
                                        if (item.isShowing()) {
                                            item.windowManager.removeView(item.view);
                                        }
                                        removeMessages(SHOW_TOAST_WHAT, item);
                                        removeMessages(DISMISS_TOAST_WHAT, item);
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        // This is scheduled even if addView failed or wm is null; for example, a
                        // duration of 2000 keeps the toast up for about 2000 ms before
                        // handleDismiss runs.
                        msg = obtainMessage(DISMISS_TOAST_WHAT);
                        msg.obj = toast;
                        sendMessageDelayed(msg, toast.duration);
                    }
                    break;
                case DISMISS_TOAST_WHAT:
                    handleDismiss(toast);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    }

    public ActivityToast(Activity activity, int layoutId, boolean isRecommended) {
        context = activity;
        // A null activity leaves params, windowManager and view all null.
        if (activity == null) {
            return;
        }
        // A finishing activity gets no WindowManager or params, so the toast can still be queued
        // but its view is never added.
        if (!activity.isFinishing()) {
            params = new WindowManager.LayoutParams();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params.format = PixelFormat.RGBA_8888;
            // 点击Toast后面的可点击
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            params.x = 0;
            if (isRecommended) {
                // With bottom gravity, y lifts the window above the bottom edge; getDimension
                // gives pixels and the cast drops the fraction.
                params.y = (int) context.getResources().getDimension(
                        R.dimen.recommend_toast_buttom_margin);
            } else {
                params.y = (int) context.getResources().getDimension(
                        R.dimen.custom_toast_buttom_margin);
            }
            params.windowAnimations = R.style.custom_toast_anim_style;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With no parent given, the root's XML layout params are not applied, and the window's
        // size comes from params instead.
        this.view = inflate.inflate(layoutId, null, false);

        if (view instanceof ViewGroup) {
            Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
            FontManager fontManager = FontManager.instance;
            if ("DFPKingGothicGB".equals(null)) {
                tf = FontManager.getInstance().getDefaultFont();
            }
            // Only direct TextView children get the normal default typeface; nested ones are left
            // untouched.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View view = ((ViewGroup) this.view).getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(tf);
                }
            }
        }
    }

    public <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public void show() {
        ToastHandler messageHandler = ToastHandler.getInstance();
        // isShowing is false while a toast waits, so calling show twice before it appears queues
        // it twice.
        if (!isShowing()) {
            queue.add(this);
            messageHandler.showNext();
        }
    }

    public void dismiss() {
        ToastHandler.getInstance().handleDismiss(this);
    }

    public boolean isShowing() {
        // True only when the view is attached to a window and it and all its ancestors are
        // visible.
        return view != null && view.isShown();
    }

}
