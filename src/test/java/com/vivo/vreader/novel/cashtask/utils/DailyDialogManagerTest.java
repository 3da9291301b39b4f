package com.vivo.vreader.novel.cashtask.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.view.View;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.view.DailySignInWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.DailyWelfareSignInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * After a new user's sign-in on the welfare page, the sign-in dialog shows the streak and the
 * day's gold. In the promoted-app style it offers the app of the day's task, for its gold.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDialogManagerTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theSignInDialogShowsTheStreakAndTheDaysGold() throws Exception {
        StubServer.start();
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = "reader-j71-dialog";
        manager.token = "t-j71-dialog";
        manager.currentDate = manager.getTodayDate();
        manager.signListLoaded = false;
        manager.requestSignList();
        waitFor(() -> manager.signListLoaded);
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        DailyDialogManager dialogs = new DailyDialogManager(4, null);

        // What the welfare page asks for with the sign-in result (day 1, 10 gold), no CPD style.
        dialogs.requestCpdInfo(welfare, 1, 10, false, true, null);

        waitFor(() -> dialogs.taskDialog != null && dialogs.taskDialog.isDialogShowing());
        DailySignInWelfareDialog dialog = dialogs.taskDialog;
        assertTrue(dialog.coinText.getText().toString().contains("10"));
        assertTrue(dialog.signInDayText.getText().toString().contains("1"));
    }

    @Test
    public void thePromotedAppStyleOffersTheTasksAppForItsGold() throws Exception {
        StubServer.start();
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        accounts.login(welfare);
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
        AppStatusManager.INSTANCE.notifyListeners("com.example.tides", true);
        assertFalse(downloads.installedApps.stream().anyMatch(app -> "com.example.tides".equals(app.packageName)));
    }
}
