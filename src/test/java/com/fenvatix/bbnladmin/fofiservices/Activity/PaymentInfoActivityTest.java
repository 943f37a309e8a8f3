/*
 * Checks the bill that PaymentInfoActivity shows for a selection and the hand-off to
 * AtomPaymentActivity. Each test signs in as ravi.kumar on a fresh local backend. The bill helper
 * confirms that the current fragment is PaymentInfoFragment and that it started
 * PaymentInfoActivity, builds that activity from the recorded intent, and waits until the grand
 * total is filled in. One test bills a custom package; the other bills the existing subscription
 * and then tries to change its channels.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.assertText;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.current;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CreateOwnPackageFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CreateOwnPackageFragmentTest;
import com.fenvatix.bbnladmin.fofiservices.Fragments.PackagesFlow;
import com.fenvatix.bbnladmin.fofiservices.Fragments.PaymentInfoFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import fofi.backend.BackendServer;

/** The bill summary of a selection (PaymentInfoFragment → PaymentInfoActivity) and its pay step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentInfoActivityTest {
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        main = MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The bill screen that the fragment opens, once the summary has come. */
    private PaymentInfoActivity bill() {
        assertTrue(current(main) instanceof PaymentInfoFragment);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentInfoActivity.class.getName(), opened.getComponent().getClassName());
        PaymentInfoActivity bill = Robolectric.buildActivity(PaymentInfoActivity.class, opened).setup().get();
        // An empty grand total means the summary hasn't arrived yet. Reading any value before it
        // comes would see blanks.
        Backend.idleUntil(() -> !text(bill.getWindow().getDecorView(), R.id.grand_total_value).isEmpty());
        return bill;
    }

    @Test
    public void billsTheChosenPackagesAndChannelsAndGoesToPay() throws Exception {
        View own = CreateOwnPackageFragmentTest.ownPackage(main).getView(); // with the Basic FTA Pack
        CreateOwnPackageFragmentTest.tick(own, "cinema", "Cinema Plus");
        CreateOwnPackageFragmentTest.tick(own, "sports", "Sports Arena HD");
        own.findViewById(R.id.checkout_create_own_pckg_tv).performClick();

        PaymentInfoActivity bill = bill();
        View screen = bill.getWindow().getDecorView();
        assertText("2", screen, R.id.pay_channels_qty_value);
        assertText("31.00", screen, R.id.pay_channels_total_amt_value);
        assertText("1", screen, R.id.pay_package_qty_value);
        assertText("130.00", screen, R.id.pay_ncf_total_amt_value); // 7 channels, the HD one counted twice
        assertText("2", screen, R.id.pay_paid_channels_qty_value);
        // 31.00 + 130.00 = 161.00, and 9% of that is 14.49 for each of SGST and CGST. 161.00 + 2 ×
        // 14.49 = 189.98 is the grand total.
        assertText("9%", screen, R.id.pay_sgst_percent_value);
        assertText("14.49", screen, R.id.pay_sgst_total_amt_value);
        assertText("14.49", screen, R.id.pay_cgst_total_amt_value);
        assertText("189.98", screen, R.id.grand_total_value);
        PackagesFlow.shot(bill, "bill-summary");

        // Building the bill stored a transaction whose channel and package ids are JSON arrays of
        // strings.
        JsonObject txn = backend.store().list("pkg_transactions").get(0).getAsJsonObject();
        assertEquals("[\"103\",\"107\"]", txn.get("channelid").toString());
        assertEquals("[\"P1\"]", txn.get("packageid").toString());

        screen.findViewById(R.id.pay_now_tv).performClick();
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(AtomPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The amount goes on as the same string the bill showed, with the stored transaction's id
        // next to it.
        assertEquals("189.98", pay.getStringExtra("totalamount"));
        assertEquals(txn.get("transactionid").getAsString(), pay.getStringExtra("transactionid"));
        AtomPaymentActivity atom = Robolectric.buildActivity(AtomPaymentActivity.class, pay).setup().get();
        assertText("189.98", atom.getWindow().getDecorView(), R.id.total_value);
        PackagesFlow.shot(atom, "atom-pay");
        // The first commit's gateway hand-off stops here: no gateway screen is started.
        atom.findViewById(R.id.credit_card_tv).performClick();
        // Neither payment option starts a screen.
        atom.findViewById(R.id.netbanking_tv).performClick();
        assertNull(shadowOf(atom).getNextStartedActivity());
    }

    @Test
    public void billsTheSubscriptionAndLetsItsChannelsBeChanged() {
        PackagesFlow.cableHome(main).getView().findViewById(R.id.cable_make_payment).performClick();
        // The summary request is asynchronous, so the fragment change is awaited before bill()
        // checks it.
        Backend.idleUntil(() -> current(main) instanceof PaymentInfoFragment);
        PaymentInfoActivity bill = bill(); // Value Base Pack, Movie Classics and Cricket Live
        View screen = bill.getWindow().getDecorView();
        assertText("2", screen, R.id.pay_channels_qty_value);
        assertText("23.00", screen, R.id.pay_channels_total_amt_value);
        assertText("49.00", screen, R.id.pay_packages_total_amt_value);
        assertText("5", screen, R.id.pay_paid_channels_qty_value);
        // 238.36 is 202.00 plus 9% twice (2 × 18.18). Besides the 23.00 of channels and 49.00 of
        // packages, 130.00 of that base comes from the bill's other lines.
        assertText("238.36", screen, R.id.grand_total_value);

        // The bill's channels can be changed; those already on it are blocked in the grid.
        screen.findViewById(R.id.channels_ll).performClick();
        CreateOwnPackageFragment own = current(bill);
        // Opened from the bill, the grid hides the package section and shows only channels.
        assertEquals(View.GONE, own.getView().findViewById(R.id.pkg_channels_ll).getVisibility());
        CreateOwnPackageFragmentTest.tick(own.getView(), "classics", "Movie Classics");
        // Movie Classics is already on the subscription, so ticking it is refused with a "Not
        // allowed" alert.
        assertEquals("Not allowed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
