/*
 * Checks where LoginActivity sends the user after a Facebook login, run under Robolectric against
 * the StubServer that AppHost provides. Each test boots the app again in setUp and then either
 * hands a Facebook result straight to the activity's callback or stores a Facebook token in shared
 * preferences before the activity is built, so that the activity's own startup does the login. The
 * tests then read three things: the intent started next (through nextStarted), the strings kept in
 * shared preferences (through pref), and what the stub server recorded for the user or device.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.view.View;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server returned here is not kept; setUp asks AppHost for it again before every test.
        AppHost.server();
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before boot, so each test holds the same server object the booted
        // app works against.
        server = AppHost.server();
        AppHost.boot();
    }

    private static String pref(int key) {
        // Preference keys are string resources, so the id is resolved to its key text before the
        // lookup.
        return SharedPreferenceManager.getStringValueFromSharedPref(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(key));
    }

    private static Intent nextStarted(LoginActivity activity) throws InterruptedException {
        // The start can come after the triggering call returns. peek leaves the intent queued, and
        // getNextStartedActivity then takes it off, so a second call would see the following
        // start.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void facebookSignInOfANewUserGetsAServerSessionAndAsksForThePhone() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The nanoTime suffix keeps this token unlike any token used earlier in the run, which is
        // what makes the signed-in user a new one for the server.
        String facebookToken = "EAAGnewUserToken" + System.nanoTime();
        // Only the token string, app id, user id, granted permissions and source are filled in;
        // every other argument is null.
        AccessToken token = new AccessToken(facebookToken, "0000000000", "fb-new", Collections.singleton("public_profile"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // What the Facebook sign-in dialog hands back to the login button.
        activity.mFacebookCallback.onSuccess(new LoginResult(token, new HashSet<>(token.getPermissions()), new HashSet<String>()));

        Intent next = nextStarted(activity);
        assertEquals(PhoneRegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The server decides which user the Facebook token belongs to. The app must then hold a
        // server token for that same user and store that user's id.
        String userId = server.userIdForFacebookToken(facebookToken);
        assertEquals(userId, server.userIdForToken(pref(R.string.KEY_USER_TOKEN)));
        assertEquals(userId, pref(R.string.KEY_USER_ID));
    }

    @Test
    public void aStoredFacebookTokenLogsInByItselfAndRegistersThePushToken() throws Exception {
        // The token is seeded before the activity is built, so the activity's setup finds it and
        // logs in with no tap.
        SharedPreferenceManager.setValueInSharedPreference(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.KEY_FACEBOOK_TOKEN), "EAAGstubTokenAshaKumar0001xYz");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The first name is copied into preferences from the profile the server sends back for
        // this token.
        assertEquals("Asha", pref(R.string.KEY_FIRST__NAME));
        // The push-token flag is set only after the registration call, so the test waits on it
        // before it reads the device record.
        AppHost.waitFor(() -> SharedPreferenceManager.getBooleanValueFromSharedPref(activity,
                activity.getString(R.string.registered_fcm_on_server)));
        // Reads the first device stored for the seeded user; its value must begin with the
        // logged-in marker.
        assertTrue(server.devicesOf("u1001").values().iterator().next().startsWith("LOGGED_IN "));
    }

    @Test
    public void aLoginTheServerRefusesLeavesTheUserOnTheLoginScreen() throws Exception {
        SharedPreferenceManager.setValueInSharedPreference(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.KEY_FACEBOOK_TOKEN), "EAAGstubTokenBlockedUser0003zZ");
        // The server refuses the stored token used here, so the login started in setup fails.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The refusal shows up as a toast, and the test waits for it before it checks what the
        // failure left behind.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The rejected token is cleared from preferences; it reads back as an empty string.
        assertEquals("", pref(R.string.KEY_FACEBOOK_TOKEN));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mFacebookLoginLayout).getVisibility());
        // The login page stays in front: the walkthrough's Next is not offered beside the login.
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vpWalkThrough)).getCurrentItem());
        // Item 2 of the walkthrough pager is the login page. The button that moves to the next
        // page is hidden on it.
        assertEquals(View.GONE, activity.findViewById(R.id.btnWtNext).getVisibility());
    }
}
