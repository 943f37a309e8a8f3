/*
 * Checks the screen that asks an OTT account holder to confirm a mobile number before that
 * account's home opens, built on the shared ServiceFlow helpers. Each test links OTT3001 to
 * ravi.kumar in the backend store, opens it from the account list and lands on
 * MobileNumVerificationForOtt. Confirming the shown number needs one tap, while a new number goes
 * through an OTP dialog; either way a thank-you dialog returns the app to the linked accounts
 * list. Results are read both on screen and in the backend's service_accounts row.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The mobile number of an OTT subscription, confirmed before an unverified OTT account's home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileNumVerificationForOttTest extends ServiceFlow {
    /**
     * Verification writes is_ott_subscribed and ott_mobile into this row, which the tests read
     * back.
     */
    private JsonObject account(String userId) {
        return backend.store().find("service_accounts", "userid", userId);
    }

    /** Taps OK on the thank-you dialog that follows a verification. */
    private void thankYou() {
        // The thank-you dialog is found by a view it holds, and that same view is the OK button.
        dialogWith(R.id.ok_ott_tv).findViewById(R.id.ok_ott_tv).performClick();
    }

    /** Links OTT3001 (its number not yet confirmed for OTT) to ravi.kumar and opens it from the list. */
    private View openUnverifiedOttAccount() {
        // The link row goes straight into the backend store before the screen opens, so the list
        // the app loads includes OTT3001.
        JsonObject link = new JsonObject();
        link.addProperty("castregid", "REG9");
        link.addProperty("appuser", "ravi.kumar");
        link.addProperty("serviceid", "3");
        link.addProperty("userid", "OTT3001");
        backend.store().add("service_links", link);
        return openHome(main, "OTT", "OTT3001", MobileNumVerificationForOtt.class).getView();
    }

    @Test
    public void anUnverifiedOttAccountConfirmsItsNumberBeforeItsHome() throws Exception {
        View root = openUnverifiedOttAccount();
        // The screen first offers the number it already has for a yes or no answer.
        assertEquals("9123456780", text(root, R.id.ott_subscribe_mobile_num));
        Backend.screenshot(main, "services-ott-mobile");
        // Yes confirms the shown number with no OTP step.
        root.findViewById(R.id.yes_btn_ott_sub_tv).performClick();
        toast("Mobile number verified for OTT");
        thankYou();
        // After the thank-you, the app goes back to the linked accounts list rather than to the
        // account's home.
        LinkCableAccounts_Fragment accounts = waitFor(main, LinkCableAccounts_Fragment.class);
        assertEquals("yes", account("OTT3001").get("is_ott_subscribed").getAsString());

        // Chosen again, the now-verified account skips the confirmation screen and opens the
        // common home under the service key cabletv.
        choose(accounts, "OTT3001", HOME_PAGE);
        CommonHomeScreenFragment home = waitFor(main, CommonHomeScreenFragment.class);
        assertEquals("cabletv", home.getArguments().getString("serviceKey"));
    }

    @Test
    public void aReplyThatComesAfterTheScreenIsRebuiltIsLeftAlone() {
        View root = openUnverifiedOttAccount();
        root.findViewById(R.id.yes_btn_ott_sub_tv).performClick();
        main.recreate(); // rebuilt (on a switch to dark mode, say) before the server answers
        // The reply now reaches a screen that recreate has replaced; the wait only needs the
        // server to have recorded the yes.
        Backend.idleUntil(() -> "yes".equals(account("OTT3001").get("is_ott_subscribed").getAsString()));
    }

    @Test
    public void aNewNumberIsVerifiedByOtp() {
        View root = openUnverifiedOttAccount();
        // No reveals the field for a different number.
        root.findViewById(R.id.no_btn_ott_sub_tv).performClick();
        EditText number = root.findViewById(R.id.mobile_num_for_ott_et);
        assertEquals(View.VISIBLE, number.getVisibility());
        // Five digits are refused on the device with a toast.
        number.setText("90000");
        root.findViewById(R.id.confirm_mobile).performClick();
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
        number.setText("9000012345");
        root.findViewById(R.id.confirm_mobile).performClick();
        // The OTP dialog is added under the tag dialog once the server has sent the first code.
        Backend.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((OTTSubscriptionOTPVerify_dialogFrag) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        PinView pin = dialog.findViewById(R.id.otp_pinview_ott);

        // A pin shorter than the full code is refused without asking the server.
        pin.setText("12");
        dialog.findViewById(R.id.submit_otp_for_ott).performClick();
        assertEquals("Please enter the Pin", ShadowToast.getTextOfLatestToast());
        String first = backend.store().lastSent("9000012345");
        // Picks whichever of 0000 and 1111 differs from the code actually sent, so this pin is
        // sure to be wrong.
        pin.setText(first.equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.submit_otp_for_ott).performClick();
        toast("Invalid OTP");
        dialog.findViewById(R.id.resend_otp_ott).performClick();
        // the dialog takes the new reference from the reply, which closes the progress dialog
        Backend.idleUntil(() -> backend.store().list("ott_otps").size() == 2 && !Common.progressDialog.isShowing());
        // lastSent now gives the newer of the two codes, which is the one the dialog accepts.
        pin.setText(backend.store().lastSent("9000012345"));
        dialog.findViewById(R.id.submit_otp_for_ott).performClick();
        toast("Mobile number verified for OTT");
        // The new number is saved on the service account as ott_mobile.
        assertEquals("9000012345", account("OTT3001").get("ott_mobile").getAsString());

        thankYou();
        LinkCableAccounts_Fragment accounts = waitFor(main, LinkCableAccounts_Fragment.class);
        choose(accounts, "OTT3001", HOME_PAGE);
        waitFor(main, CommonHomeScreenFragment.class);
    }
}
