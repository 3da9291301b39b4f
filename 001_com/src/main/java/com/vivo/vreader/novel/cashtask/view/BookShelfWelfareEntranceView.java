/*
 * Inflates a welfare entrance bar into this layout, colours its title, icon and action button from
 * the current skin, and sends clicks on the bar and button to a WelfareEntranceListener. A tap on
 * the bar container calls onEntranceClick. A tap on the action button depends on loggedIn: when
 * true, onTaskAction gets the open-directly flag derived from the cash task manager's config; when
 * false, a login starts from the hosting Activity. setWelfareEntranceClickListener must run before
 * the first click reaches onClick.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class BookShelfWelfareEntranceView<T> extends RelativeLayout implements View.OnClickListener, SkinManager.SkinChangedListener {
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionButton;
    public ImageView icon;
    public LinearLayout container;
    public Context context;
    public CashTask task;
    /**
     * Read only by onClick in this class; callers set it on the public field to pick between task
     * action and login.
     */
    public boolean loggedIn;
    public WelfareEntranceListener listener;

    public BookShelfWelfareEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.rootView = LayoutInflater.from(this.getContext()).inflate(2114781480, this, true);
        this.titleView = rootView.findViewById(R.id.newcomer_gift_title_view);
        this.actionButton = rootView.findViewById(R.id.action_button);
        this.icon = rootView.findViewById(R.id.icon);
        this.container = rootView.findViewById(R.id.top_entrance_info_bar);
        this.subtitleView = rootView.findViewById(R.id.action_subtitle);
        // Runs once at construction so the views start in the current skin; it uses the views
        // found above, so it must follow the findViewById calls.
        this.onSkinChanged();
        container.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // The subtitle gets its own handler object rather than this view, so its taps never reach
        // onClick below.
        subtitleView.setOnClickListener(new EntranceClickHandler(this));
    }

    @Override
    public void onSkinChanged() {
        titleView.setTextColor(SkinHelper.getColor(2114322625));
        icon.setImageDrawable(NovelSkinResources.getDrawable(2114454169));
        actionButton.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(2114453655), null, null, null);
        actionButton.setTextColor(SkinHelper.getColor(2114322625));
        actionButton.setBackground(SkinHelper.getDrawable(2114454081));
    }

    @Override
    public void onClick(View view) {
        // Any id other than the two cases falls through and does nothing.
        switch (view.getId()) {
            case R.id.top_entrance_info_bar:
                listener.onEntranceClick();
                break;
            case R.id.action_button:
                if (loggedIn) {
                    listener.onTaskAction(CashTaskUtils.shouldOpenDirectly(CashTaskManager.getInstance().config));
                } else {
                    // The constructor's context must be an Activity, otherwise this cast throws
                    // ClassCastException.
                    AccountManager.getInstance().login((Activity) context);
                }
                break;
        }
    }

    public void setWelfareEntranceClickListener(WelfareEntranceListener listener) {
        this.listener = listener;
    }

    /**
     * Callers implement this to receive the two kinds of click forwarded by onClick.
     */
    public interface WelfareEntranceListener {
        void onEntranceClick();
        void onTaskAction(boolean directly);
    }
}
