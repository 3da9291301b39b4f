/*
 * Checks sign-in through the account singleton against the stub server under Robolectric. Before
 * each test, setUp starts the stub server and joins the account service. Sign-in is login followed
 * by requestAccountInfo, and the main looper is idled after each step so that callbacks posted to
 * it run before the asserts. Profile answers go through profileCallback into the shared results
 * list. Cookie sync writes the open id into the WebView cookie store. The refusal test needs no
 * sign-in; it sets the token state on loginInfo directly.
 */
package com.vivo.vreader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Sign in with the system account; the profile from api.books.example, its refusal
 * without a valid sign-in, and the account cookies for H5 pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private Application app;
    private AccountManager accounts;
    /**
     * One string is added per callback, in the order the callbacks arrive. JUnit builds a new test
     * instance for each test, so the list starts empty every time and results.get(0) is always the
     * first answer.
     */
    private final List<String> results = new ArrayList<>();
    private final AccountManager.ProfileCallback profileCallback = new AccountManager.ProfileCallback() {
        @Override
        public void onSuccess(UserProfile profile) {
            results.add("profile " + profile.nickname);
        }

        @Override
        public void onFailure(int errCode, String error) {
            results.add("failure " + errCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        accounts = AccountManager.getInstance();
        // After the user agreed to the policy, the home screen joins the account service.
        accounts.initAccountManager(app);
        // Tests read the open id straight from this field, so it must be set before any test runs.
        assertNotNull("the account service is joined", accounts.accountManager);
    }

    @Test
    public void signingInGivesTheAppTheAccountsOpenIdAndToken() {
        List<AccountToken> heard = new ArrayList<>();
        accounts.addCallback(new AccountManager.AccountListener() {
            @Override
            public void onLoginInfoChanged(AccountToken info) {
                heard.add(info);
            }

            @Override
            public void onAccountStateChanged(int stat) {
            }

            @Override
            public void onPasswordVerified(int stat) {
            }

            @Override
            public void onError(AccountModel error) {
            }
        });
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        accounts.login(page);
        // login answers through tasks posted to the main looper, so isLogin is only meaningful
        // once they have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accounts.isLogin());

        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TextUtils.isEmpty(accounts.getOpenId()));
        assertFalse(TextUtils.isEmpty(accounts.loginInfo.vivoToken));
        // The app's stored open id must be the same one the account service reports.
        assertEquals(accounts.accountManager.getOpenid(), accounts.getOpenId());
        assertFalse("the page heard the sign-in", heard.isEmpty());
        // The last notice is checked, not the first, because the listener may be told more than
        // once while sign-in completes.
        assertEquals(accounts.getOpenId(), heard.get(heard.size() - 1).openId);
    }

    @Test
    public void profileAndCookiesFollowTheSignedInAccount() {
        signIn();
        String openId = accounts.getOpenId();
        accounts.fetchUserProfile(app, profileCallback);
        // The profile arrives asynchronously, so waitFor keeps pumping the looper until the
        // callback has added its line.
        waitFor(() -> !results.isEmpty());
        // The stub server's nickname is "Reader " plus the last four characters of the open id: an
        // id ending in "a1b2" gives "profile Reader a1b2".
        assertEquals("profile Reader " + openId.substring(openId.length() - 4), results.get(0));
        assertEquals("Reader " + openId.substring(openId.length() - 4), accounts.getUserProfile().nickname);

        accounts.syncAccountCookies();
        String cookies = CookieManager.getInstance().getCookie("https://portal.example");
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("vvc_openid=" + openId));
        assertTrue(accounts.cookiesSynced);
        // syncedToken records which token the cookies were written for, so it must match the
        // current token.
        assertEquals(accounts.loginInfo.vivoToken, accounts.syncedToken);
    }

    @Test
    public void profileIsRefusedWithoutATokenAndWhenTheServerDoesNotKnowTheSignIn() {
        accounts.loginInfo = new AccountToken();
        accounts.fetchUserProfile(app, profileCallback);
        // Checked without waiting: with no token, the -11 refusal has already been delivered
        // before fetchUserProfile returns.
        assertEquals("failure -11", results.get(0));

        // A token without an account: the server answers "not signed in", the page hears -11.
        accounts.loginInfo.vivoToken = "expired";
        accounts.fetchUserProfile(app, profileCallback);
        // The second refusal comes back from the server, so the test waits for a second entry in
        // results.
        waitFor(() -> results.size() > 1);
        assertEquals("failure -11", results.get(1));
    }

    private void signIn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        accounts.login(page);
        shadowOf(Looper.getMainLooper()).idle();
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("signed in", TextUtils.isEmpty(accounts.loginInfo.vivoToken));
    }

    /**
     * Polls for up to ten seconds (10_000_000_000 ns), idling the main looper and sleeping 20 ms
     * between checks. On timeout it returns without failing, so the caller's own assert reports
     * the problem. On interrupt it restores the flag and stops. The final idle runs any task
     * posted just as the condition became true.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
