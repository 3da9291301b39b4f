/*
 * Hosts the channel's Weex page and connects it to the cash-task features. Between onCreateView
 * and onDestroyView the fragment is an EventBus subscriber. A CashTaskEvent makes a rendered page
 * fire "updatePage". A NovelDailyDialogOpenFromInfo, whether it comes from EventBus or from the
 * DailyDialogManager built in onCreate, lazily builds the earn-gold view and hands it to
 * OpenAppEarnGoldHelper. Each time the page becomes visible it resumes the dialogs, checks for a
 * pending reward and records an exposure time, and destroying the page pauses the current dialog.
 * The other overrides return fixed identifiers plus the title and config values the base class
 * asks for.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NewUserChannelExposure;
import com.vivo.vreader.novel.cashtask.CashTaskEvent;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.cashtask.utils.OpenAppEarnGoldHelper;
import com.vivo.vreader.novel.cashtask.view.NovelOpenAppEarnGoldView;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.weex.BookStoreNavigator;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChannelFragment extends BaseWeexFragment implements NetworkMonitor.NetworkChangeListener {

    /**
     * Created in onCreate and null before that, so onDestroyPage and onPageVisible check it first.
     */
    public DailyDialogManager dailyDialogManager;
    /**
     * Built on the first open-from event and reused afterwards; it stays null until then, so
     * onPageVisible skips the reward check.
     */
    public NovelOpenAppEarnGoldView openAppEarnGoldView;

    @Override
    public void onDestroyPage() {
        DailyDialogManager dailyDialogManager = this.dailyDialogManager;
        if (dailyDialogManager != null) {
            // Pauses rather than dismisses, and only if onCreate has run.
            dailyDialogManager.pauseCurrentDialog();
        }
        super.onDestroyPage();
    }

    @Override
    public String getTitle() {
        // Falls back to the resource string when no title has been stored under this key.
        return BookshelfSp.SP.getString("key_bookstore_new_channel_title", SkinHelper.getString(R.string.novel_bookstore_new_people));
    }

    @Override
    public void putCategoryType(Map<String, Object> map) {
        map.put("categoryType", this.categoryType);
        // The cast requires H5StoreSp.SP to be an SpImpl. Both configs default to an empty string,
        // so all three keys are always put in the map.
        map.put("noticeConfig", ((SpImpl) H5StoreSp.SP).preferences.getString("key_new_channel_notice_config", ""));
        map.put("newChannelConfig", BookshelfSp.SP.getString("key_new_channel_config", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CashTaskEvent cashTaskEvent) {
        // Events that arrive before the page has rendered are dropped, not queued.
        if (this.rendered) {
            WeexEventDispatcher.fireEvent(this.weexInstance, "updatePage", null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The listener calls the NovelDailyDialogOpenFromInfo overload of handleEvent directly, so
        // dialog info takes the same path as EventBus delivery. The value 3 matches getDefaultTab
        // and the showOpenAppView call.
        this.dailyDialogManager = new DailyDialogManager(3, new DailyDialogManager.OpenFromListener() {
            @Override
            public void onOpenFromInfo(NovelDailyDialogOpenFromInfo openFromInfo) {
                NewChannelFragment.this.handleEvent(openFromInfo);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // EventBus rejects a second registration of the same subscriber, and onCreateView can run
        // again after onDestroyView, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with onCreateView, so no event handler touches backgroundView
        // once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses wall-clock time. onPageVisible records exposure the same way.
        long currentTimeMillis = System.currentTimeMillis();
        NewUserChannelExposure.recordNewUserChannelExposure(currentTimeMillis);
    }

    @Override
    public void initWeex() {
        super.initWeex();
    }

    @Override
    public void onPageReady() {
        // super is not called here; the only action is refreshing the shared TimeSource.
        TimeSource.INSTANCE.update();
    }

    @Override
    public void onNavigatorReady(BookStoreNavigator bookStoreNavigator) {
        // Gives the navigator a provider bound to this fragment.
        bookStoreNavigator.signInProvider = new CashTaskProviderImpl(this);
    }

    @Override
    public void onPageVisible() {
        // Before the view hierarchy exists, visibility does nothing, not even the super call.
        if (this.backgroundView == null) {
            return;
        }
        super.onPageVisible();
        DailyDialogManager dailyDialogManager = this.dailyDialogManager;
        if (dailyDialogManager != null) {
            dailyDialogManager.resumeDialogs();
        }
        NovelOpenAppEarnGoldView novelOpenAppEarnGoldView = this.openAppEarnGoldView;
        if (novelOpenAppEarnGoldView != null) {
            novelOpenAppEarnGoldView.checkPendingReward();
        }
        long currentTimeMillis = System.currentTimeMillis();
        NewUserChannelExposure.recordNewUserChannelExposure(currentTimeMillis);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NovelDailyDialogOpenFromInfo novelDailyDialogOpenFromInfo) {
        if (this.openAppEarnGoldView == null) {
            // Created once with a fixed id, added to backgroundView and hidden; showing it is left
            // to OpenAppEarnGoldHelper.
            this.openAppEarnGoldView = new NovelOpenAppEarnGoldView(this.activity, null);
            this.openAppEarnGoldView.setId(R.id.vw_open_app_earn_gold_new_user);
            this.backgroundView.addView(this.openAppEarnGoldView);
            this.openAppEarnGoldView.setVisibility(View.GONE);
        }
        OpenAppEarnGoldHelper instance = OpenAppEarnGoldHelper.getInstance();
        // isActive and activity are read at event time, not when the view was created.
        instance.showOpenAppView(3, this.isActive, this.activity, this.openAppEarnGoldView, novelDailyDialogOpenFromInfo);
    }

    @Override
    public int getDefaultTab() {
        return 3;
    }

    @Override
    public String getPageId() {
        return "index.newuser.js";
    }

    @Override
    public String getWeexPath() {
        return "7";
    }

    @Override
    public String getPageUrl() {
        return "NovelNewChannelPage";
    }

    @Override
    public String getRenderUrl() {
        return "https://h5.novel.example/story/appweexrookie/index.newuser.10180.js";
    }

    @Override
    public String getTabCode() {
        return "4";
    }
}
