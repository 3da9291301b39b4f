package com.vivo.vreader.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.dialog.ProgressDialog;
import com.vivo.vreader.novel.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** "check for update" on the about page asks the upgrade service; the launch-count gate of the startup check. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    @Test
    public void checkForUpdateShowsTheWaitDialogUntilTheServiceAnswers() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("settingConfigId", R.raw.setting_2l_about).putExtra("title", "About");
        SettingActivity about = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View row = null;
        long end = System.nanoTime() + 5_000_000_000L;
        while ((row = about.getWindow().getDecorView().findViewWithTag("check_new_version")) == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the about page lists the update check", row);
        row.performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue("a wait dialog is shown", waiting instanceof ProgressDialog);
        assertTrue(waiting.isShowing());
        TextView message = ((ProgressDialog) waiting).messageTextView;
        assertTrue("the wait dialog shows its message", message.isShown());
        assertEquals(about.getString(R.string.check_version_busy), message.getText().toString());
        end = System.nanoTime() + 20_000_000_000L;
        while (waiting.isShowing() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse("the answer closes the wait dialog", waiting.isShowing());
    }

    @Test
    public void theStartupUpdatePromptWaitsForTheThirdLaunch() {
        UpgradeManager.upgradePrefs = null;
        for (int launch = 1; launch <= 4; launch++) {
            UpgradeManager.checkUpgrade(RuntimeEnvironment.getApplication(), 3, null);
            assertEquals(Math.min(launch, 3), UpgradeManager.upgradePrefs.getInt("browser_launch_times_count", -1));
        }
    }
}
