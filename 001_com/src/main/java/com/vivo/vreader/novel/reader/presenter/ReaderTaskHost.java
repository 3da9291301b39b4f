/*
 * Groups public references to a context, root view, task listener, daily dialog, activity toast,
 * daily money icon and two title views. The constructor sets only the context, so every other
 * field stays null until it is assigned from outside.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.ui.widget.ActivityToast;

public class ReaderTaskHost {

    public Context context;

    public View rootView;

    public OnTaskActionListener mTaskListener;

    public WeexDailyDialog mDailyDialog;

    public ActivityToast mActivityToast;

    public ImageView mIvDailyMoneyIcon;

    public TextView tvTitle;

    public TextView tvTitleSub;

    public ReaderTaskHost(Context context) {
        this.context = context;
    }

}
