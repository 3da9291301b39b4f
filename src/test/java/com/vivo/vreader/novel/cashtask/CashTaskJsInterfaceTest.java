package com.vivo.vreader.novel.cashtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vreader.novel.jsinterface.NovelJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: a search page asks whether the browser can search the web and hands it the word. */
@RunWith(RobolectricTestRunner.class)
public class CashTaskJsInterfaceTest {

    @Test
    public void theWordIsSearchedInTheBrowserWhenItIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(new NovelJsInterface(page, null).supportJumpOutWebSearch());

        ComponentName browser = new ComponentName("com.vivo.browser", "com.vivo.browser.SearchActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter("android.intent.action.WEB_SEARCH");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertTrue(new NovelJsInterface(page, null).supportJumpOutWebSearch());

        CashTaskJsInterface js = new CashTaskJsInterface(page, null, null, "agent", null);
        js.openSearchResultPage("{\"word\":\"lighthouse\"}");

        Intent search = shadowOf(page).getNextStartedActivity();
        assertNotNull(search);
        assertEquals("android.intent.action.WEB_SEARCH", search.getAction());
        assertEquals("com.vivo.browser", search.getPackage());
        assertEquals("lighthouse", search.getStringExtra("query"));
        assertTrue(js.lastResultJumpTime > 0);
    }
}
