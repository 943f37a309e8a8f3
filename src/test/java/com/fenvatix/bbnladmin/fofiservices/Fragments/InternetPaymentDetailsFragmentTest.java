/*
 * Starts a fresh backend for each test and stops it afterwards. open signs in as account NET5001,
 * opens its internet payment screen with a chosen spinner option, and waits until the total shown
 * matches that option's label. The tests then press pay, take the intent handed to the payment
 * kit, answer it through PayFlow.answer, and check the status screen and the rows stored in
 * payments_internet, payments_transactions and payments_accounts. They cover a success with a
 * gateway fee, a failure followed by a retry and a cancel, a server refusal, and the minimum
 * amount.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fofi.backend.BackendServer;
import fofi.backend.Store;

/** Paying an internet bill: the plan's rates and taxes, the kit's hand-off, and the payment recorded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetPaymentDetailsFragmentTest {
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** NET5001's payment screen with the option of the spinner chosen. */
    private InternetPaymentDetailsFragment open(int option) {
        // main is set here rather than in setUp, so it exists only after open has run; each test
        // calls open before using it.
        main = PayFlow.signIn(backend, "5", "NET5001");
        InternetPaymentDetailsFragment pay = PayFlow.pay(main, "Internet", "NET5001", InternetPaymentDetailsFragment.class);
        Spinner months = pay.getView().findViewById(R.id.monthSpinner);
        Backend.idleUntil(() -> months.getAdapter() != null);
        months.setSelection(option);
        shown(pay);
        return pay;
    }

    /** Waits for the screen to show the total of the option its spinner shows ("3 months - Rs 2120.46"). */
    private static void shown(InternetPaymentDetailsFragment pay) {
        Spinner months = pay.getView().findViewById(R.id.monthSpinner);
        // The total's text without its first character (the rupee sign) must end the selected
        // label, so "₹2120.46" matches "3 months - Rs 2120.46"; the length check keeps
        // substring(1) from running on an empty or one-character text.
        Backend.idleUntil(() -> months.getAdapter() != null && PayFlow.text(pay, R.id.payment_details_total_amount).length() > 1
                && String.valueOf(months.getSelectedItem()).endsWith(PayFlow.text(pay, R.id.payment_details_total_amount).substring(1)));
    }

    private JsonObject payment(String transactionId) {
        // Gives null when no payment row has the id, which the cancel test relies on.
        return backend.store().find("payments_internet", "trans_id", transactionId);
    }

    @Test
    public void paysAnInternetBill() throws Exception {
        InternetPaymentDetailsFragment pay = open(1);
        // 3 months of 599.00 plus 9% CGST and 9% SGST
        assertEquals("₹1797.00", PayFlow.text(pay, R.id.payment_subtotal));
        // 9% of 1797.00 is 161.73, and CGST is the same, so 1797.00 + 161.73 + 161.73 = 2120.46.
        assertEquals("₹161.73", PayFlow.text(pay, R.id.payment_sgst_tax));
        assertEquals("₹2120.46", PayFlow.text(pay, R.id.payment_details_total_amount));
        pay.getView().findViewById(R.id.internet_bill_pay).performClick();
        // Paying before answering whether data is over only shows a toast and starts no activity.
        assertEquals("Please tell us if data is over.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Answering no here is what yields the remark "data used up: no" on the stored payment.
        pay.getView().findViewById(R.id.not_completed).performClick();
        Backend.screenshot(main, "pay-internet");
        pay.getView().findViewById(R.id.internet_bill_pay).performClick();

        Intent kit = PayFlow.kit(main);
        assertEquals(2120.46f, kit.getFloatExtra("amount", 0), 0);
        assertEquals("internet", kit.getStringExtra("productinfo"));
        assertEquals("YOUR_MELLALIX_KEY", kit.getStringExtra("key"));
        // udf1 carries the number of months of option 1.
        assertEquals("3", kit.getStringExtra("udf1"));

        // paid by net banking, the gateway's 1% fee on top
        PayFlow.answer(main, kit, "payment_successfull", "success", 21.20);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        Backend.idleUntil(() -> PayFlow.text(status, R.id.status_tv).startsWith("Payment successful. Your plan is renewed till"));
        Backend.screenshot(main, "pay-internet-status");
        // The payment row is looked up by the txnid the app put in the kit's intent.
        JsonObject payment = payment(kit.getStringExtra("txnid"));
        assertEquals("success", Store.text(payment, "trans_status"));
        assertEquals("2120.46", Store.text(payment, "paid_amt"));
        // The gateway fee is stored apart from paid_amt: 1% of 2120.46 is 21.2046, sent as 21.20.
        assertEquals("21.20", Store.text(payment, "other_charges"));
        assertEquals("NETBANKING", Store.text(payment, "pymt_mode"));
        assertEquals("BRN77", Store.text(payment, "banktransid"));
        assertEquals("E77", Store.text(payment, "gatewaytransid"));
        assertEquals("data used up: no", Store.text(payment, "remark"));
        // The account's expiry becomes the payment's expirydate with the end-of-day time appended.
        assertEquals(Store.text(payment, "expirydate") + " 23:59:59",
                Store.text(backend.store().find("payments_accounts", "userid", "NET5001"), "expiry"));
    }

    @Test
    public void aFailedPaymentIsRecordedAndACancelReleasesTheTransactionId() throws Exception {
        InternetPaymentDetailsFragment pay = open(0);
        // Answering yes gives the remark "data used up: yes" checked below.
        pay.getView().findViewById(R.id.yes_completed).performClick();
        pay.getView().findViewById(R.id.internet_bill_pay).performClick();
        Intent kit = PayFlow.kit(main);
        PayFlow.answer(main, kit, "payment_failed", "failure", 0);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        Backend.idleUntil(() -> PayFlow.text(status, R.id.status_tv).startsWith("Payment failed. Bill NB"));
        assertEquals("failed", Store.text(payment(kit.getStringExtra("txnid")), "trans_status"));
        // A failed payment is still recorded, with a paid amount of 0.00.
        assertEquals("0.00", Store.text(payment(kit.getStringExtra("txnid")), "paid_amt"));
        assertEquals("data used up: yes", Store.text(payment(kit.getStringExtra("txnid")), "remark"));

        // OK on a failed status leads to a new payment screen, whose total must be waited for
        // before paying again.
        status.getView().findViewById(R.id.status_ok_btn).performClick();
        InternetPaymentDetailsFragment retry = ServiceFlow.waitFor(main, InternetPaymentDetailsFragment.class);
        shown(retry);
        retry.getView().findViewById(R.id.yes_completed).performClick();
        retry.getView().findViewById(R.id.internet_bill_pay).performClick();
        Intent second = PayFlow.kit(main);
        // Each attempt reserves its own transaction id.
        assertNotEquals(kit.getStringExtra("txnid"), second.getStringExtra("txnid"));
        PayFlow.answer(main, second, "user_cancelled", null, 0);
        JsonObject cancelled = backend.store().find("payments_transactions", "transactionid", second.getStringExtra("txnid"));
        // A cancel marks the reserved transaction released and writes no payment row, as the next
        // line checks.
        Backend.idleUntil(() -> "released".equals(Store.text(cancelled, "status")));
        assertNull(payment(second.getStringExtra("txnid")));
    }

    @Test
    public void aRefusedUpdateShowsWhyAndOffersToTryAgain() throws Exception {
        InternetPaymentDetailsFragment pay = open(0);
        pay.getView().findViewById(R.id.yes_completed).performClick();
        pay.getView().findViewById(R.id.internet_bill_pay).performClick();
        Intent kit = PayFlow.kit(main);
        // Marking the reserved transaction paid before the answer arrives makes the server refuse
        // the update; the status screen shows the server's reason and the button offers to try
        // again.
        backend.store().find("payments_transactions", "transactionid", kit.getStringExtra("txnid")).addProperty("status", "paid");
        PayFlow.answer(main, kit, "payment_successfull", "success", 0);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        Backend.idleUntil(() -> "No open transaction for this payment".equals(PayFlow.text(status, R.id.status_tv)));
        assertEquals("Try again", PayFlow.text(status, R.id.status_ok_btn));
    }

    @Test
    public void aBillOfFiftyOrLessIsNotSentToTheKit() throws Exception {
        // At 40.00 a plan, option 0's total is 40.00 plus 3.60 CGST and 3.60 SGST, 47.20, which is
        // under 50, so pay only shows a toast.
        backend.store().find("payments_accounts", "userid", "NET5001").addProperty("planrate", "40.00");
        InternetPaymentDetailsFragment pay = open(0);
        assertEquals("₹47.20", PayFlow.text(pay, R.id.payment_details_total_amount));
        pay.getView().findViewById(R.id.yes_completed).performClick();
        pay.getView().findViewById(R.id.internet_bill_pay).performClick();
        assertEquals("Amount should be greater than 50 rupees.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
