/*
 * Builds a settings screen from a raw config resource that the subclass picks and intent extras
 * may override. onCreate reads the extras, inflates the shared layout and wires the title bar. It
 * then lets the subclass create the page object, registers that object with the default EventBus
 * and hands config loading to a background task. While notifications are allowed, onPause copies
 * the push and reminder switch states into shared static flags on AbstractSettingPage. onResume,
 * once per pendingRefresh, checks those copies against the current notification permission, saves
 * the results and refreshes the switches. Every resume ends by reapplying skin colors to all views
 * the page tracks.
 */
package com.vivo.vreader.novel.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.setting.item.ProgressItem;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.item.SwitchItem;
import com.vivo.vreader.novel.setting.view.PreferenceViewHolder;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.Map;

public abstract class BaseSettingActivity extends BaseFullScreenPage {
    public static final int UNSET_VALUE = 0b0;
    /**
     * Jump source passed to createSettingPage: 1 when the intent lacks the extra, and left at 0
     * when there is no intent at all.
     */
    public int jumpFromSrc;
    public SettingStore settingModel;
    public AbstractSettingPage settingPage;
    public ScrollView scrollView;
    public TitleViewNew titleView;
    public String title;

    /**
     * Raw config resource: onCreate first replaces this default with getConfigResId(), then lets
     * the settingConfigId intent extra override that.
     */
    public int settingConfigId = R.raw.setting_config;

    /**
     * Set from the intent in onCreate; when true, finish() plays the static-in, left-to-right-out
     * transition.
     */
    public boolean activityAnim = false;

    public abstract int getPageType();

    /**
     * Default config resource for the subclass; the settingConfigId intent extra takes priority
     * over it.
     */
    public abstract int getConfigResId();

    /**
     * Called once from onCreate after the layout is set; the result must be non-null, because
     * onCreate dereferences it at once and then assigns its rootView, titleView and container.
     */
    public abstract AbstractSettingPage createSettingPage(SettingStore config, String title,int jumpFromSrc);

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        StatusBarUtils.setStatusBarColor(this, StatusBarUtils.TRANSPARENT_WHITE);

        if(settingPage != null) {
            if(settingPage.extraViews != null ) {
                for (View extraView: settingPage.extraViews) {
                    // Each extra view needs a child with the space id; otherwise findViewById
                    // gives null and this call throws.
                    extraView.findViewById(R.id.space).setBackgroundColor(SkinHelper.getColor(R.color.setting_split_line));
                    extraView.setBackground(SkinHelper.getDrawable(R.drawable.buttom_sheet_item_bg));
                }
            }
            
            if(settingPage.headerViews != null) {
                for (View headerView: settingPage.headerViews) {
                    headerView.setBackground(SkinHelper.getDrawable(R.drawable.buttom_sheet_item_bg));
                    TextView title = (TextView) headerView.findViewById(R.id.group_title);
                    // Header views without a group title still get the background above but skip
                    // the text styling.
                    if (title == null) {
                        continue;
                    }
                    title.setTextColor(SkinHelper.getColor(R.color.preference_category_color));
                    title.setBackground(SkinHelper.getDrawable(R.drawable.preference_background_color));
                }
            }

            if(settingPage.itemViews != null) {
                for (PreferenceViewHolder holder: settingPage.itemViews) {
                    holder.applySkin();
                }
            }

            if(settingPage.titleView != null) {
                settingPage.titleView.updateSkin();
            }

            if(settingPage.rootView != null) {
                settingPage.rootView.setBackground(SkinHelper.getDrawable(R.drawable.main_page_bg_gauss));
            }
        }
    }

    @Override
    public void finish() {
        // Stops any pending upgrade query before the page closes.
        UpgrageModleHelper.getInstance().doStopQuery();
        super.finish();
        // The transition override follows super.finish() so it replaces the closing animation of
        // this finish.
        if (activityAnim) {
            overridePendingTransition(R.anim.in_static, R.anim.out_lefttoright);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pageType = getPageType();
        // The subclass default is taken first so the intent extra below can override it.
        settingConfigId = getConfigResId();
        Intent intent = getIntent();
        if (intent != null) {
            activityAnim = intent.getBooleanExtra("acttivity_anim", false);
            settingConfigId = intent.getIntExtra("settingConfigId", settingConfigId);
            title = intent.getStringExtra("title");
            jumpFromSrc = intent.getIntExtra("jumpFromSrc", 1);
        }

        // Falls back to the generic preferences title when the extra is missing or empty.
        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.menu_preferences);
        }

        AdSdkUtils.exitTranslucent(this);
        StatusBarUtils.setStatusBarColor(this, StatusBarUtils.TRANSPARENT_WHITE);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_setting_browser_pendant);
        // The store is built from the final config id, after any intent override.
        settingModel = new SettingStore(this, settingConfigId);

        scrollView = (ScrollView) findViewById(R.id.setting_scroll);

        titleView = (TitleViewNew) findViewById(R.id.title_view_new);
        // Tapping the title bar scrolls the settings list back to the top.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        titleView.setOnLongClickListener(BlankLongClickListener.INSTANCE);

        titleView.updateSkin();

        settingPage = createSettingPage(settingModel, title, jumpFromSrc);
        settingPage.rootView = findViewById(R.id.root_view);

        // Registered here and unregistered in onDestroy, so the page receives events for the
        // activity's lifetime.
        org.greenrobot.eventbus.EventBus.getDefault().register(settingPage);
        // View.findViewById matches the view itself, so this keeps rootView when its own id is
        // root_view.
        settingPage.rootView = settingPage.rootView.findViewById(R.id.root_view);
        settingPage.titleView = (TitleViewNew) settingPage.rootView.findViewById(R.id.title_view_new);
        settingPage.container = (LinearLayout) settingPage.rootView.findViewById(R.id.container);
        settingPage.rootView.setBackground(SkinHelper.getDrawable(R.drawable.main_page_bg_gauss));
        settingPage.titleView.setCenterTitleText(settingPage.title);
        settingPage.titleView.setLeftButtonClickListener(new SettingFinishClickListener(settingPage));
        SettingStore model = settingPage.config;
        SettingsItemsCallback loadCallback = new SettingsItemsCallback(settingPage);
        settingPage.getLayoutResId();
        // The loader reads its config id from the store held by the page, which here is the same
        // settingModel built above.
        Activity activity = settingPage.activity;
        SettingItemProcessor loadListener = new SettingItemProcessor(model, loadCallback);
        int configResId = model.settingId;
        // Load the setting config on the worker thread
        if (activity != null) {
            // When the page has no activity, no loader is started.
            VWorkThreadManager.runAsync("WorkerThread", new SettingConfigLoader(configResId, activity, loadListener));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (settingPage != null) {
            // Undoes the registration made in onCreate.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(settingPage);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (settingPage != null) {
            // Refreshes the page's title bar whenever the window mode changes.
            settingPage.titleView.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (settingPage != null) {
            // The snapshot goes into static flags shared through AbstractSettingPage; onResume
            // reads them back. When notifications are off, the flags keep their earlier values.
            String userId = CashTaskManager.getInstance().getOpenId();
            boolean notificationEnabled = NetworkUtilities.areNotificationsEnabled();
            // Remember the switch states while notifications are allowed
            if (notificationEnabled) {
                // Both preferences default to true, so a preference never written counts as on.
                AbstractSettingPage.flags.pushEnabled = AppSharedPrefs.getInstance().getBoolean("receive_push_msg", true);
                AbstractSettingPage.flags.remindEnabled = AppSharedPrefs.getInstance().getBoolean("read_reminder", true);
                // The three task reminders are stored per user; without an open id their flags
                // keep their previous values.
                if (!TextUtils.isEmpty(userId)) {
                    AbstractSettingPage.flags.drawLostRemindEnabled = CashTaskPrefs.isDrawSubscribed(userId);
                    AbstractSettingPage.flags.subscriptionEnabled = CashTaskPrefs.isTaskSubscribed(userId);
                    AbstractSettingPage.flags.signInRemindEnabled = CashTaskPrefs.isSignSubscribed(userId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingPage != null ) {
            Map<String, PreferenceItem> itemMap = settingPage.itemMap;
            if (itemMap != null) {
                // The individuation switch is reloaded from the privacy flag on every resume, with
                // true as the default.
                PreferenceItem individuationItem = itemMap.get("individuation_service");
                // Starts true and is only cleared by the checks below.
                boolean readReminderOn = true;
                if (individuationItem instanceof SwitchItem) {
                    ((SwitchItem) individuationItem).checked = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
                    settingPage.refreshItemState(individuationItem);
                }
                // Sync the notification related switches once
                if (settingPage.pendingRefresh) {
                    boolean notificationEnabled = NetworkUtilities.areNotificationsEnabled();
                    boolean pushMsgOn = false;
                    // Cleared before the work so the sync runs once until pendingRefresh is set
                    // again.
                    settingPage.pendingRefresh = false;
                    PreferenceItem notificationItem = settingPage.itemMap.get("pref_notification_switch");
                    // The item's min and max serve as string-array resource ids for values and
                    // entries. "1" or "0" is looked up in values, and the matching index sets
                    // progress and picks the summary from entries. Example: notifications on and
                    // values {"0","1"} give progress 1 and the second entry as summary.
                    if (notificationItem instanceof ProgressItem) {
                        ProgressItem listItem = (ProgressItem) notificationItem;
                        String value = notificationEnabled ? "1" : "0";
                        int valuesResId = listItem.min;
                        // Skipped when both resource ids are zero.
                        if (valuesResId != 0 || listItem.max != 0) {
                            String[] values = AdSdkUtils.getAppContext().getResources().getStringArray(valuesResId);
                            if (values != null && values.length > 0) {
                                for (int i = 0; i < values.length; i++) {
                                    if (TextUtils.equals(value, values[i])) {
                                        listItem.progress = i;
                                        int entriesResId = listItem.max;
                                        listItem.summary = AdSdkUtils.getAppContext().getResources().getStringArray(entriesResId)[i];
                                        settingPage.refreshItemState(notificationItem);
                                        // Stops at the first matching value.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    PreferenceItem pushMsgItem = settingPage.itemMap.get("receive_push_msg");
                    PreferenceItem subscriptionItem = settingPage.itemMap.get("subscription_activity");
                    PreferenceItem drawLostItem = settingPage.itemMap.get("remind_draw_lost");
                    PreferenceItem signInItem = settingPage.itemMap.get("task_sign_in_reminder");
                    PreferenceItem readReminderItem = settingPage.itemMap.get("read_reminder");
                    boolean subscriptionOn;
                    boolean drawLostRemindOn;
                    boolean signInRemindOn;
                    // With notifications on, a switch stays on if its item is checked or the
                    // onPause snapshot says on. Example: an unchecked item with a true snapshot
                    // gives on. An item that is missing or not a SwitchItem gives off.
                    if (notificationEnabled) {
                        // Push is tested with the item's checked state first and the snapshot
                        // second; the other switches test the snapshot first, which gives the same
                        // result.
                        pushMsgOn = pushMsgItem instanceof SwitchItem
                                && (((SwitchItem) pushMsgItem).checked || AbstractSettingPage.flags.pushEnabled);
                        subscriptionOn = subscriptionItem instanceof SwitchItem
                                && (AbstractSettingPage.flags.subscriptionEnabled || ((SwitchItem) subscriptionItem).checked);
                        drawLostRemindOn = drawLostItem instanceof SwitchItem
                                && (AbstractSettingPage.flags.drawLostRemindEnabled || ((SwitchItem) drawLostItem).checked);
                        signInRemindOn = signInItem instanceof SwitchItem
                                && (AbstractSettingPage.flags.signInRemindEnabled || ((SwitchItem) signInItem).checked);
                        // Read reminder turns off when its item is missing, or when both its
                        // snapshot and its checked state are off. Example: unchecked item and true
                        // snapshot keep it on.
                        if (!(readReminderItem instanceof SwitchItem)
                                || !AbstractSettingPage.flags.remindEnabled && !((SwitchItem) readReminderItem).checked) {
                            readReminderOn = false;
                        }
                    } else {
                        // Without notification permission every switch is forced off; pushMsgOn
                        // already starts false.
                        readReminderOn = false;
                        subscriptionOn = false;
                        drawLostRemindOn = false;
                        signInRemindOn = false;
                    }
                    // The reconciled values are saved before the items are updated, so the next
                    // onPause snapshot reads them back.
                    AppSharedPrefs.getInstance().prefs.putBoolean("receive_push_msg", pushMsgOn);
                    AppSharedPrefs.getInstance().prefs.putBoolean("read_reminder", readReminderOn);
                    // Passes the same push value to ListenDataManager.
                    ListenDataManager.switchPushState(pushMsgOn);
                    String openId = CashTaskManager.getInstance().getOpenId();
                    // Task subscriptions are stored per open id and are not written when no user
                    // id is available.
                    if (!TextUtils.isEmpty(openId)) {
                        CashTaskPrefs.setDrawSubscribed(openId, drawLostRemindOn);
                        CashTaskPrefs.setTaskSubscribed(openId, subscriptionOn);
                        CashTaskPrefs.setSignSubscribed(openId, signInRemindOn);
                    }
                    // Each item is updated only when it exists as a SwitchItem, matching the
                    // checks above.
                    if (pushMsgItem instanceof SwitchItem) {
                        ((SwitchItem) pushMsgItem).checked = pushMsgOn;
                        settingPage.refreshItemState(pushMsgItem);
                    }
                    if (readReminderItem instanceof SwitchItem) {
                        ((SwitchItem) readReminderItem).checked = readReminderOn;
                        settingPage.refreshItemState(readReminderItem);
                    }
                    if (subscriptionItem instanceof SwitchItem) {
                        ((SwitchItem) subscriptionItem).checked = subscriptionOn;
                        settingPage.refreshItemState(subscriptionItem);
                    }
                    if (drawLostItem instanceof SwitchItem) {
                        ((SwitchItem) drawLostItem).checked = drawLostRemindOn;
                        settingPage.refreshItemState(drawLostItem);
                    }
                    if (signInItem instanceof SwitchItem) {
                        ((SwitchItem) signInItem).checked = signInRemindOn;
                        settingPage.refreshItemState(signInItem);
                    }
                }
            }
        }
        // Runs on every resume, after the sync, so all views reflect a skin changed while the page
        // was away.
        onSkinChanged();
    }

}
