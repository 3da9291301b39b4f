/*
 * Exercises NovelUtils.openAdDeepLink against a partner package installed in the shadow package
 * manager. The package argument names the app, and the number after it picks the rule. With 5 the
 * link opens at once. With 3 an AlertDialog asks first, and the app starts only after its open
 * button is tapped. For a package that is not installed, the call returns false and starts
 * nothing. The last test loads the rule list through CompositeLoader and polls InterceptManager
 * until the app's own package moves from status 1 to status 3.
 */
package com.vivo.vreader.novel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.InterceptManager;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.CompositeLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * An ad's deep link opens the installed app (with the ad id and the way back filled in), after
 * a confirm dialog where the rules ask for one; an app that is not installed is not opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDeepLinkInterceptTest {

    private static final String PARTNER = "com.example.partner";
    /**
     * __BACKURL__ and __BTN_NAME__ are placeholders that the open step replaces with URL-encoded
     * values before starting the app.
     */
    private static final String LINK = "partner://open?back=__BACKURL__&btn=__BTN_NAME__";
    private Application app;
    private Activity page;
    private DeepLinkInfo ad;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        partner.versionCode = 10;
        partner.applicationInfo = new ApplicationInfo();
        partner.applicationInfo.packageName = PARTNER;
        shadowOf(app.getPackageManager()).installPackage(partner);
        // Broadcasting PACKAGE_ADDED and idling the main looper lets any receiver registered for
        // installs run before a test starts.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PARTNER)));
        shadowOf(Looper.getMainLooper()).idle();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh DeepLinkInfo is made for each test and carries only the ad uuid.
        ad = new DeepLinkInfo();
        ad.adUuid = "ad-42";
    }

    @Test
    public void linkFromAnOpenAtOncePlaceStartsTheAppWithTheWayBack() {
        assertTrue(NovelUtils.openAdDeepLink(page, LINK, "ad-42", PARTNER, 5, ad));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the partner app is opened", opened);
        assertEquals(PARTNER, opened.getPackage());
        assertEquals("partner://open?back=vivovreader%3A%2F%2Fcom.vivo.vreader%3Fsv%3D1&btn=\u8fd4\u56de\u8da3\u60a6",
                opened.getDataString());
        // The ad id travels as an extra next to the link, and the intent is limited to the partner
        // package and marked browsable.
        assertEquals("ad-42", opened.getStringExtra("id_vivo_ad"));
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** Taps the view that shows the text (the dialog draws its own buttons). */
    private static void tapText(View root, String text) {
        // findViewsWithText matches any view whose text contains the words, ignoring case, so the
        // exact contentEquals check is needed to pick the right button. The method throws when
        // nothing matches.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + text);
    }

    @Test
    public void elsewhereTheUserConfirmsFirstAndAMissingAppIsNotOpened() {
        assertTrue(NovelUtils.openAdDeepLink(page, LINK, "ad-42", PARTNER, 3, ad));
        assertNull("nothing opens before the user agrees", shadowOf(app).getNextStartedActivity());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        tapText(ask.getWindow().getDecorView(), page.getString(R.string.deeplink_app_open));
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("opened after agreeing", opened);
        assertEquals(PARTNER, opened.getPackage());

        // com.example.absent was never installed, so the call fails even under the open-at-once
        // rule.
        assertFalse(NovelUtils.openAdDeepLink(page, LINK, "ad-43", "com.example.absent", 5, ad));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theRuleListNamesTheDeepLinkAdsAppSoItsLinkAsksFirst() throws Exception {
        StubServer.start();
        InterceptManager rules = InterceptManager.getInstance();
        // Before any rules load, the app's own package, with a null second argument and rule 5,
        // reports status 1.
        assertEquals("unnamed, an ad's link opens at once", 1, rules.getAppInterceptStatus("com.vivo.vreader", null, 5));
        // As the home page loads the rules: the cache, then the stand-in's rule list.
        new CompositeLoader(rules.loaderListener).load();
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds, advancing the main looper 100 ms per round so the loader's
        // posted steps can run.
        while (rules.getAppInterceptStatus("com.vivo.vreader", null, 5) != 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("the rule list asks first", 3, rules.getAppInterceptStatus("com.vivo.vreader", null, 5));
    }
}
