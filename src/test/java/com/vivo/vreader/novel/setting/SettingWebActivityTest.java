/*
 * Opens the settings web page through Robolectric with a config id in the intent, then checks
 * which URL its WebView last loaded, both online and with no active network. The helper takes each
 * activity through the full setup, so every assertion sees the page after its loading step has
 * run.
 */
package com.vivo.vreader.novel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence/declaration page from license.example, its offline page and the shared-info list. */
@RunWith(RobolectricTestRunner.class)
public class SettingWebActivityTest {

    @Test
    public void declarationListLoadsTheLicencePage() {
        // The test expects config id 100003 to load the remote licence page. Only the URL prefix
        // is compared, so anything after the version parameter does not fail the check.
        SettingWebActivity page = open(100003);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://license.example/outer/license/v2/detail?name=com.vivo.vreader&version=5.4.0.0"));
    }

    @Test
    public void offlineTheLicencePageShowsTheNetworkErrorAndTheSharedListStillLoads() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the activity see no connection before it is
        // created.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SettingWebActivity licence = open(100003);
        // A null last URL shows the WebView was never asked to load. The error container is
        // expected to be visible in its place.
        assertNull(shadowOf(licence.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, licence.errorPageContainer.getVisibility());

        // The network is still off here, yet the shared-info page is expected to load, because its
        // URL points into the app's bundled assets.
        SettingWebActivity shared = open(100002);
        assertEquals("file:///android_asset/html/personal_info_checklist_share.html",
                shadowOf(shared.webView).getLastLoadedUrl());
    }

    private static SettingWebActivity open(int configId) {
        // An empty title extra is sent alongside the config id. Both are read from the intent when
        // the activity is set up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWebActivity.class)
                .putExtra("settingConfigId", configId).putExtra("title", "");
        return Robolectric.buildActivity(SettingWebActivity.class, intent).setup().get();
    }
}
