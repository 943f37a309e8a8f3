/*
 * Drives the account-linking screen against a running backend. Each test opens a service card from
 * the main screen and types an id into the link form. It then checks what the screen does (toasts,
 * the next fragment, saved preferences) and what the backend stored in its service_links records
 * for the signed-in app user. Voice Call ids link at once; others first pass the OTP screen, whose
 * code the test reads back from the backend's record of sent messages. The linked-accounts list is
 * exercised too, for removing an account and opening payment history.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: linking a service account (with and without an OTP) and the list of linked accounts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkCableAccounts_FragmentTest extends ServiceFlow {
    /**
     * Returns the serviceid the backend stored for the given account id among this app user's
     * links, or null when that id is not linked; the tests use null to prove a refused or removed
     * link left no record behind.
     */
    private String linkedAccount(String userId) {
        for (JsonElement e : backend.store().where("service_links", "appuser", "ravi.kumar")) {
            if (userId.equals(e.getAsJsonObject().get("userid").getAsString())) {
                return e.getAsJsonObject().get("serviceid").getAsString();
            }
        }
        return null;
    }

    @Test
    public void anIdWithoutOtpLinksAndOpensItsHome() throws Exception {
        // Voice Call ids link without an OTP, so the link step lands directly on the common home
        // screen.
        LinkCableAccounts_Fragment link = openService(main, "Voice Call");
        Backend.screenshot(main, "services-link");
        link(link, "VOIP4001");
        CommonHomeScreenFragment home = waitFor(main, CommonHomeScreenFragment.class);
        assertEquals("voicecall", home.getArguments().getString("serviceKey"));
        assertEquals("VOIP4001", GenericSharedPrefsUtil.getPreference(main, "service_user_id", ""));
        // The link is persisted on the backend as well, not only in the local preference checked
        // above.
        assertEquals("4", linkedAccount("VOIP4001"));
    }

    @Test
    public void anEmptyUnknownOrTakenIdIsRefused() {
        LinkCableAccounts_Fragment link = openService(main, "Cable TV");
        // Counts the backend's served requests before the blank id, so the check below proves the
        // blank input is refused locally without any request.
        int served = backend.served();
        link(link, "   ");
        assertEquals("Please enter the user id!", ShadowToast.getTextOfLatestToast());
        assertEquals(served, backend.served());

        // Each of these three refusals comes with its own toast: an id with no account, an id of
        // another service kind, and an id this user already has linked.
        link(link, "CAS9999");
        toast("No account found with the id CAS9999");
        link(link, "NET5002");
        toast("This id is not a cable account");
        link(link, "CAS1001");
        toast("This id is already linked to your account");
        // After every refusal the link screen is still the one on top.
        assertEquals(link, current(main));
    }

    @Test
    public void theOtpScreenRefusesAWrongCodeResendsAndLinksWithTheRightOne() throws Exception {
        link(openService(main, "Cable TV"), "CAS1002");
        ServiceOTPAuthFragment otp = waitFor(main, ServiceOTPAuthFragment.class);
        PinView pin = otp.getView().findViewById(R.id.otp_pin_et);
        assertEquals(4, pin.getItemCount());
        Backend.screenshot(main, "services-otp");
        // Reads the code the backend sent to the account's phone, so the test can enter one that
        // is certain to be wrong.
        String first = backend.store().lastSent("9123456780");

        // Any code but the sent one is wrong; 1111 is used only when the sent code happens to be
        // 0000.
        pin.setText(first.equals("0000") ? "1111" : "0000");
        otp.getView().findViewById(R.id.verify_otp_btn).performClick();
        toast("Invalid OTP");
        // A wrong code must not create the link.
        assertNull(linkedAccount("CAS1002"));

        otp.getView().findViewById(R.id.resend_otp_tv).performClick();
        toast("OTP sent again");
        // Resend produces a new message, so the pin is filled from the latest sent code rather
        // than the first.
        pin.setText(backend.store().lastSent("9123456780"));
        otp.getView().findViewById(R.id.verify_otp_btn).performClick();
        View home = waitFor(main, CableHomeFragement.class).getView();
        assertEquals("1", linkedAccount("CAS1002"));
        // not subscribed: no payment
        Backend.idleUntil(() -> ((android.widget.Spinner) home.findViewById(R.id.cas_spinner)).getCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.cable_make_payment).getVisibility());
        assertEquals("Anita Rao", GenericSharedPrefsUtil.getPreference(main, "service_username", ""));
    }

    @Test
    public void anOttIdLinkedByOtpOpensItsHomeWithNoEarlierSelection() throws Exception {
        // Seeds an earlier package choice and an IN-digital flag, so the test can show that
        // linking an OTT account replaces both.
        GenericSharedPrefsUtil.saveArrayListOfString(new ArrayList<>(Arrays.asList("P6")), "package_list", main);
        GenericSharedPrefsUtil.storePreference(main, "is_indigital", "indigital");
        link(openService(main, "OTT"), "OTT3001");
        ServiceOTPAuthFragment otp = waitFor(main, ServiceOTPAuthFragment.class);
        ((PinView) otp.getView().findViewById(R.id.otp_pin_et)).setText(backend.store().lastSent("9123456780"));
        otp.getView().findViewById(R.id.verify_otp_btn).performClick();
        waitFor(main, CommonHomeScreenFragment.class);
        assertEquals("general", GenericSharedPrefsUtil.getPreference(main, "is_indigital", ""));
        // the account's last subscription, for its Renew, in place of the earlier selection
        assertEquals(Arrays.asList("P1"), GenericSharedPrefsUtil.getArrayListOfString("package_list", main));
    }

    @Test
    public void theListRemovesAnAccountAndOpensItsPaymentHistory() throws Exception {
        LinkCableAccounts_Fragment link = openService(main, "Cable TV");
        row(link.getView().findViewById(R.id.cable_acc_list_rv), "CAS1001");
        Backend.screenshot(main, "services-linked");

        // Remove asks for confirmation first; only the dialog's OK performs it.
        choose(link, "CAS1001", REMOVE);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        toast("Account removed");
        // With its only linked account gone, the Cable TV list switches to its empty view.
        Backend.idleUntil(() -> link.getView().findViewById(R.id.empty_view_link_ids).getVisibility() == View.VISIBLE);
        assertNull(linkedAccount("CAS1001"));

        main.removeAllBackgroundFragments();
        // Internet accounts reach their own payment history screen through the same list option.
        choose(openService(main, "Internet"), "NET5001", PAYMENT_HISTORY);
        assertNotNull(waitFor(main, InternetPaymentHistoryFragment.class));
    }
}
