/*
 * Checks that NovelBaseWebViewController's applyTheme picks the web view's background colour from
 * the skin name set on SkinManager's shared instance. A real NovelCommonWebView is put in place so
 * that its Robolectric shadow can report the background that was applied.
 */
package com.vivo.vreader.novel.basewebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page's colours follow the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class NovelBaseWebViewControllerTest {

    @Test
    public void leavingNightModeGivesThePageItsDayBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NovelBaseWebViewController controller = new NovelBaseWebViewController(
                new FrameLayout(activity), activity, new FrameLayout(activity), null);
        // applyTheme works on this field, so the controller gets a web view before any skin is
        // set.
        controller.webView = new NovelCommonWebView(activity);

        // The night skin maps to the primary_1 colour and the default skin to primary_0; switching
        // back shows that the colour is applied again on each call.
        SkinManager.instance.currentSkin = "NightMode";
        controller.applyTheme();
        assertEquals(activity.getColor(R.color.web_page_theme_primary_1), shadowOf(controller.webView).getBackgroundColor());

        SkinManager.instance.currentSkin = "theme_default";
        controller.applyTheme();
        assertEquals(activity.getColor(R.color.web_page_theme_primary_0), shadowOf(controller.webView).getBackgroundColor());
    }
}
