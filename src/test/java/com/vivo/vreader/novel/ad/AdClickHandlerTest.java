/*
 * Checks two click paths into the ad detail page. An app ad with a link URL but no deep link makes
 * handleAdClick return false and start AdDetailActivity with the landing URL, extended by a
 * resource query parameter. A web ad's landing page can then ask, through its JavaScript
 * interface, for an app the ad never named. That request goes to whatever activity answers market:
 * links.
 */
package com.vivo.vreader.novel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping an app ad that has no deep link opens its landing page in the ad detail page. */
@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {

    /**
     * An app ad: adStyle 2 with an appInfo block and a linkUrl, but no deep link field.
     */
    private static final String AD = "{\"adUuid\":\"ad-7\",\"adStyle\":2,\"fileFlag\":1,\"positionId\":\"p1\","
            + "\"linkUrl\":\"https://ads-host.example/landing?id=7\","
            + "\"appInfo\":{\"id\":7,\"appPackage\":\"com.example.promoted\",\"name\":\"Promoted\",\"versionCode\":3}}";

    @Test
    public void appAdWithoutDeepLinkOpensItsLandingPage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AdObject ad = AdObject.fromJson(new JSONObject(AD));
        assertFalse("the click leaves the rest to the landing page", AdClickHandler.handleAdClick(page, ad, null, 0, 0));

        Intent landing = shadowOf(page).getNextStartedActivity();
        assertNotNull("the landing page is opened", landing);
        assertEquals(AdDetailActivity.class.getName(), landing.getComponent().getClassName());
        // The URL keeps its host and id and gains resource=102, so the page address is not passed
        // through unchanged.
        Uri url = Uri.parse(landing.getStringExtra("AdLandingActivity_ad_url"));
        assertEquals("ads-host.example", url.getHost());
        assertEquals("7", url.getQueryParameter("id"));
        assertEquals("102", url.getQueryParameter("resource"));

        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, landing).setup().get();
        // Opening the detail activity with the same intent must not finish it, so the extra alone
        // is enough for it to show the page.
        assertTrue("the landing page stays open", !detail.isFinishing());
    }

    @Test
    public void webAdsLandingPageSendsTheAppItOffersToTheStore() throws Exception {
        // Registers a store activity that handles VIEW intents on market: links, so the download
        // request has somewhere to go.
        ComponentName store = new ComponentName("com.evmerel.appstore", "com.evmerel.appstore.Detail");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AdObject ad = AdObject.fromJson(new JSONObject("{\"adUuid\":\"ad-8\",\"adStyle\":1,\"positionId\":\"p1\","
                + "\"linkUrl\":\"https://ads-host.example/landing?id=8\"}"));
        AdClickHandler.handleAdClick(page, ad, null, 0, 0);
        Intent landing = shadowOf(page).getNextStartedActivity();
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, landing).setup().get();

        // the page's script asks for the app it advertises; the ad itself names none
        ((AdDetailWebPage) detail.controller).jsInterface.invokeLocal("downloadApp",
                "{\"info\":\"{\\\"appInfo\\\":{\\\"id\\\":\\\"9\\\",\\\"package_name\\\":\\\"com.example.game\\\"}}\"}");
        // The downloadApp argument is JSON whose info field is itself a JSON string, hence the
        // double escaping. The package name in its appInfo becomes the id query of the store link.
        Intent toStore = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the store opens", toStore);
        assertEquals("com.example.game", toStore.getData().getQueryParameter("id"));
    }
}
