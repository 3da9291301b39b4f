/*
 * Tests how NetworkChangeReceiver.instance hands network changes to its listeners. Each test sets
 * the active network on the connectivity shadow, sends a CONNECTIVITY_ACTION broadcast and idles
 * the main looper, then checks what the listener recorded. Registering one listener twice still
 * gives one call per change. The registered flag follows the listener set, and after the last
 * listener is removed nothing more is delivered. The last test opens the home page offline on the
 * bookstore. It then calls onAvailable by hand on the connectivity network callbacks and checks
 * that the visible channel reloads.
 */
package com.vivo.vreader.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.BaseWeexFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Pages follow network changes (lost, back on Wi-Fi) through NetworkChangeReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void listenersHearLossAndReturnOnceEachUntilTheLastOneLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkChangeReceiver receiver = NetworkChangeReceiver.instance;
        receiver.init(app);
        List<String> heard = new ArrayList<>();
        NetworkChangeListener page = new NetworkChangeListener() {
            @Override
            public void onNetConnectTypeChanged(int netType) {
                heard.add("type " + netType);
            }

            @Override
            public void onNetDisconnected() {
                heard.add("lost");
            }
        };
        receiver.register(page);
        // The same listener is registered twice; the expected list below holds each event only
        // once.
        receiver.register(page);
        assertTrue(receiver.registered);

        // A null active network counts as no network, so the listener should hear "lost".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two events, in order. The 2 is the type number the receiver passes for this
        // Wi-Fi network.
        assertEquals(Arrays.asList("lost", "type 2"), heard);

        receiver.unregister(page);
        // Once the only listener has left, registered is false and a further broadcast adds
        // nothing.
        assertFalse(receiver.registered);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }

    @Test
    public void aConnectingNetworkCountsAsNoNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkChangeReceiver receiver = NetworkChangeReceiver.instance;
        receiver.init(app);
        List<String> heard = new ArrayList<>();
        NetworkChangeListener page = new NetworkChangeListener() {
            @Override
            public void onNetConnectTypeChanged(int netType) {
                heard.add("type " + netType);
            }

            @Override
            public void onNetDisconnected() {
                heard.add("lost");
            }
        };
        receiver.register(page);
        // A mobile network that is still connecting must be reported as "lost", not as a
        // connection type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregisters before asserting, so the shared instance keeps no listener from this test.
        receiver.unregister(page);
        assertEquals(Arrays.asList("lost"), heard);
    }

    @Test
    public void theStoresFirstChannelOpenedOfflineReloadsWhenTheNetworkComesBack() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Saved with commit, so the flag is on disk before the home activity is built.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        NovelOpenParams params = new NovelOpenParams();
        // Passed under bookshelf_extra; the test then reads the bookstore fragment from the home
        // page.
        params.novelJumpPage = "2";
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(app, VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BookStoreFragment store = JumpNovelFragmentHelper.getBookstoreFragment(home);
        BaseWeexFragment channel = (BaseWeexFragment) store.getFragmentAt(store.currentTabPage);
        // Records the empty layout state that the channel shows while offline.
        assertEquals(3, channel.emptyLayout.getState());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Iterates over a copy of the callback list, so callbacks that register or unregister
        // during onAvailable do not disturb the loop. Each one is called by hand with the
        // now-active network.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After reconnecting, the state must have changed to 0 and a load must have been
        // requested.
        assertEquals(0, channel.emptyLayout.getState());
        assertTrue(channel.loadRequested);
    }
}
