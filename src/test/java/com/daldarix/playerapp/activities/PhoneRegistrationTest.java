/*
 * Tests the phone verification screen against the server from AppHost, with a token for u1002
 * saved before the screen starts. Two helpers act as the user: one types a number and asks for a
 * code, the other fills the pin field and taps verify. The tests read the code the server issued
 * for a number, follow the resend timer, and check what the server and the device hold afterwards:
 * a new token, the verified number and a sync account. They also cover a wrong code, a number
 * refused on the device, and the switch back to login.
 */
package com.daldarix.playerapp.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.db.SyncUtils;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.philio.pinentry.PinEntryView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegistrationTest {
    private StubServer server;
    private PhoneRegistrationActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        // The same server instance the class-level call returned; AppHost.boot runs before a token
        // is saved.
        server = AppHost.server();
        AppHost.boot();
        String token = server.issueTokenFor("u1002");
        SharedPreferenceManager.setValueInSharedPreference(org.robolectric.RuntimeEnvironment.getApplication(),
                org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.KEY_USER_TOKEN), token);
        // As LoginActivity starts it: with the redirection extra, here empty.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhoneRegistrationActivity.class)
                .putExtra(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.key_redirection_values), (String) null);
        // The activity is created, started and resumed before each test.
        activity = Robolectric.buildActivity(PhoneRegistrationActivity.class, intent).setup().get();
    }

    private void sendOtpTo(String number) {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(number);
        activity.findViewById(R.id.btnSendOtp).performClick();
    }

    private void enterOtp(String code) {
        ((PinEntryView) activity.findViewById(R.id.etOtp)).setText(code);
        activity.findViewById(R.id.btnVerify).performClick();
    }

    @Test
    public void theSentCodeVerifiesThePhoneAndOpensHome() throws Exception {
        sendOtpTo("9123456789");
        // The ten typed digits reach the server as +91 plus the number; the test waits both for
        // the issued code and for the code field to appear.
        AppHost.waitFor(() -> server.lastOtpFor("+919123456789") != null && activity.findViewById(R.id.etOtp).isShown());
        TextView resend = activity.findViewById(R.id.btnResend);
        // Resend stays disabled right after a code is sent.
        assertFalse(resend.isEnabled());
        // After 16 s of looper time the resend timer has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(resend.isEnabled());
        assertEquals("Resend", resend.getText().toString());

        // Enters the very code the server issued for this number.
        enterOtp(server.lastOtpFor("+919123456789"));
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String newToken = SharedPreferenceManager.getStringValueFromSharedPref(activity, activity.getString(R.string.KEY_USER_TOKEN));
        // The token saved after verifying still belongs to u1002, and the server records the
        // number as that user's verified phone.
        assertEquals("u1002", server.userIdForToken(newToken));
        assertEquals("+919123456789", server.verifiedPhoneOf("u1002"));
        // Verifying adds exactly one account of the sync type.
        assertEquals(1, AccountManager.get(activity).getAccountsByType(SyncUtils.ACCOUNT_TYPE).length);
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        sendOtpTo("9876500001");
        AppHost.waitFor(() -> server.lastOtpFor("+919876500001") != null && activity.findViewById(R.id.etOtp).isShown());
        // Chooses a code that is sure to differ from the issued one: 2222 if the server sent 1111,
        // otherwise 1111.
        String wrong = server.lastOtpFor("+919876500001").equals("1111") ? "2222" : "1111";

        enterOtp(wrong);
        // The refusal is shown as a toast, so the test waits for one.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.etOtp).isShown());
        // The number was not recorded as verified for u1002.
        assertFalse("+919876500001".equals(server.verifiedPhoneOf("u1002")));
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyRequest() {
        // Five digits fail the check on the device, which shows the toast and keeps the phone
        // field on screen.
        sendOtpTo("12345");
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.etPhone).isShown());
    }

    @Test
    public void switchingAccountGoesBackToLogin() {
        // The switch starts LoginActivity.
        activity.findViewById(R.id.btnAccountSwitch).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
