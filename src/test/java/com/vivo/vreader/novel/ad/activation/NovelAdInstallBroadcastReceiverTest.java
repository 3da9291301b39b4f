/*
 * Feeds NovelAdInstallBroadcastReceiver PACKAGE_ADDED intents and reads the shared AdDownloadCache
 * singleton. Installing a package found in downloadMap moves its AdDownloadBean to the end of
 * pendingList and removes it from the map, so a second install finds nothing. The list is capped
 * at 11 and drops its oldest entry first. A separate test checks that AppStoreDownloadManager
 * refuses a download when it was never initialised.
 */
package com.vivo.vreader.novel.ad.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app downloaded from an ad is remembered until it is installed; its install queues the
 * "open it" reminder once, at most 11 are kept; without the app store nothing is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelAdInstallBroadcastReceiverTest {

    private AdDownloadCache cache;
    private final NovelAdInstallBroadcastReceiver receiver = new NovelAdInstallBroadcastReceiver();
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cache is one shared instance, so both collections are cleared before each test to
        // keep counts from leaking between tests.
        cache = AdDownloadCache.InstanceHolder.instance;
        cache.downloadMap.clear();
        cache.pendingList.clear();
        cache.exitDialogShown = true;
    }

    @Test
    public void installOfAnAdDownloadQueuesTheOpenReminderOnce() {
        AdDownloadBean bean = downloaded("com.example.promoted");
        installed("com.example.promoted");
        assertEquals(1, cache.pendingList.size());
        assertEquals(bean, cache.pendingList.getFirst());
        assertFalse(cache.downloadMap.containsKey("com.example.promoted"));

        installed("com.example.promoted");
        installed("com.example.other");
        assertEquals("a repeated or unrelated install changes nothing", 1, cache.pendingList.size());
    }

    @Test
    public void atMostElevenRemindersAreKeptAndTheOldestGoesFirst() {
        for (int i = 0; i < 12; i++) {
            // Twelve downloads are installed in order, and the twelfth push evicts app0, leaving
            // app1 through app11.
            downloaded("com.example.app" + i);
            installed("com.example.app" + i);
        }
        assertEquals(11, cache.pendingList.size());
        assertEquals("com.example.app1", cache.pendingList.getFirst().pkg);
        assertEquals("com.example.app11", cache.pendingList.getLast().pkg);
    }

    @Test
    public void withoutTheAppStoreADownloadIsRefused() {
        AppStoreDownloadManager store = AppStoreDownloadManager.getInstance();
        assertFalse("this device has no app store", store.initialized);
        PackageData data = new PackageData();
        data.packageName = "com.example.promoted";
        // A refused download leaves no entry in packageDataMap.
        assertFalse(store.downloadApp(data));
        assertNull(store.packageDataMap.get("com.example.promoted"));
    }

    private AdDownloadBean downloaded(String pkg) {
        AdDownloadBean bean = new AdDownloadBean();
        bean.pkg = pkg;
        bean.adUuid = "ad-" + pkg;
        // Puts the bean straight into downloadMap, as if its download had been started from an ad.
        cache.downloadMap.put(pkg, bean);
        return bean;
    }

    private void installed(String pkg) {
        // The package name is carried in the intent's package: data URI.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }
}
