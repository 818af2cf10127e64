/*
 * Runs the redeem flow end to end under Robolectric against the shared test server. Before each
 * test, a user is signed in and the user id, phone and the server's current balance are written to
 * preferences. Each test then opens the redeem screen by tapping Home's toolbar points and checks
 * one part of the flow: the field checks, the confirm dialog, the balance on the server and in
 * preferences, the result screen, or a refusal from the server. The private helpers open the
 * screen, type, read field errors and confirm, and the tests call them in that order.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.daldarix.playerapp.AppHost.setPref;
import static com.daldarix.playerapp.AppHost.shownTexts;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming points from Home's balance, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RedeemTest {
    /**
     * Handle returned by signIn for the signed-in user; tests read the balance through it before
     * and after redeeming.
     */
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class; each test then signs in again in setUp, so every test starts from
        // the server's balance for that user.
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.signIn("u9101");
        setPref(R.string.KEY_USER_ID, "u9101");
        setPref(R.string.KEY_PHONE, "+919811122233");
        // Seeds the app's stored balance from the server so the two agree at start; the
        // balance-refusal test overwrites it afterwards.
        setPref(R.string.KEY_COINS_COUNT, (float) server.coinsOf("u9101"));
    }

    /** Taps Home's points, as the user does, and waits for the coupon options. */
    private static RedeemActivity openRedeemFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvToolbarPoints).performClick();
        // The click only records the intent under Robolectric, so it is taken and used to build
        // RedeemActivity, which carries over whatever Home put in it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, intent).setup().get();
        // The progress bar going away marks the coupon options as loaded; typing before that could
        // race the load.
        AppHost.waitFor(() -> redeem.findViewById(R.id.progressBarRedeem).getVisibility() == View.GONE);
        return redeem;
    }

    private static void type(RedeemActivity redeem, int id, String text) {
        ((EditText) redeem.findViewById(id)).setText(text);
    }

    private static String error(RedeemActivity redeem, int id) {
        CharSequence error = ((TextInputLayout) redeem.findViewById(id)).getError();
        // A missing error becomes an empty string so callers can compare text directly.
        return error == null ? "" : error.toString();
    }

    /** Taps Redeem, then Confirm in the dialog that opens. */
    private static void redeemAndConfirm(RedeemActivity redeem) {
        redeem.findViewById(R.id.redeem_send_money).performClick();
        // Runs posted work so the dialog fragment is attached before it is looked up by tag.
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) redeem.getSupportFragmentManager().findFragmentByTag("Feedback Questions");
        // The prompt repeats the typed amount and the saved phone without its leading country
        // code.
        assertEquals("Redeem " + ((EditText) redeem.findViewById(R.id.edit_amount_entry)).getText() + " points to 9811122233?",
                ((TextView) dialog.getDialog().findViewById(R.id.tvRedeemConfirmText)).getText().toString());
        dialog.getDialog().findViewById(R.id.btnRedeemConfirm).performClick();
    }

    @Test
    public void pointsAreRedeemedFromHomesBalanceToTheResultScreen() throws Exception {
        double before = server.coinsOf("u9101");
        RedeemActivity redeem = openRedeemFromHome();
        type(redeem, R.id.edit_amount_entry, "10");
        redeemAndConfirm(redeem);
        // The result screen is started only after the server answers, so this polls until an
        // intent is recorded.
        AppHost.waitFor(() -> shadowOf(redeem).peekNextStartedActivity() != null);

        assertEquals(before - 10, server.coinsOf("u9101"), 0);
        assertEquals(before - 10, SharedPreferenceManager.getFloatValueFromSharedPref(redeem, "KEY_COINS_COUNT"), 0);
        Intent result = shadowOf(redeem).getNextStartedActivity();
        ActionResultActivity screen = Robolectric.buildActivity(ActionResultActivity.class, result).setup().get();
        assertEquals("Amount Transferred", ((TextView) screen.findViewById(R.id.tvActionHeader)).getText().toString());
        // The 10 points typed appear on the result screen as ₹ 10.
        assertEquals("You earned \u20B9 10!", ((TextView) screen.findViewById(R.id.tvActionDesc)).getText().toString());
    }

    @Test
    public void theAmountAndTheNumberAreChecked() throws Exception {
        RedeemActivity redeem = openRedeemFromHome();
        View send = redeem.findViewById(R.id.redeem_send_money);
        type(redeem, R.id.edit_amount_entry, "4");
        // 4 is one below the minimum of 5, and the send button stays off while any error shows.
        assertEquals("Enter an amount of at least 5", error(redeem, R.id.edit_amount_IL));
        assertFalse(send.isEnabled());
        // One point more than the whole balance trips the balance check instead of the minimum.
        type(redeem, R.id.edit_amount_entry, String.valueOf((int) server.coinsOf("u9101") + 1));
        assertEquals("You do not have enough points.", error(redeem, R.id.edit_amount_IL));
        assertFalse(send.isEnabled());
        type(redeem, R.id.edit_amount_entry, "5");
        assertTrue(send.isEnabled());

        // The number field is edited only after its call-to-action is tapped; 12345 is too short
        // to pass.
        redeem.findViewById(R.id.edit_number_cta).performClick();
        type(redeem, R.id.edit_number_entry, "12345");
        assertEquals("Enter a valid number", error(redeem, R.id.edit_number_IL));
        assertFalse(send.isEnabled());
        // The call-to-action stays disabled while the number is invalid, so it cannot be saved.
        assertFalse(redeem.findViewById(R.id.edit_number_cta).isEnabled());
    }

    @Test
    public void savingTheNumberKeepsATooSmallAmountFromBeingSent() throws Exception {
        RedeemActivity redeem = openRedeemFromHome();
        type(redeem, R.id.edit_amount_entry, "4");
        redeem.findViewById(R.id.edit_number_cta).performClick();
        // A valid number saves itself.
        type(redeem, R.id.edit_number_entry, "9811122244");
        // The amount 4 typed earlier is still invalid, so saving a valid number must not turn
        // sending back on.
        assertFalse(redeem.findViewById(R.id.redeem_send_money).isEnabled());
    }

    @Test
    public void aCouponInDowntimeStopsTheRedemptionWithItsMessage() throws Exception {
        // A token for another seeded user whose coupon is in downtime, so the screen opens in its
        // error state.
        setPref(R.string.KEY_USER_TOKEN, server.issueTokenFor("u1004"));
        RedeemActivity redeem = openRedeemFromHome();
        assertEquals("Paytm transfers are paused until 6 pm. Please come back then.",
                ((TextView) redeem.findViewById(R.id.redeemErrorText)).getText().toString());
        assertTrue(redeem.findViewById(R.id.redeemErrorText).isShown());
        assertFalse(redeem.findViewById(R.id.edit_amount_entry).isEnabled());
        assertFalse(redeem.findViewById(R.id.edit_number_entry).isEnabled());
        assertFalse(redeem.findViewById(R.id.redeem_send_money).isEnabled());
    }

    @Test
    public void theServerRefusesMoreThanTheBalanceItHolds() throws Exception {
        // The app's copy of the balance is out of date; the server's is the one that counts.
        setPref(R.string.KEY_COINS_COUNT, 5000f);
        double before = server.coinsOf("u9101");
        RedeemActivity redeem = openRedeemFromHome();
        type(redeem, R.id.edit_amount_entry, "4000");
        redeemAndConfirm(redeem);
        // shownTexts gathers the texts visible in the window into the list; the wait ends once the
        // server's refusal appears there.
        AppHost.waitFor(() -> shownTexts(redeem.getWindow().getDecorView(), new ArrayList<>())
                .contains("Your balance is lower than 4000 points"));
        assertEquals(before, server.coinsOf("u9101"), 0);
        // No result screen is started and the send button stays on screen for another try.
        assertNull(shadowOf(redeem).getNextStartedActivity());
        assertTrue(redeem.findViewById(R.id.redeem_send_money).isShown());
    }
}
