/*
 * Checks that AdElementDialog.showFromJson turns the JSON's elementWhat into a dialog kind and
 * fills it from appInfo. With elementWhat 1 the permission list comes from a request that
 * StubServer answers, so that test polls for the dialog. Kinds 2 and 5 show at once and are read
 * straight after the call. A third test skips JSON and network: it runs DialogShowTask with a
 * ready-made permission list.
 */
package com.vivo.ad.adsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.vreader.common.ui.widget.ElementPermissionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

/** An ad app's permissions (from api.example/app/permissions/get.do), privacy page and details. */
@RunWith(RobolectricTestRunner.class)
public class AdElementDialogTest {

    /**
     * A JSON fragment spliced into an object after elementWhat. privacyPolicyUrl is
     * percent-encoded, so the privacy test can check that the dialog decodes it.
     */
    private static final String APP = "\"appInfo\":{\"id\":\"7\",\"appPackage\":\"com.example.partner\","
            + "\"developer\":\"Example Ltd\",\"versionName\":\"1.0\","
            + "\"privacyPolicyUrl\":\"https%3A%2F%2Fpartner.example%2Fprivacy\"}";

    @Test
    public void permissionsAreFetchedForTheAppAndShown() throws Exception {
        // The server must be up before the dialog asks for its permissions, or the fetch has
        // nothing to answer it.
        StubServer.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad stand-in's app ad (id 501), whose permissions its data set lists.
        AdElementDialog.showFromJson(page, "{\"elementWhat\":1,\"appInfo\":{\"id\":\"501\",\"appPackage\":\"com.example.tides\"}}");
        // The deadline is 10 s of real time. Each pass runs the main looper's due work, so results
        // handed back to the main thread get done, then sleeps 20 ms so worker threads can
        // progress.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!(ShadowDialog.getLatestDialog() instanceof AdElementDialog) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        // If the deadline passes without the dialog, this assertion fails with its message instead
        // of the cast below throwing.
        assertTrue("the permissions dialog is shown", shown instanceof AdElementDialog);
        AdElementDialog permissions = (AdElementDialog) shown;
        assertEquals(1, permissions.dialogType);
        assertNotNull("the answer's permission list is read", permissions.permissionList);
        // Two is the number of entries the served answer for id 501 must hold.
        assertEquals(2, permissions.permissionList.size());
        assertTrue(permissions.isShowing());
    }

    @Test
    public void privacyShowsTheDecodedAddressAndOtherKindsShowTheAppDetails() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // No idling is needed here: kind 2 shows within the call, so the latest dialog is already
        // this one.
        AdElementDialog.showFromJson(page, "{\"elementWhat\":2," + APP + "}");
        AdElementDialog privacy = (AdElementDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, privacy.dialogType);
        assertEquals("https://partner.example/privacy", privacy.privacyUrl);

        // elementWhat 5 gives dialogType 3, so the JSON value and the dialog kind are not the same
        // numbers.
        AdElementDialog.showFromJson(page, "{\"elementWhat\":5," + APP + "}");
        AdElementDialog details = (AdElementDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, details.dialogType);
        assertEquals("Example Ltd", details.appDetail.developer);
        assertEquals("7", details.appDetail.id);
    }

    @Test
    public void aPermissionWithoutATitleIsListedByItsDescription() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // One entry of the permissions answer without a title.
        ElementPermissionBean untitled = new Gson().fromJson("{\"describe\":\"Take photos\"}", ElementPermissionBean.class);
        // The third argument is null. The list goes straight to the dialog, and run() shows it
        // synchronously on this thread.
        new DialogShowTask(page, Arrays.asList(untitled), null).run();
        AdElementDialog permissions = (AdElementDialog) ShadowDialog.getLatestDialog();
        assertTrue(permissions.isShowing());
        TextView list = permissions.findViewById(AdsdkResourceIds.adsdk_element_dialog_permission);
        // The check uses contains, so an entry with no title must still put its describe text into
        // the list view.
        assertTrue(list.getText().toString().contains("Take photos"));
    }
}
