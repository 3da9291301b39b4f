/*
 * These tests build NovelJumpActivity through Robolectric with a launcher or deep-link intent and
 * check which activity it starts next. Each test first starts the StubServer and sets the
 * agreement state in shared preferences through agreed. nextStarted then searches the
 * application's queue of started activities for the expected class. The consent tests reach into
 * the activity's logoScene to read the agreement text, follow its link, and press agree or
 * decline. The decline test clears the basic-mode flag at its end.
 */
package com.vivo.vreader.novel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.common.utils.AppInitPrefs;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The launcher start opens home on the last tab once the policy is agreed; a first
 * start shows the consent page (agreement text, agree, decline); a deep link opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelJumpActivityTest {

    /** The next activity the program starts whose class is name, or null within 15 s. */
    private static Intent nextStarted(String name) throws InterruptedException {
        // Pops started intents from the application's shadow and drops any whose class differs, so
        // intents started earlier do not hide the wanted one.
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
                return next;
            }
            // It sleeps only when the queue is empty, so a burst of starts is drained without
            // delay.
            if (next == null) {
                Thread.sleep(20);
            }
        }
        return null;
    }

    /**
     * Always leaves basic mode off first. true stores 1 under "app_user_agree_key". false also
     * removes the stored "com.vivo.browser.version_name" entry, then stores 0. commit writes
     * synchronously, so the values are in place before the activity is built.
     */
    private static void agreed(boolean agreed) {
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", false);
        if (agreed) {
            com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        } else {
            AppInitUtils.APP_INIT_PREFS.edit().remove("com.vivo.browser.version_name").commit();
            AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 0).commit();
        }
    }

    /**
     * An explicit MAIN plus LAUNCHER intent aimed at NovelJumpActivity, as a start from the
     * launcher icon.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), NovelJumpActivity.class);
    }

    @Test
    public void aLauncherStartOpensHomeOnTheLastUsedTab() throws Exception {
        StubServer.start();
        agreed(true);

        // setup runs create, start and resume, so the launch decision is made before nextStarted
        // looks.
        NovelJumpActivity jump = Robolectric.buildActivity(NovelJumpActivity.class, launcherIntent()).setup().get();

        Intent home = nextStarted(VreaderHomeActivity.class.getName());
        assertNotNull(home);
        NovelOpenParams params = home.getParcelableExtra("bookshelf_extra");
        // The home intent's tab must equal the value NovelUtils.getLastNovelTabPage returns at
        // assertion time.
        assertEquals(com.vivo.vreader.common.utils.NovelUtils.getLastNovelTabPage(), params.novelJumpPage);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aDeepLinkOpensItsPage() throws Exception {
        StubServer.start();
        agreed(true);
        // The query's jump_page=4 arrives on the home intent as the string "4" in novelJumpPage.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vivovreader://com.vivo.vreader/linkPath?jump_page=4&show_splashAD=0"))
                .setClass(RuntimeEnvironment.getApplication(), NovelJumpActivity.class);

        Robolectric.buildActivity(NovelJumpActivity.class, link).setup();

        Intent home = nextStarted(VreaderHomeActivity.class.getName());
        assertNotNull(home);
        assertEquals("4", ((NovelOpenParams) home.getParcelableExtra("bookshelf_extra")).novelJumpPage);
    }

    @Test
    public void aFirstStartShowsTheAgreementAndAgreeingOpensHome() throws Exception {
        StubServer.start();
        agreed(false);

        NovelJumpActivity jump = Robolectric.buildActivity(NovelJumpActivity.class, launcherIntent()).setup().get();

        // With agreement 0, the activity shows logoScene instead of starting home.
        assertNotNull(jump.logoScene);
        assertFalse(TextUtils.isEmpty(jump.logoScene.improveText.getText()));
        // The "user agreement" link opens the agreement text.
        TextView links = jump.logoScene.improveText;
        // The agreement text holds exactly two clickable spans; the first opens the user
        // agreement.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        Intent agreement = nextStarted(PrivacyGuideActivity.class.getName());
        // The started intent is built into a real PrivacyGuideActivity so its title and content
        // can be read.
        PrivacyGuideActivity page = Robolectric.buildActivity(PrivacyGuideActivity.class, agreement).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_protocol), page.mTitleView.centerTitle.getText().toString());
        assertFalse(TextUtils.isEmpty(page.mContentTextView.getText()));

        jump.logoScene.confirmButton.performClick();
        // 400 ms of looper time lets the work posted after agreeing run before agreement and home
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertTrue(AppInitUtils.isUserAgreed());
        assertNotNull(nextStarted(VreaderHomeActivity.class.getName()));
    }

    @Test
    public void aFirstStartFromALinkWithoutQueryMarksItToSkipTheSplashAdWhenReadAgain() throws Exception {
        StubServer.start();
        agreed(false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vivovreader://com.vivo.vreader/linkPath"))
                .setClass(RuntimeEnvironment.getApplication(), NovelJumpActivity.class);

        NovelJumpActivity jump = Robolectric.buildActivity(NovelJumpActivity.class, link).setup().get();

        assertNotNull(jump.logoScene);
        // With no query on the link, the activity's own intent data gains show_splashAD=0.
        assertEquals("0", jump.getIntent().getData().getQueryParameter("show_splashAD"));
    }

    @Test
    public void decliningThePolicyRestartsInBasicMode() throws Exception {
        StubServer.start();
        agreed(false);
        NovelJumpActivity jump = Robolectric.buildActivity(NovelJumpActivity.class, launcherIntent()).setup().get();

        jump.logoScene.cancelButton.performClick();

        assertTrue(PrivacyPolicyPrefs.isBasicMode());
        assertTrue(jump.isFinishing());
        // Declining finishes this activity and starts NovelJumpActivity again, now in basic mode.
        Intent again = nextStarted(NovelJumpActivity.class.getName());
        assertNotNull(again);
        NovelJumpActivity basic = Robolectric.buildActivity(NovelJumpActivity.class, again).setup().get();
        // In basic mode the relaunched activity resolves launch state 4, which starts
        // BasicHomeActivity.
        assertEquals(4, basic.resolveLaunchState());
        assertNotNull(nextStarted(com.vivo.vreader.teenager.BasicHomeActivity.class.getName()));
        // The basic-mode flag is cleared here so it does not carry into later tests.
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", false);
    }
}
