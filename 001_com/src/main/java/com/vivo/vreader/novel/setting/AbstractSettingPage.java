/*
 * Holds the state of one settings screen: the store, the activity, the title, the page type, the
 * row holders and the item lists. It also handles two pieces of page behaviour. refreshItemState
 * rebinds the holder whose view tag matches an item key. A font event delivered on the main thread
 * resets the typeface of every holder's title views. updateIndividuationState stores the
 * personalised-recommendation flag and reports it. Each page creates its own ItemClickHandler and
 * VersionCheckHandler, passing itself in, and subclasses supply the layout id.
 */
package com.vivo.vreader.novel.setting;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.eventbus.MarkerEvent;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.view.PreferenceViewHolder;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.sp.inner.FontManager;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractSettingPage {

    public SettingStore config;

    public int pageType;

    public View rootView;

    public LinearLayout container;

    public Activity activity;

    /**
     * Searched in order by refreshItemState and the font handler, so when two holders share a tag
     * only the earlier one is rebound.
     */
    public List<PreferenceViewHolder> itemViews = new ArrayList<>();

    public Map<String, PreferenceViewHolder> viewMap = new HashMap<>();

    public String title;

    public List<View> extraViews = new ArrayList<>();

    public List<View> headerViews = new ArrayList<>();

    public List<PreferenceItem> items;

    public VersionCheckHandler handler;

    public Map<String, PreferenceItem> itemMap = new HashMap<>();

    public boolean pendingRefresh = false;

    /**
     * Static, so one SettingFlags object is created when the class loads and every page instance
     * shares it.
     */
    public static SettingFlags flags = new SettingFlags();

    public Dialog dialog;

    public TitleViewNew titleView;

    /**
     * Field initialisers run before the constructor body, so ItemClickHandler receives this page
     * while config, activity and title are still null.
     */
    public OnSettingTagListener listener = new ItemClickHandler(this);

    public AbstractSettingPage(
            SettingStore settingStore, final Activity activity, String pageTitle, int pageTag) {
        config = settingStore;
        this.activity = activity;
        this.title = pageTitle;
        pageType = pageTag;
        // Created last, after config and activity are assigned, so the handler gets the same store
        // and activity as the page.
        handler = new VersionCheckHandler(this, settingStore, activity);
    }

    /**
     * 更新个性化推荐开关状态并上报
     *
     * @param isChecked true表示开启，false表示关闭
     */
    public void updateIndividuationState(boolean isChecked) {
        // The flag is written first; the report then carries button_state "1" for on or "0" for
        // off, with button_type always "2".
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", isChecked);

        HashMap<String, String> params = new HashMap<>();
        params.put("button_state", isChecked ? "1" : "0");
        params.put("button_type", "2");
        DataReportUtil.reportTraceDelayed("006|001|01|216", 1, params);
    }

    /**
     * 刷新设置项视图（类型 7、8 的间隔和分组标题除外）
     *
     * @param itemData 项目数据
     */
    public void refreshItemState(PreferenceItem itemData) {
        // Spaces and group titles (view types 7 and 8) have no holder and are ignored. For other
        // types the first holder whose view tag equals the item key is rebound.
        if (itemData.viewType != 7 && itemData.viewType != 8) {
            for (PreferenceViewHolder holder : itemViews) {
                // The tag is cast to String, so a non-String tag throws ClassCastException;
                // TextUtils.equals treats two nulls as equal, so an untagged holder matches an
                // item whose key is null.
                if (TextUtils.equals((String) holder.itemView.getTag(), itemData.key)) {
                    holder.bindData();
                    break;
                }
            }
        }
    }

    /**
     * 字体修改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFountSettingUpdateEvent(MarkerEvent event) {
        // Called by EventBus only while the page is registered as a subscriber; holders with a
        // null or empty titleViews list are skipped.
        for (PreferenceViewHolder holder : itemViews) {
            if (holder.titleViews != null && !holder.titleViews.isEmpty()) {
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                FontManager fontManager = FontManager.getInstance();
                if ("DFPKingGothicGB".equals(null)) {
                    typeface =FontManager.getInstance().getDefaultFont();
                }
                for (TextView titleView : holder.titleViews) {
                    // Null entries in titleViews are skipped rather than throwing.
                    if (titleView != null) {
                        titleView.setTypeface(typeface);
                    }
                }
            }
        }
    }

    /**
     * Declares no methods; SettingItemClickListener casts the page's listener to ItemClickHandler
     * to handle clicks.
     */
    public interface OnSettingTagListener {

    }

    /**
     * All eight flags start false: five are set explicitly and the other three keep Java's default
     * boolean value.
     */
    public static class SettingFlags {

        public boolean individuationEnabled;
        public boolean notificationEnabled;
        public boolean pushEnabled;
        public boolean remindEnabled;
        public boolean autoPlayEnabled;
        public boolean drawLostRemindEnabled;
        public boolean subscriptionEnabled;
        public boolean signInRemindEnabled;

        public SettingFlags() {
            this.individuationEnabled = false;
            this.notificationEnabled = false;
            this.pushEnabled = false;
            this.remindEnabled = false;
            this.autoPlayEnabled = false;
            NetworkUtilities.areNotificationsEnabled();
        }
    }

    public abstract int getLayoutResId();
}
