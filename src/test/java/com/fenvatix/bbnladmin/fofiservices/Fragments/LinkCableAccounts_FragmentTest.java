package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fofi.backend.BackendServer;

/** Jobs 2 and 3: linking a service account (with and without an OTP) and the list of linked accounts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkCableAccounts_FragmentTest {
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        main = ServiceFlow.signIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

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
        LinkCableAccounts_Fragment link = ServiceFlow.openService(main, "Voice Call");
        Backend.screenshot(main, "services-link");
        ServiceFlow.link(link, "VOIP4001");
        CommonHomeScreenFragment home = ServiceFlow.waitFor(main, CommonHomeScreenFragment.class);
        assertEquals("voicecall", home.getArguments().getString("serviceKey"));
        assertEquals("VOIP4001", GenericSharedPrefsUtil.getPreference(main, "service_user_id", ""));
        assertEquals("4", linkedAccount("VOIP4001"));
    }

    @Test
    public void anEmptyUnknownOrTakenIdIsRefused() {
        LinkCableAccounts_Fragment link = ServiceFlow.openService(main, "Cable TV");
        int served = backend.served();
        ServiceFlow.link(link, "   ");
        assertEquals("Please enter the user id!", ShadowToast.getTextOfLatestToast());
        assertEquals(served, backend.served());

        ServiceFlow.link(link, "CAS9999");
        ServiceFlow.toast("No account found with the id CAS9999");
        ServiceFlow.link(link, "NET5002");
        ServiceFlow.toast("This id is not a cable account");
        ServiceFlow.link(link, "CAS1001");
        ServiceFlow.toast("This id is already linked to your account");
        assertEquals(link, ServiceFlow.current(main));
    }

    @Test
    public void theOtpScreenRefusesAWrongCodeResendsAndLinksWithTheRightOne() throws Exception {
        ServiceFlow.link(ServiceFlow.openService(main, "Cable TV"), "CAS1002");
        ServiceOTPAuthFragment otp = ServiceFlow.waitFor(main, ServiceOTPAuthFragment.class);
        PinView pin = otp.getView().findViewById(R.id.otp_pin_et);
        assertEquals(4, pin.getItemCount());
        Backend.screenshot(main, "services-otp");
        String first = backend.store().lastSent("9123456780");

        pin.setText(first.equals("0000") ? "1111" : "0000");
        otp.getView().findViewById(R.id.verify_otp_btn).performClick();
        ServiceFlow.toast("Invalid OTP");
        assertNull(linkedAccount("CAS1002"));

        otp.getView().findViewById(R.id.resend_otp_tv).performClick();
        ServiceFlow.toast("OTP sent again");
        pin.setText(backend.store().lastSent("9123456780"));
        otp.getView().findViewById(R.id.verify_otp_btn).performClick();
        View home = ServiceFlow.waitFor(main, CableHomeFragement.class).getView();
        assertEquals("1", linkedAccount("CAS1002"));
        // not subscribed: no payment
        Backend.idleUntil(() -> ((android.widget.Spinner) home.findViewById(R.id.cas_spinner)).getCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.cable_make_payment).getVisibility());
        assertEquals("Anita Rao", GenericSharedPrefsUtil.getPreference(main, "service_username", ""));
    }

    @Test
    public void theListOpensAnAccountAndRemovesIt() throws Exception {
        LinkCableAccounts_Fragment link = ServiceFlow.openService(main, "Cable TV");
        ServiceFlow.row(link.getView().findViewById(R.id.cable_acc_list_rv), "CAS1001");
        Backend.screenshot(main, "services-linked");

        ServiceFlow.choose(link, "CAS1001", ServiceFlow.REMOVE);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        ServiceFlow.toast("Account removed");
        Backend.idleUntil(() -> link.getView().findViewById(R.id.empty_view_link_ids).getVisibility() == View.VISIBLE);
        assertNull(linkedAccount("CAS1001"));

        main.removeAllBackgroundFragments();
        ServiceFlow.choose(ServiceFlow.openService(main, "Internet"), "NET5001", ServiceFlow.PAYMENT_HISTORY);
        assertNotNull(ServiceFlow.waitFor(main, InternetPaymentHistoryFragment.class));
    }
}
