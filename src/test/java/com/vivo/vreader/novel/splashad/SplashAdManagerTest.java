/*
 * Checks the rules of canShowSplashAd against a manager whose config is parsed from JSON. It then
 * runs showSplashAd against the stub server and checks the error code the launch listener
 * receives. The show record under splash_ad_show_info is a "timestamp,count" string, and the test
 * writes it directly to steer the daily-limit and interval checks. Preferences persist between
 * calls, so managerWith resets the user-agreed flag, basic mode and both splash keys before
 * building each manager.
 */
package com.vivo.vreader.novel.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * When a splash ad may be shown (agreed, not basic mode, switched on, an ad id, under the daily
 * limit, past the interval) and what the launch is told when the ad server has none.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    /**
     * Fake launch listener. isAdReady answers with a fixed flag, and every onError code goes into
     * a synchronized list, since the callback may arrive on another thread than the one polling
     * it.
     */
    static final class Launch implements SplashAdListener {
        final boolean ready;
        final List<Integer> errors = java.util.Collections.synchronizedList(new ArrayList<>());

        Launch(boolean ready) {
            this.ready = ready;
        }

        @Override
        public boolean isAdReady() {
            return ready;
        }

        @Override
        public void onCallback(int code) {
        }

        @Override
        public void onError(int code) {
            errors.add(code);
        }
    }

    private static SplashAdManager managerWith(String configJson) {
        // Sets the agreement key to 1 and turns basic mode off, so only the config and the show
        // record decide the outcome.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", false);
        SplashAdPrefs.prefs.remove("splash_ad_show_info");
        SplashAdPrefs.prefs.remove("splash_ad_cache");
        SplashAdManager manager = new SplashAdManager();
        manager.config = JsonUtils.fromJsonString(configJson, AdSplashConfig.class);
        // Clearing the cached ad keeps an ad left by an earlier case from taking part.
        manager.cachedAd = null;
        return manager;
    }

    @Test
    public void theSplashIsShownOnlyWithinItsRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        SplashAdManager manager = managerWith("{\"isShow\":true,\"adId\":\"splash-1\",\"dailyDisplayLimit\":2,\"intervalTime\":60}");
        assertTrue(manager.canShowSplashAd(activity, now, false));
        // With every other rule passing, the third argument set to true is still expected to
        // refuse the ad.
        assertFalse(manager.canShowSplashAd(activity, now, true));

        // A record stamped now with count 2 reaches the daily limit of 2, so the ad is refused.
        SplashAdPrefs.prefs.edit().putString("splash_ad_show_info", now + ",2").apply();
        assertFalse(manager.canShowSplashAd(activity, now, false));
        // The record is three days old, so its count of 9 belongs to an earlier day and no longer
        // limits today; the ad is allowed again.
        SplashAdPrefs.prefs.edit().putString("splash_ad_show_info", (now - 3 * 86_400_000L) + ",9").apply();
        assertTrue(manager.canShowSplashAd(activity, now, false));

        // Shown 10 s ago with a 60 s interval: not again while the launch is not ready for it.
        SplashAdPrefs.prefs.edit().putString("splash_ad_show_info", (now - 10_000L) + ",1").apply();
        // The interval has not passed, so the listener's readiness decides. A listener answering
        // true is expected to let the ad through anyway.
        manager.listener = new Launch(false);
        assertFalse(manager.canShowSplashAd(activity, now, false));
        manager.listener = new Launch(true);
        assertTrue(manager.canShowSplashAd(activity, now, false));
        // The listener is removed so the readiness answer plays no part in the basic-mode and
        // config cases below.
        manager.listener = null;

        // Basic mode alone refuses the ad. It is switched back off so the two config cases that
        // follow fail only for their own reason.
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", true);
        assertFalse(manager.canShowSplashAd(activity, now, false));
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", false);

        // A config with isShow false is refused, and so is a config that has no adId.
        assertFalse(managerWith("{\"isShow\":false,\"adId\":\"splash-1\"}").canShowSplashAd(activity, now, false));
        assertFalse(managerWith("{\"isShow\":true}").canShowSplashAd(activity, now, false));
    }

    @Test
    public void withNoAdFromTheServerTheLaunchGoesOn() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdManager manager = managerWith("{\"isShow\":true,\"adId\":\"splash-1\"}");
        Launch launch = new Launch(false);

        // The call returns 3 straight away; what happens with the server request is reported later
        // through the listener.
        assertEquals(3, manager.showSplashAd(activity, launch));

        // Idles the main looper for up to 15 s, since the error callback is posted back after the
        // network request finishes.
        long end = System.currentTimeMillis() + 15000;
        while (launch.errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(launch.errors.isEmpty());
        // The first error code is expected to be 3 when the server has no ad, and no ad is cached.
        assertEquals(Integer.valueOf(3), launch.errors.get(0));
        assertEquals(null, manager.cachedAd);
    }
}
