/*
 * Exercises DailyDialogManager.requestCpdInfo, which the welfare page calls with a sign-in result,
 * and checks which dialog it opens and what it shows. Most tests first point the CashTaskManager
 * singleton at a user, reset signListLoaded and wait for requestSignList, because the dialogs read
 * the loaded sign list; the old-user test fills signInConfig by hand instead. The fourth argument
 * picks the style: false gives taskDialog, or welfareDialog for an old user, and true gives
 * openAppView with the day's promoted app. Analytics are read from DataReportUtil.sPendingEvents,
 * cleared just before the call so only the dialog's own event is found.
 */
package com.vivo.vreader.novel.cashtask.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Looper;

import android.view.View;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.AnalyticsEvent;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.bookshelf.event.BookshelfEditEvent;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.SignInConfig;
import com.vivo.vreader.novel.cashtask.view.DailySignInWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.DailyWelfareSignInDialog;
import com.vivo.vreader.novel.cashtask.view.OldUserDailySignInWelfareDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * After a new user's sign-in on the welfare page, the sign-in dialog shows the streak and the
 * day's gold. In the promoted-app style it offers the app of the day's task, for its gold.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDialogManagerTest {

    /**
     * Same polling loop as the other test classes: up to 15 s, idling the main looper every 20 ms,
     * then asserting the condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The sign-in dialogs' button event: 430|001|02 when one is shown, 430|001|01 when its button is tapped. */
    private static String buttonPositionEvent() {
        // Takes the first pending event whose id starts with 430|001|, so it relies on the list
        // being cleared right before the dialog shows. Returns null when no such event was queued.
        for (AnalyticsEvent event : DataReportUtil.sPendingEvents) {
            if (event.eventId.startsWith("430|001|")) {
                return event.eventId + " " + event.params.get("button_position");
            }
        }
        return null;
    }

    @Test
    public void theSignInDialogShowsTheStreakAndTheDaysGold() throws Exception {
        StubServer.start();
        // CashTaskManager is a singleton, so each test overwrites openId, token and currentDate
        // with its own.
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = "reader-j71-dialog";
        manager.token = "t-j71-dialog";
        manager.currentDate = manager.getTodayDate();
        // Reset first, or waitFor could pass at once on a flag left true by an earlier test,
        // before this user's list has arrived.
        manager.signListLoaded = false;
        manager.requestSignList();
        waitFor(() -> manager.signListLoaded);
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        DailyDialogManager dialogs = new DailyDialogManager(4, null);
        // Cleared after the sign list loads, so only events raised by the dialog itself are left
        // to find.
        DataReportUtil.sPendingEvents.clear();

        // What the welfare page asks for with the sign-in result (day 1, 10 gold), no CPD style.
        dialogs.requestCpdInfo(welfare, 1, 10, false, true, null);

        // The dialog is created asynchronously, so the test waits until the field is set and the
        // dialog is showing.
        waitFor(() -> dialogs.taskDialog != null && dialogs.taskDialog.isDialogShowing());
        DailySignInWelfareDialog dialog = dialogs.taskDialog;
        assertTrue(dialog.coinText.getText().toString().contains("10"));
        assertTrue(dialog.signInDayText.getText().toString().contains("1"));
        // The id ends in 02 because the dialog was shown, not tapped; this new-user dialog reports
        // button_position 2.
        assertEquals("430|001|02|216 2", buttonPositionEvent());
    }

    @Test
    public void thePromotedAppStyleOffersTheTasksAppForItsGold() throws Exception {
        StubServer.start();
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager's ids below are copied from the account's loginInfo once the login has been
        // processed.
        accounts.login(welfare);
        // Runs whatever login queued on the main looper, so loginInfo is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = accounts.loginInfo.openId;
        manager.token = accounts.loginInfo.vivoToken;
        manager.currentDate = manager.getTodayDate();
        manager.signListLoaded = false;
        manager.requestSignList();
        waitFor(() -> manager.signListLoaded);
        DailyDialogManager dialogs = new DailyDialogManager(4, null);

        // What the welfare page asks for with the sign-in result in the promoted-app (CPD) style.
        dialogs.requestCpdInfo(welfare, 1, 10, true, true, null);

        waitFor(() -> dialogs.openAppView != null && dialogs.openAppView.isDialogShowing());
        DailyWelfareSignInDialog dialog = dialogs.openAppView;
        // Gold, package and app name come from the server's answer for the day's task, not from
        // the 10 gold passed to requestCpdInfo.
        assertEquals(50, dialog.task.goldNum);
        assertEquals("com.example.tides", dialog.adObject.packageName);
        assertEquals("Tide Tables", dialog.appNameView.getText().toString());
        assertEquals(View.VISIBLE, dialog.downloadButton.getVisibility());

        // Its app is fetched from the store and installed after the dialog closed: the download
        // record is cleared.
        dialog.dialogView.findViewById(R.id.btn_novel_daily_app_download).performClick();
        assertFalse(dialog.isDialogShowing());
        CpdDownloadAppHelper downloads = CpdDownloadAppHelper.InstanceHolder.INSTANCE;
        assertTrue(downloads.installedApps.stream().anyMatch(app -> "com.example.tides".equals(app.packageName)));
        // Reporting the package as installed makes the helper drop its record of that app.
        AppStatusManager.INSTANCE.notifyListeners("com.example.tides", true);
        assertFalse(downloads.installedApps.stream().anyMatch(app -> "com.example.tides".equals(app.packageName)));
    }

    @Test
    public void theReminderTurnsOnWhenTheReaderComesBackWithNotificationsAllowed() throws Exception {
        StubServer.start();
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = "reader-j71-remind";
        manager.token = "t-j71-remind";
        manager.currentDate = manager.getTodayDate();
        manager.signListLoaded = false;
        manager.requestSignList();
        waitFor(() -> manager.signListLoaded);
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        DailyDialogManager dialogs = new DailyDialogManager(4, null);
        dialogs.requestCpdInfo(welfare, 1, 10, false, true, null);
        waitFor(() -> dialogs.taskDialog != null && dialogs.taskDialog.isDialogShowing());
        DailySignInWelfareDialog dialog = dialogs.taskDialog;
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // With notifications off, the switch cannot turn the reminder on directly.
        shadowOf(notifications).setNotificationsEnabled(false);

        // The reader turns the reminder on without notification permission: it waits for it.
        dialog.signReminderSwitch.performClick();
        assertNotNull(dialog.dialog2);
        assertTrue(dialog.reminderPending);

        // Back from the settings without allowing notifications, the reminder stays off and waiting.
        EventBus.getDefault().post(new BookshelfEditEvent());
        assertFalse(dialog.signReminderSwitch.isChecked());
        assertTrue(dialog.reminderPending);

        // Back with notifications allowed, it is turned on.
        shadowOf(notifications).setNotificationsEnabled(true);
        // The same event now finds notifications enabled, so the pending reminder is applied and
        // the flag is cleared.
        EventBus.getDefault().post(new BookshelfEditEvent());
        assertTrue(dialog.signReminderSwitch.isChecked());
        assertFalse(dialog.reminderPending);
    }

    @Test
    public void theOldUsersSignInDialogIsCountedAsShownNotTapped() throws Exception {
        // No server and no sign-list request here: the sign-in state comes from the config built
        // below.
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = "reader-j71-old";
        CashTaskPrefs.setNewUser(manager.openId, false);
        List<SignInConfig.SignInDayConfig> month = new ArrayList<>();
        // Thirty days of 10 gold with the first three signed, matching the day 3 passed to
        // requestCpdInfo.
        for (int i = 1; i <= 30; i++) {
            SignInConfig.SignInDayConfig day = new SignInConfig.SignInDayConfig();
            day.days = i;
            day.goldNum = 10;
            day.signInFlag = i <= 3;
            month.add(day);
        }
        manager.signInConfig.setDailyGoldNumConfigs(month);
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        DailyDialogManager dialogs = new DailyDialogManager(4, null);
        DataReportUtil.sPendingEvents.clear();

        dialogs.requestCpdInfo(welfare, 3, 10, false, true, null);

        waitFor(() -> dialogs.welfareDialog != null && dialogs.welfareDialog.isDialogShowing());
        // The old user's dialog reports button_position 1 where the new-user dialog reports 2.
        assertEquals("430|001|02|216 1", buttonPositionEvent());
    }
}
